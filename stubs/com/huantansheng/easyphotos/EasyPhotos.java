package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the outside EasyPhotos album and camera (com.huantansheng.easyphotos), written for
 * this app: start(requestCode) opens the device's own picture picker (and camera, if asked), and
 * the caller's onActivityResult gets the chosen picture as a Photo list under RESULT_PHOTOS.
 */
public final class EasyPhotos {

    /**
     * Extra of the result intent: an ArrayList of Photo.
     */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private EasyPhotos() {
    }

    /**
     * photoPath: the folder where taken and picked pictures are kept as files.
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, String photoPath) {
        return new AlbumBuilder(activity, isShowCamera, photoPath);
    }

    /**
     * Only the file-provider authority and start are offered here; the library's builder also sets
     * the count, filters and more.
     */
    public static final class AlbumBuilder {
        private final Activity activity;
        private final Intent intent;

        private AlbumBuilder(Activity activity, boolean isShowCamera, String photoPath) {
            this.activity = activity;
            intent = new Intent(activity, AlbumPickActivity.class)
                    .putExtra(AlbumPickActivity.EXTRA_CAMERA, isShowCamera)
                    .putExtra(AlbumPickActivity.EXTRA_FOLDER, photoPath);
        }

        /**
         * The FileProvider through which the camera is handed the file to write.
         */
        public AlbumBuilder setFileProviderAuthority(String authority) {
            intent.putExtra(AlbumPickActivity.EXTRA_AUTHORITY, authority);
            return this;
        }

        public void start(int requestCode) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
