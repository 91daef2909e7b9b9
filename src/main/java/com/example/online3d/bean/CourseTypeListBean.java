/*
 * Three-level category tree: a named top category holds ChildrenBeanX entries (id, name), and each
 * of those holds ChildrenBean leaves. Only the leaves have setters, so they can be built or
 * relabelled in place, for example to carry their parent's title.
 */
package com.example.online3d.bean;

import java.util.List;

/** A course category with two levels of sub-categories. */
public class CourseTypeListBean {
    private String name;
    private List<ChildrenBeanX> children;

    public String getName() { return name; }
    public List<ChildrenBeanX> getChildren() { return children; }

    public static class ChildrenBeanX {
        private String id;
        private String name;
        private List<ChildrenBean> children;

        public String getId() { return id; }
        public String getName() { return name; }
        public List<ChildrenBean> getChildren() { return children; }

        /** parentTitle is set by the app, not sent by the server. */
        public static class ChildrenBean {
            private String id;
            private String name;
            /**
             * Null until setParentTitle is called.
             */
            private String parentTitle;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getParentTitle() { return parentTitle; }
            public void setParentTitle(String parentTitle) { this.parentTitle = parentTitle; }
        }
    }
}
