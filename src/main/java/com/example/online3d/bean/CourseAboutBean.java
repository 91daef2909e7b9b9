/*
 * Read-only description of a course set. It has a title, HTML summary, lowest course price, goals,
 * student count, rating and a teacher list. Each teacher has a nickname, a title and an avatar
 * holding a middle-size image address.
 */
package com.example.online3d.bean;

import java.util.List;

/** A course set's introduction; summary is HTML, rating a decimal text. */
public class CourseAboutBean {
    private String title;
    private String summary;
    /**
     * Price, student count and rating are strings, so any arithmetic or sorting needs parsing
     * first.
     */
    private String minCoursePrice;
    private List<String> goals;
    private String studentNum;
    private String rating;
    private List<TeachersBean> teachers;

    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getMinCoursePrice() { return minCoursePrice; }
    public List<String> getGoals() { return goals; }
    public String getStudentNum() { return studentNum; }
    public String getRating() { return rating; }
    public List<TeachersBean> getTeachers() { return teachers; }

    public static class TeachersBean {
        private String nickname;
        private String title;
        private AvatarBean avatar;

        public String getNickname() { return nickname; }
        public String getTitle() { return title; }
        public AvatarBean getAvatar() { return avatar; }
    }

    public static class AvatarBean {
        private String middle;

        public String getMiddle() { return middle; }
    }
}
