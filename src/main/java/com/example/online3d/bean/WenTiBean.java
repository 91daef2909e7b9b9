package com.example.online3d.bean;

/** Reply to publishing a question or topic; no field is read. */
public class WenTiBean {
}
