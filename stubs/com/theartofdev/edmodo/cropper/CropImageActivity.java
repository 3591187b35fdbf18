// Stand-in for Android-Image-Cropper's crop screen (com.theartofdev.edmodo:android-image-cropper is not served):
// it asks for an image (ACTION_GET_CONTENT), cuts the largest centred part of the requested aspect ratio, scales it
// down to fit the requested size and saves it compressed to the cache folder. Declared in the app's manifest.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image with ACTION_GET_CONTENT, then, with no crop window, cuts the largest centred part
 * of the requested aspect ratio, shrinks it to fit the requested size and saves it to the cache
 * folder, returning that file's Uri. Android-Image-Cropper's own activity lets the user move and
 * resize the crop window instead.
 */
public class CropImageActivity extends Activity {

    static final String ASPECT_X = "aspect_x";
    static final String ASPECT_Y = "aspect_y";
    static final String FORMAT = "format";
    static final String QUALITY = "quality";
    static final String WIDTH = "width";
    static final String HEIGHT = "height";
    private static final int PICK_IMAGE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) return;
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_URI, crop(data.getData())));
            } catch (IOException e) {
                setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
            }
        }
        finish();
    }

    private Uri crop(Uri source) throws IOException {
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = in == null ? null : BitmapFactory.decodeStream(in);
        }
        if (image == null) throw new IOException("Not an image: " + source);

        Intent options = getIntent();
        int ratioX = options.getIntExtra(ASPECT_X, image.getWidth());
        int ratioY = options.getIntExtra(ASPECT_Y, image.getHeight());
        int width = Math.min(image.getWidth(), image.getHeight() * ratioX / ratioY);
        int height = width * ratioY / ratioX;
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);

        float scale = Math.min(1f, Math.min(
                options.getIntExtra(WIDTH, width) / (float) width, options.getIntExtra(HEIGHT, height) / (float) height));
        Bitmap output = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);

        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(options.getStringExtra(FORMAT) == null ? "JPEG" : options.getStringExtra(FORMAT));
        File file = new File(getCacheDir(), "cropped" + System.currentTimeMillis() + "." + format.name().toLowerCase());
        try (OutputStream out = new FileOutputStream(file)) {
            output.compress(format, options.getIntExtra(QUALITY, 90), out);
        }
        return Uri.fromFile(file);
    }
}
