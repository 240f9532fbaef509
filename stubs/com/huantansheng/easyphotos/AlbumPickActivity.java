package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Part of the EasyPhotos stand-in written for this app: a window-less activity that starts the
 * device's picture picker (with the camera offered beside it when asked), copies the picture it
 * returns into the album folder, and finishes with that file as a Photo under
 * EasyPhotos.RESULT_PHOTOS. A cancelled pick finishes with RESULT_CANCELED.
 */
public class AlbumPickActivity extends Activity {

    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_FOLDER = "folder";
    static final String EXTRA_AUTHORITY = "authority";
    private static final String STATE_CAMERA_FILE = "cameraFile";
    private static final int REQUEST_PICK = 1;

    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable(STATE_CAMERA_FILE);
            return;
        }
        // Opens the system picture picker, unlike the library, which shows its own in-app album
        // grid.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        Intent start = pick;
        String authority = getIntent().getStringExtra(EXTRA_AUTHORITY);
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false) && authority != null) {
            cameraFile = newFile();
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, authority, cameraFile))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            start = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        startActivityForResult(start, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_CAMERA_FILE, cameraFile);
    }

    private File newFile() {
        String folder = getIntent().getStringExtra(EXTRA_FOLDER);
        File dir = folder != null ? new File(folder)
                : getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Photo> photos = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            Uri uri = data == null ? null : data.getData();
            if (uri != null) {
                String path = copy(uri);
                if (path != null) {
                    // At most one picture is returned here, while the library's album can select
                    // several, up to a set count.
                    photos.add(new Photo(path));
                }
            } else if (cameraFile != null && cameraFile.length() > 0) {
                photos.add(new Photo(cameraFile.getPath()));
            }
        }
        setResult(photos.isEmpty() ? RESULT_CANCELED : RESULT_OK,
                new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        finish();
    }

    /**
     * The picked picture as a file the app can read by path; null when it can't be read.
     */
    private String copy(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = newFile();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
