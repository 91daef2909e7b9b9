/*
 * Holds the parsed list of course sets the user has marked as favourite; each row carries an id, a
 * title, a learner count and a cover object, all read through getters, with no setters.
 */
package com.example.online3d.bean;

import java.util.List;

/** The user's favourite course sets. */
public class MyCollectCourses {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String title;
        /**
         * The learner count arrives as text, so any arithmetic on it needs a parse first.
         */
        private String studentNum;
        private CoverBean cover;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getStudentNum() { return studentNum; }
        public CoverBean getCover() { return cover; }
    }

    public static class CoverBean {
        /**
         * One size of the cover picture's address.
         */
        private String middle;

        public String getMiddle() { return middle; }
    }
}
