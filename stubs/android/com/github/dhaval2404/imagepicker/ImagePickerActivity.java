/*
 * Stand-in for ImagePicker's ImagePickerActivity (com.github.dhaval2404:imagepicker is not
 * served): asks "Camera" or "Gallery", runs Android's ACTION_IMAGE_CAPTURE (into a MediaStore
 * entry, or taking the camera's small bitmap where no such entry can be made) or
 * ACTION_GET_CONTENT for images, then writes the image, scaled down to the maximum size
 * and compressed as JPEG to the maximum KB, to the app's cache directory and returns it as
 * ImagePicker describes. Has no view of its own (declare it with a translucent theme).
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImagePickerActivity extends Activity {

    private static final int CAMERA = 1;
    private static final int GALLERY = 2;
    private static final String STATE_CAMERA_URI = "camera_uri";

    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Back from the camera or the gallery after a recreation: only the result is awaited.
            cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Image Picker")
                .setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openCamera();
                        } else {
                            openGallery();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        } catch (RuntimeException e) {
            // Without storage access (before Android 10) the camera returns only a small bitmap.
            cameraUri = null;
        }
        launch(intent, CAMERA);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        launch(Intent.createChooser(intent, "Gallery"), GALLERY);
    }

    private void launch(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri source = requestCode == CAMERA ? cameraUri : data != null ? data.getData() : null;
        Object thumbnail = data != null && data.getExtras() != null ? data.getExtras().get("data") : null;
        File file = null;
        try {
            if (resultCode == RESULT_OK && source != null) {
                file = saveImage(source);
            } else if (resultCode == RESULT_OK && requestCode == CAMERA && thumbnail instanceof Bitmap) {
                file = writeJpeg((Bitmap) thumbnail);
            }
        } catch (IOException e) {
            file = null;
        }
        if (requestCode == CAMERA && cameraUri != null) {
            getContentResolver().delete(cameraUri, null, null);
        }
        // Every failure here, whether an unreadable image, a failed write or no camera or gallery
        // app, ends as RESULT_CANCELED with no data. The ImagePicker library instead returns
        // ImagePicker.RESULT_ERROR, with a message that ImagePicker.getError reads.
        if (file == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.setData(Uri.fromFile(file));
            result.putExtra(ImagePicker.EXTRA_FILE_PATH, file.getAbsolutePath());
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** Scales the image down to the maximum size and writes it with writeJpeg. */
    private File saveImage(Uri source) throws IOException {
        int maxWidth = getIntent().getIntExtra(ImagePicker.EXTRA_MAX_WIDTH, 0);
        int maxHeight = getIntent().getIntExtra(ImagePicker.EXTRA_MAX_HEIGHT, 0);

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (maxWidth > 0 && maxHeight > 0
                && bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) return null;
        if (maxWidth > 0 && maxHeight > 0 && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
            float scale = Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        return writeJpeg(bitmap);
    }

    /** Writes the bitmap as a JPEG of at most the maximum KB to the cache directory. */
    private File writeJpeg(Bitmap bitmap) throws IOException {
        int maxSizeKb = getIntent().getIntExtra(ImagePicker.EXTRA_MAX_SIZE_KB, 0);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
        while (maxSizeKb > 0 && jpeg.size() > maxSizeKb * 1024 && quality > 10) {
            quality -= 10;
            jpeg.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
        }
        File file = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            jpeg.writeTo(out);
        } finally {
            out.close();
        }
        return file;
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) return null;
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
