// Stand-in for TakePhoto (com.jph.takephoto): starts the system gallery pick or camera capture and turns the answer
// into a file path (a gallery content Uri is copied to a file in the cache directory).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhoto {
    private static final int RC_GALLERY = 1005;
    private static final int RC_CAPTURE = 1003;
    private final TakePhotoFragmentActivity activity;
    private Uri captureUri;

    TakePhoto(TakePhotoFragmentActivity activity) {
        this.activity = activity;
    }

    public void onPickFromGallery() {
        start(new Intent(Intent.ACTION_PICK).setType("image/*"), RC_GALLERY);
    }

    public void onPickFromCapture(Uri outPutUri) {
        captureUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            activity.startActivityForResult(new Intent(intent).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), RC_CAPTURE);
        } catch (RuntimeException e) {
            // The system refused the file Uri: the camera then answers with a thumbnail, saved to the Uri's path.
            start(intent, RC_CAPTURE);
        }
    }

    // No camera or gallery app to answer is reported as a failure.
    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            activity.takeFail(TResult.of(null), String.valueOf(e.getMessage()));
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_GALLERY && requestCode != RC_CAPTURE) return;
        if (resultCode == Activity.RESULT_CANCELED) {
            activity.takeCancel();
            return;
        }
        try {
            if (resultCode != Activity.RESULT_OK) throw new IllegalStateException("result " + resultCode);
            String path = requestCode == RC_CAPTURE ? captureUri.getPath() : pathOf(data.getData());
            Bitmap thumbnail = requestCode == RC_CAPTURE && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
            if (thumbnail != null && new File(path).length() == 0) {
                try (OutputStream out = new FileOutputStream(path)) {
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            if (new File(path).length() == 0) throw new IllegalStateException("no picture");
            activity.takeSuccess(TResult.of(TImage.of(path)));
        } catch (Exception e) {
            activity.takeFail(TResult.of(null), String.valueOf(e.getMessage()));
        }
    }

    private String pathOf(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File file = new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file.getPath();
    }
}
