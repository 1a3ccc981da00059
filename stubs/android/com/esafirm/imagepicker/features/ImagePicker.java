// Stand-in for the esafirm image picker (not served by any registry here): opens the system picker or the
// camera, and turns the result into Images whose paths are files in the app's cache, at most limit() of them.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    private static final int RC_IMAGE_PICKER = 553;
    private static Context appContext;
    private static File cameraFile;
    private static int pickLimit = Integer.MAX_VALUE;
    private int limit = Integer.MAX_VALUE;

    public static ImagePicker create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new ImagePicker();
    }

    public static ImagePicker cameraOnly() {
        return new ImagePicker();
    }

    public ImagePicker limit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * toolbarArrowColor, showCamera, imageDirectory and imageFullDirectory ignore their arguments
     * in this stub, unlike the library, where they set up its picker screen and photo folder.
     */
    public ImagePicker toolbarArrowColor(int color) {
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker imageDirectory(String directory) {
        return this;
    }

    public ImagePicker imageFullDirectory(String directory) {
        return this;
    }

    /**
     * This gives the system's image chooser, not the library's own picker activity, and limit() is
     * applied only later, when getImages cuts a multi-selection short.
     */
    public Intent getIntent(Context context) {
        pickLimit = limit;
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
    }

    /** Opens the camera, which writes the photo to a file in the app's cache. */
    public void start(Activity activity) {
        appContext = activity.getApplicationContext();
        cameraFile = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK
                && (data != null || cameraFile != null);
    }

    public static List<Image> getImages(Intent data) {
        List<Image> images = new ArrayList<>();
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount() && i < pickLimit; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (cameraFile != null) {
            images.add(new Image(cameraFile.getPath()));
            cameraFile = null;
            return images;
        }
        for (Uri uri : uris) {
            if ("file".equals(uri.getScheme())) {
                images.add(new Image(uri.getPath()));
            } else {
                images.add(new Image(copyToCache(uri).getPath()));
            }
        }
        return images;
    }

    private static File copyToCache(Uri uri) {
        File file = new File(appContext.getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
