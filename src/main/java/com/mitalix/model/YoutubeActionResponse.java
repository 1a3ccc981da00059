package com.mitalix.model;

/**
 * Reply of youtubevideodata/addyotubeuseractivity; code 200 means done.
 */
public class YoutubeActionResponse {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
