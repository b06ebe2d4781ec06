/*
 * Stand-in for ImagePicker (com.github.dhaval2404:imagepicker is not served):
 * ImagePicker.Companion.with(activity) gives a Builder whose start() opens ImagePickerActivity
 * for a result (request code REQUEST_CODE); that activity lets the user take a photo or choose one
 * from the gallery through Android's own intents, scales it down to maxResultSize, compresses it
 * as a JPEG to at most compress() KB, and returns RESULT_OK with the file's Uri as data and its
 * path under "extra.file_path", which Companion.getFile reads back. Written from the app's callers.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class ImagePicker {

    static final int REQUEST_CODE = 2404;
    static final String EXTRA_FILE_PATH = "extra.file_path";
    static final String EXTRA_MAX_SIZE_KB = "extra.image_max_size";
    static final String EXTRA_MAX_WIDTH = "extra.max_width";
    static final String EXTRA_MAX_HEIGHT = "extra.max_height";

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }

        /** The picked image file of a result Intent, or null when it carries none. */
        public File getFile(Intent data) {
            String path = data != null ? data.getStringExtra(EXTRA_FILE_PATH) : null;
            return path != null ? new File(path) : null;
        }
    }

    public static final class Builder {

        private final Activity activity;
        private int maxSizeKb;
        private int maxWidth;
        private int maxHeight;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder compress(int maxSizeKb) {
            this.maxSizeKb = maxSizeKb;
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            this.maxWidth = width;
            this.maxHeight = height;
            return this;
        }

        public void start() {
            Intent intent = new Intent(activity, ImagePickerActivity.class);
            intent.putExtra(EXTRA_MAX_SIZE_KB, maxSizeKb);
            intent.putExtra(EXTRA_MAX_WIDTH, maxWidth);
            intent.putExtra(EXTRA_MAX_HEIGHT, maxHeight);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
