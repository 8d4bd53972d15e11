// Stand-in for PhotoPicker's me.iwf.photopicker.PhotoPicker (donglua/PhotoPicker); a plain replacement
// written from the app's callers, not the library's code.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens PhotoPickerActivity, which lists the images in DCIM and Pictures and returns the ticked
 * paths under KEY_SELECTED_PHOTOS with RESULT_OK.
 */
public class PhotoPicker {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_GRID_COLUMN = "column";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        private Intent mPickerIntent = new Intent();

        /**
         * How many photos can be ticked at most.
         */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mPickerIntent.putExtra(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public PhotoPickerBuilder setGridColumnCount(int columnCount) {
            mPickerIntent.putExtra(EXTRA_GRID_COLUMN, columnCount);
            return this;
        }

        /**
         * true: the first cell takes a new photo with the camera.
         */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            mPickerIntent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        /**
         * true: .gif files are listed too.
         */
        public PhotoPickerBuilder setShowGif(boolean showGif) {
            mPickerIntent.putExtra(EXTRA_SHOW_GIF, showGif);
            return this;
        }

        /**
         * true: tapping a photo shows it large; false: tapping it ticks it.
         */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            mPickerIntent.putExtra(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        public void start(Activity activity, int requestCode) {
            mPickerIntent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(mPickerIntent, requestCode);
        }
    }
}
