package com.example.online3d.bean;

/** Reply to joining a course; a non-null body means joined. */
public class JoinCreateOrderBean {
}
