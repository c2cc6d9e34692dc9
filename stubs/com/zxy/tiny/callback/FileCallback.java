/* Stand-in replacement for the Tiny image-compression library (not served by any registry): its file callback. */
package com.zxy.tiny.callback;

public interface FileCallback {
    void callback(boolean isSuccess, String outfile, Throwable t);
}
