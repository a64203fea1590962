/*
 * Immutable value for one video with its ID, thumbnail and title; the constructor takes them in
 * the order ID, thumbnail, title.
 */
package com.renlano.livetubechannels.model;

public class VideoItem {
    private String videoId;
    private String title, thumbNail;

    public VideoItem(String videoId, String thumbnail, String title) {
        this.videoId = videoId;
        this.thumbNail = thumbnail;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbNail;
    }

    public String getVideoId() {
        return videoId;
    }
}
