/*
 * Stand-in replacement for the PictureSelector 2.x library (not served by any registry): the same builder,
 * but the images are picked through the system picker by PictureSelectorActivity. Options that the
 * system picker can't honour are accepted and ignored.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder that keeps only the max count and selection mode; forResult starts
 * PictureSelectorActivity with one max-count extra, and obtainMultipleResult wraps the returned
 * paths as LocalMedia.
 */
public class PictureSelector {

    static final String EXTRA_MAX = "maxSelectNum";
    static final String EXTRA_PATHS = "paths";
    private final Activity activity;
    private int maxSelectNum = 1;
    private int selectionMode = PictureConfig.MULTIPLE;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_PATHS);
        if (paths != null) {
            for (String path : paths) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }

    /**
     * This setter and the option setters below, except maxSelectNum and selectionMode, ignore
     * their arguments, unlike the library, which applies them in its own gallery.
     */
    public PictureSelector openGallery(int mimeType) {
        return this;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelector minSelectNum(int n) {
        return this;
    }

    public PictureSelector imageSpanCount(int n) {
        return this;
    }

    public PictureSelector selectionMode(int mode) {
        this.selectionMode = mode;
        return this;
    }

    public PictureSelector previewImage(boolean b) {
        return this;
    }

    public PictureSelector previewVideo(boolean b) {
        return this;
    }

    public PictureSelector enablePreviewAudio(boolean b) {
        return this;
    }

    public PictureSelector isCamera(boolean b) {
        return this;
    }

    public PictureSelector imageFormat(String format) {
        return this;
    }

    public PictureSelector isZoomAnim(boolean b) {
        return this;
    }

    public PictureSelector sizeMultiplier(float f) {
        return this;
    }

    public PictureSelector setOutputCameraPath(String path) {
        return this;
    }

    public PictureSelector compress(boolean b) {
        return this;
    }

    public PictureSelector withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelector hideBottomControls(boolean b) {
        return this;
    }

    public PictureSelector isGif(boolean b) {
        return this;
    }

    public PictureSelector previewEggs(boolean b) {
        return this;
    }

    public PictureSelector cropCompressQuality(int q) {
        return this;
    }

    public PictureSelector minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelector synOrAsy(boolean b) {
        return this;
    }

    public PictureSelector isDragFrame(boolean b) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(EXTRA_MAX, selectionMode == PictureConfig.MULTIPLE ? maxSelectNum : 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
