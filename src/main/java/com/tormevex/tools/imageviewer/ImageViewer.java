/*
 * Shows an image from a URL in a full-screen black dialog, fitted inside the screen with its
 * aspect ratio kept. ImageManager loads the image into the view, and a tap on the image view
 * closes the dialog. open does the same as show.
 */
package com.tormevex.tools.imageviewer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.tormevex.base.util.ImageManager;

/**
 * Shows an image full screen; a tap closes it.
 */
public class ImageViewer {

    public static void show(Activity activity, String url) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView view = new ImageView(activity);
        view.setBackgroundColor(Color.BLACK);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        ImageManager.bindImage(view, url);
        dialog.show();
    }

    public static void open(Activity activity, String url) {
        show(activity, url);
    }
}
