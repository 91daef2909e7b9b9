// Stand-in for TakePhoto (com.jph.takephoto): a picked or captured picture, by its file path.
package com.jph.takephoto.model;

public class TImage {
    private final String originalPath;

    private TImage(String path) {
        originalPath = path;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
