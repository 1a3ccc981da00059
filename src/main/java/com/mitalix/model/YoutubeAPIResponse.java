/*
 * Wraps a list of video detail entries behind a getter and setter, sharing the stored list
 * reference.
 */
package com.mitalix.model;

import java.util.List;

public class YoutubeAPIResponse {
    private List<VideoDetailsDTO> videoDetails;

    public List<VideoDetailsDTO> getVideoDetails() {
        return videoDetails;
    }

    public void setVideoDetails(List<VideoDetailsDTO> videoDetails) {
        this.videoDetails = videoDetails;
    }
}
