/*
 * One reply by the user: the ids of its thread and course, the thread title, the reply content,
 * its time and the course title.
 */
package com.example.online3d.bean;

/** A reply the user posted, with its thread; createdTime is epoch seconds. */
public class HuiFuListBean {
    private String threadId;
    private String courseId;
    private String title;
    private String content;
    /**
     * Parse and multiply by 1000 for millisecond date APIs; for example, "1500000000" becomes
     * 1500000000000.
     */
    private String createdTime;
    private CourseBean course;

    public String getThreadId() { return threadId; }
    public String getCourseId() { return courseId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCreatedTime() { return createdTime; }
    public CourseBean getCourse() { return course; }

    public static class CourseBean {
        private String title;

        public String getTitle() { return title; }
    }
}
