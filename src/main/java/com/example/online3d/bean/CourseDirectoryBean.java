/*
 * One directory row: its title, sequence text and a task with an id and a length.
 */
package com.example.online3d.bean;

/** A row of a course's directory; task.length is seconds. */
public class CourseDirectoryBean {
    private String title;
    /**
     * Sequence is text, so ordering rows by it needs a numeric parse; as strings "10" sorts before
     * "9".
     */
    private String seq;
    private TaskBean task;

    public String getTitle() { return title; }
    public String getSeq() { return seq; }
    public TaskBean getTask() { return task; }

    public static class TaskBean {
        private String id;
        private String length;

        public String getId() { return id; }
        public String getLength() { return length; }
    }
}
