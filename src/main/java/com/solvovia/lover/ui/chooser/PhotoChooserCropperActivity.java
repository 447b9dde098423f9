package com.solvovia.lover.ui.chooser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.solvovia.lover.ui._base.BaseActivity;

import io.privivex.utils.logging.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera ("CHOSEN_SOURCE" 1) or picks one from the gallery (0), crops it to
 * its centre square when "CROP_TO_SQUARE" is set, and returns RESULT_OK with the path of the JPEG
 * written in "CROPPED_IMAGE_PATH". A cancelled or unreadable photo returns RESULT_CANCELED. The
 * caller has already been granted the camera and storage permissions.
 */
public class PhotoChooserCropperActivity extends BaseActivity {

    public static final String TAG = PhotoChooserCropperActivity.class.getSimpleName();

    public enum ChosenSource {
        STORAGE,
        CAMERA
    }

    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;
    /**
     * Longest side the photo is decoded at, at least; larger photos are sampled down by powers
     * of two.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * The source of the last photo asked for, read by the callers when the result arrives.
     */
    private static ChosenSource source;

    private boolean cropToSquare;
    private File cameraFile;

    public static ChosenSource getSource() {
        return source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropToSquare = getIntent().getBooleanExtra("CROP_TO_SQUARE", false);
        source = getIntent().getIntExtra("CHOSEN_SOURCE", 0) == 1 ? ChosenSource.CAMERA : ChosenSource.STORAGE;

        if (source == ChosenSource.CAMERA) {
            openCamera();
        } else {
            openGallery();
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * The camera app writes the photo into a cache file, reached through the app's FileProvider.
     */
    private void openCamera() {
        cameraFile = new File(getPhotosDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) return;

        Bitmap photo = null;
        if (resultCode == RESULT_OK) {
            Uri uri = requestCode == REQUEST_CAMERA ? Uri.fromFile(cameraFile) : data.getData();
            photo = decode(uri);
        }
        if (photo == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (cropToSquare) {
            photo = cropCenterSquare(photo);
        }

        File cropped = new File(getPhotosDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(cropped)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "onActivityResult: Can't write " + cropped, e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("CROPPED_IMAGE_PATH", cropped.getAbsolutePath()));
        finish();
    }

    private File getPhotosDir() {
        File dir = new File(getCacheDir(), "photos");
        dir.mkdirs();
        return dir;
    }

    /**
     * Null when the photo cannot be read.
     */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            Log.e(TAG, "decode: Can't read " + uri, e);
            return null;
        }
    }

    private Bitmap cropCenterSquare(Bitmap photo) {
        int side = Math.min(photo.getWidth(), photo.getHeight());
        int x = (photo.getWidth() - side) / 2;
        int y = (photo.getHeight() - side) / 2;
        return Bitmap.createBitmap(photo, x, y, side, side);
    }
}
