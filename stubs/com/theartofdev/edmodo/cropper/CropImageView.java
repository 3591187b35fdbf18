// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper is not served):
// the options the app picks for CropImageActivity.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /** The crop window's shape. */
    public enum CropShape { RECTANGLE }

    /** When the crop window shows its guidelines. */
    public enum Guidelines { ON }

    /** How the output is scaled to the requested size: RESIZE_INSIDE only ever scales down, keeping the ratio. */
    public enum RequestSizeOptions { RESIZE_INSIDE }
}
