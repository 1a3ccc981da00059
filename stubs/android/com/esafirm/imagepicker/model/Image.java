// Stand-in for the esafirm image picker (not served by any registry here): a picked image by its file path.
package com.esafirm.imagepicker.model;

public class Image {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
