/* Stand-in replacement for the PictureSelector 2.x library (not served by any registry): a picked file. */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
