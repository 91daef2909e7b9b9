package com.example.online3d.bean;

import java.util.List;

/** A page of course sets; each row has the fields of a home channel's course. */
public class SearchCourseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean extends HomeCourseBean.DataBean {
    }
}
