/*
 * Describes one course thread as parsed from the server; because it and its nested course are
 * Serializable, it can go into a Bundle whole, and the setters for id and courseId let code fill
 * those two fields on an object it builds itself.
 */
package com.example.online3d.bean;

import java.io.Serializable;

/** A course thread; createdTime is ISO 8601. Travels in fragment arguments. */
public class TopicDetail implements Serializable {
    private String id;
    private String courseId;
    private String type;
    private String title;
    private String content;
    private String createdTime;
    private CourseBean course;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public String getType() { return type; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCreatedTime() { return createdTime; }
    public CourseBean getCourse() { return course; }

    /**
     * Must be Serializable too: Java serialization also writes the course field, and a
     * non-serializable nested object would make writing the outer TopicDetail fail with
     * NotSerializableException.
     */
    public static class CourseBean implements Serializable {
        private String title;

        public String getTitle() { return title; }
    }
}
