package com.tormevex.video;

/**
 * Where a video sits in a layout: the layout, the id of its MediaView and the id of the still
 * image the video replaces.
 */
public class ViewBinder {
    final int layoutId;
    final int videoId;
    final int mainImageId;

    private ViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
        this.videoId = builder.videoId;
        this.mainImageId = builder.mainImageId;
    }

    public static class Builder {
        private final int layoutId;
        private int videoId;
        private int mainImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder videoId(int videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder mainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
