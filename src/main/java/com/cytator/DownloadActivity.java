/*
 * Downloads the APK at extra "url" to update.apk in the app's external files dir. The download
 * runs on a worker thread while a non-cancelable loading dialog shows. Back on the UI thread, it
 * either offers the file to the package installer through the app's FileProvider or toasts 下载失败.
 * The activity finishes in both cases, so it lives only as long as one download.
 */
package com.cytator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.cytator.util.DialogUtil;
import com.cytator.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包: downloads extra "url" into the external files dir, then hands it to the installer.
 */
public class DownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = getIntent().getStringExtra("url");
        // The name is fixed, so each download overwrites the file from the one before.
        final File file = new File(getExternalFilesDir(""), "update.apk");
        final Dialog dialog = new DialogUtil(this).showLoading("正在下载...请稍等");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Any final status other than 200 is thrown, so it takes the same failure path
                    // as a network error.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at end of stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (Exception e) {
                    // Every exception ends here: a bad or null URL, network trouble, a non-200
                    // status, or a failed disk write.
                    ok = false;
                }
                // The lambda-free inner Runnable can only capture an effectively final copy of ok.
                final boolean downloaded = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (downloaded) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The authority must match the app's declared provider, and the file
                            // must lie under one of its roots, or getUriForFile throws.
                            intent.setDataAndType(FileProvider.getUriForFile(DownloadActivity.this,
                                    getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
                            // The read grant lets the installer open the content URI. NEW_TASK
                            // keeps the installer apart from this activity, which finishes right
                            // after.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            ToastUtil.showShort("下载失败");
                        }
                        finish();
                    }
                });
            }
        }).start();
    }
}
