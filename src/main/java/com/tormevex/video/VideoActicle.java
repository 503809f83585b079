package com.tormevex.video;

/**
 * The video an article carries, as the player needs it: the video URL (the article's landpage),
 * the cover image, and the title, id and author used when its plays are reported.
 */
public class VideoActicle {
    private String videoUrl;
    private String imgUrl;
    private String title;
    private Long id;
    private String userName;

    public VideoActicle(String videoUrl, String imgUrl, String title, Long id, String userName) {
        this.videoUrl = videoUrl;
        this.imgUrl = imgUrl;
        this.title = title;
        this.id = id;
        this.userName = userName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return id + " " + title + " (" + userName + ")";
    }
}
