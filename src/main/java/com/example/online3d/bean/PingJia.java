package com.example.online3d.bean;

/** Reply to posting a course review. */
public class PingJia extends ParentBean {
}
