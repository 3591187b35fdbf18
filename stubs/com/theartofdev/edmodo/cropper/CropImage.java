// Stand-in for Android-Image-Cropper's CropImage (com.theartofdev.edmodo:android-image-cropper is not served):
// the builder of CropImageActivity's Intent and the reading of its result.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public final class CropImage {

    /** The result code of a crop that failed; its result holds the error. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

    private CropImage() {}

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The result carried by the Intent CropImageActivity finished with, or null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_URI), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    /** The cropped image's file, or why there is none. */
    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() { return uri; }

        public Exception getError() { return error; }
    }

    /** The crop options; the Intent starts CropImageActivity with them. */
    public static final class ActivityBuilder {
        private final Intent options = new Intent();

        /**
         * Ignored in this stub, unlike the library, which gives the crop window this shape.
         */
        public ActivityBuilder setCropShape(CropImageView.CropShape shape) { return this; }

        /**
         * Also ignored here; the library draws the guidelines as set.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) { return this; }

        public ActivityBuilder setAspectRatio(int x, int y) {
            options.putExtra(CropImageActivity.ASPECT_X, x).putExtra(CropImageActivity.ASPECT_Y, y);
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            options.putExtra(CropImageActivity.FORMAT, format.name());
            return this;
        }

        public ActivityBuilder setOutputCompressQuality(int quality) {
            options.putExtra(CropImageActivity.QUALITY, quality);
            return this;
        }

        public ActivityBuilder setRequestedSize(int width, int height, CropImageView.RequestSizeOptions resize) {
            options.putExtra(CropImageActivity.WIDTH, width).putExtra(CropImageActivity.HEIGHT, height);
            return this;
        }

        public Intent getIntent(Context context) {
            return new Intent(options).setClass(context, CropImageActivity.class);
        }
    }
}
