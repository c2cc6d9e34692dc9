/*
 * Stand-in replacement for the PictureSelector 2.x library (not served by any registry): lets the user
 * pick images in the system picker, copies them into the app's files and returns their paths.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the system picker only on first creation, not after recreation, then copies each returned
 * image into app files and replies with the copied paths.
 */
public class PictureSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(PictureSelector.EXTRA_MAX, 1) > 1);
            startActivityForResult(pick, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (Uri uri : uris) {
                File file = new File(getFilesDir(), "picture_" + System.currentTimeMillis() + "_" + paths.size());
                try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                paths.add(file.getAbsolutePath());
            }
        } catch (Exception e) {
            // A failed copy cancels the result, but paths copied before the failure are still
            // returned.
            resultCode = RESULT_CANCELED;
        }
        setResult(resultCode, new Intent().putStringArrayListExtra(PictureSelector.EXTRA_PATHS, paths));
        finish();
    }
}
