/*
 * Builds intents for the camera, the gallery and a crop screen and starts each one for a result
 * under the caller's request code, so the outcome arrives in the caller's onActivityResult. The
 * camera writes its photo to the Uri passed in. A picked image comes back in the result data. The
 * crop writes a 480 by 480 square to dstPath. getImageDir and newImageName give the folder and a
 * time-based file name for such files.
 */
package com.tormevex.publish.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a photo, picks one from the gallery and crops it to a square file, each through another
 * app started for a result.
 */
public class ImageSelectHelper {

    /** Where reply images are kept. */
    public static File getImageDir(Context context) {
        // The folder lives in the app's cache directory; mkdirs is called each time and its result
        // is not checked, so an existing folder is simply returned.
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        return dir;
    }

    public static String newImageName() {
        // The name comes from the current milliseconds, e.g. "img_1000.jpg" at time 1000; two
        // calls in the same millisecond give the same name.
        return "img_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Same as newImageName: each call makes a fresh name rather than returning an earlier one.
     */
    public static String getImageName() {
        return newImageName();
    }

    /** The camera writes the photo to output. */
    public static void takePhoto(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full photo to output instead of returning a
        // small bitmap in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCamera(Activity activity, Uri output, int requestCode) {
        takePhoto(activity, output, requestCode);
    }

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Asks for any image from the shared external image store; the chosen item's Uri comes
        // back as the result data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void cropImage(Activity activity, String srcPath, String dstPath, int requestCode) {
        // The path is wrapped as a file Uri and handed to the Uri version.
        cropImageUri(activity, Uri.fromFile(new File(srcPath)), dstPath, requestCode);
    }

    /** Crops src to a 480x480 square written to dstPath. */
    public static void cropImageUri(Activity activity, Uri src, String dstPath, int requestCode) {
        // The extras ask for a 1:1 aspect at 480x480; return-data false together with EXTRA_OUTPUT
        // means the crop is written to dstPath rather than sent back as a bitmap in the result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dstPath)));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Overload for a source that is already a Uri, e.g. one returned by pickImage.
     */
    public static void cropImage(Activity activity, Uri src, String dstPath, int requestCode) {
        cropImageUri(activity, src, dstPath, requestCode);
    }
}
