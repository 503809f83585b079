package com.tormevex.publish.view;

/**
 * The reply panel's image buttons: take a photo, pick one from the gallery, drop the attached one.
 */
public interface ImageSelectorActionListener {
    void onPhotoTake();

    void onImageSelect();

    void onImageCancel();
}
