/*
 * Plain mutable bean for one video: every getter returns the last value its setter stored, with no
 * checks or conversions. The fields are independent, so setting one never changes another. Unset
 * fields keep Java defaults: null for the id and the texts, 0.0 for the two counts, false for
 * liked.
 */
package com.mitalix.model;

/**
 * A video of the home screen (YoutubeAPIResponse.videoDetails). videoLink has the form
 * https://youtu.be/CODE.
 */
public class VideoDetailsDTO {

    /**
     * The id is a boxed Long, so it reads null until set, unlike the primitive fields below.
     */
    private Long id;
    private String title;
    private String description;
    private String createdDate;
    private String discoverTab;
    private String thumbnailImage;
    private String videoLink;
    /**
     * The counts are held as double, so String.valueOf(12 likes) gives "12.0" unless the caller
     * formats it.
     */
    private double likes;
    private double shares;
    /**
     * setLiked and setLikes are separate: flipping liked leaves the likes count unchanged.
     */
    private boolean liked;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDiscoverTab() {
        return discoverTab;
    }

    public void setDiscoverTab(String discoverTab) {
        this.discoverTab = discoverTab;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public double getLikes() {
        return likes;
    }

    public void setLikes(double likes) {
        this.likes = likes;
    }

    public double getShares() {
        return shares;
    }

    public void setShares(double shares) {
        this.shares = shares;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
