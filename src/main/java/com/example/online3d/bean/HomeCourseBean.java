/*
 * Read-only home channel: a title, a category id and a list of course summaries. Each summary has
 * an id, title, lowest price, student count and a cover holding a middle-size image address.
 */
package com.example.online3d.bean;

import java.util.List;

/** A home page channel: a title, its category and the courses in it. */
public class HomeCourseBean {
    private String title;
    private String categoryId;
    private List<DataBean> data;

    public String getTitle() { return title; }
    public String getCategoryId() { return categoryId; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String title;
        /**
         * Price and student count arrive as text; parse them before comparing, since as strings
         * "100" sorts before "20".
         */
        private String minCoursePrice;
        private String studentNum;
        private CoverBean cover;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getMinCoursePrice() { return minCoursePrice; }
        public String getStudentNum() { return studentNum; }
        public CoverBean getCover() { return cover; }
    }

    public static class CoverBean {
        private String middle;

        public String getMiddle() { return middle; }
    }
}
