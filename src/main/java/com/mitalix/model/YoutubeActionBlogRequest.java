/*
 * Mutable bean of the video id, user id and activity name sent together; the activity is free
 * text, not checked against like, unlike or share here.
 */
package com.mitalix.model;

/**
 * Body of youtubevideodata/addyotubeuseractivity (like, unlike, share of a video).
 */
public class YoutubeActionBlogRequest {

    /**
     * Both ids are boxed, so one left unset stays null.
     */
    private Long videoId;
    private Long userId;
    private String activity;

    public Long getVideoId() {
        return videoId;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }
}
