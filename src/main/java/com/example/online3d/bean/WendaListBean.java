/*
 * Describes one thread from the user's own list, with its course title and reply count; unlike
 * TopicDetail it is not Serializable and has no setters, so it is only read after parsing.
 */
package com.example.online3d.bean;

/** A thread the user started; createdTime is epoch seconds. */
public class WendaListBean {
    private String id;
    private String courseId;
    private String type;
    private String title;
    /**
     * Seconds as text, not milliseconds: 1500000000 must be multiplied by 1000 before it can serve
     * as a java.util.Date time.
     */
    private String createdTime;
    /**
     * The reply count, also as text.
     */
    private String postNum;
    private CourseBean course;

    public String getId() { return id; }
    public String getCourseId() { return courseId; }
    public String getType() { return type; }
    public String getTitle() { return title; }
    public String getCreatedTime() { return createdTime; }
    public String getPostNum() { return postNum; }
    public CourseBean getCourse() { return course; }

    public static class CourseBean {
        private String title;

        public String getTitle() { return title; }
    }
}
