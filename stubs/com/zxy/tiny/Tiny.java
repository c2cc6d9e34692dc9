/*
 * Stand-in replacement for the Tiny image-compression library (not served by any registry): decodes the
 * source file on a worker thread, writes a compressed JPEG beside it and calls back with its path.
 */
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A missing or undecodable source reaches the callback as a failure carrying the exception;
 * otherwise the bitmap is encoded at the options quality, 76 unless replaced, and the new file's
 * path is passed back.
 */
public class Tiny {

    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public Compression source(File file) {
        return new Compression(file);
    }

    public static class FileCompressOptions {
        public int quality = 76;
    }

    public static class Compression {
        private final File file;
        private FileCompressOptions options = new FileCompressOptions();

        Compression(File file) {
            this.file = file;
        }

        public Compression asFile() {
            return this;
        }

        public Compression withOptions(FileCompressOptions options) {
            this.options = options;
            return this;
        }

        public void compress(final FileCallback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!file.isFile()) {
                            throw new FileNotFoundException(file.getPath());
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        if (bitmap == null) {
                            throw new IOException("not an image: " + file);
                        }
                        File out = new File(file.getParentFile(), "tiny_" + System.currentTimeMillis() + ".jpg");
                        try (OutputStream os = new FileOutputStream(out)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, os);
                        }
                        callback.callback(true, out.getAbsolutePath(), null);
                    } catch (Exception e) {
                        callback.callback(false, null, e);
                    }
                }
            }).start();
        }
    }
}
