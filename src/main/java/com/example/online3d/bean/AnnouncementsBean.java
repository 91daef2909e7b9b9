package com.example.online3d.bean;

import java.util.List;

/** A page of school announcements; content is HTML, startTime begins with yyyy-MM-dd. */
public class AnnouncementsBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String content;
        private String startTime;

        public String getContent() { return content; }
        public String getStartTime() { return startTime; }
    }
}
