// Stand-in for PhotoPicker's me.iwf.photopicker.PhotoPreview (donglua/PhotoPicker); a plain replacement
// written from the app's callers, not the library's code.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens PhotoPagerActivity at one photo of a list; it returns the photos left after deleting under
 * PhotoPicker.KEY_SELECTED_PHOTOS with RESULT_OK, for request code REQUEST_CODE.
 */
public class PhotoPreview {

    public static final int REQUEST_CODE = 666;

    static final String EXTRA_PHOTOS = "photos";
    static final String EXTRA_CURRENT_ITEM = "current_item";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {

        private Intent mPreviewIntent = new Intent();

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photoPaths) {
            mPreviewIntent.putStringArrayListExtra(EXTRA_PHOTOS, photoPaths);
            return this;
        }

        /**
         * Index of the photo shown first.
         */
        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            mPreviewIntent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        public void start(Activity activity) {
            mPreviewIntent.setClass(activity, PhotoPagerActivity.class);
            activity.startActivityForResult(mPreviewIntent, REQUEST_CODE);
        }
    }
}
