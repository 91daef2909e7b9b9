package com.example.online3d.bean;

/** A lesson's media address, which lists the playable files. */
public class MediaUri {
    private String mediaUri;

    public String getMediaUri() { return mediaUri; }
}
