package com.example.online3d.bean;

/** One playable file of a lesson; posted as an event to start playback. */
public class MediaPlayUrl {
    private String src;
    private String name;

    public String getSrc() { return src; }
    public String getName() { return name; }
}
