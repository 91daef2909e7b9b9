/*
 * The user's studied courses. Each entry has its own id and a course set with a title and a cover
 * holding a middle-size image address.
 */
package com.example.online3d.bean;

import java.util.List;

/** The courses the user studies; each names its course set. */
public class GetStudyCourseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * The course set carries no id here, so this is the only key in an entry.
         */
        private String id;
        private CourseSetBean courseSet;

        public String getId() { return id; }
        public CourseSetBean getCourseSet() { return courseSet; }
    }

    public static class CourseSetBean {
        private String title;
        private CoverBean cover;

        public String getTitle() { return title; }
        public CoverBean getCover() { return cover; }
    }

    public static class CoverBean {
        private String middle;

        public String getMiddle() { return middle; }
    }
}
