/* Stand-in replacement for the PictureSelector 2.x library (not served by any registry): its media types. */
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static final String PNG = ".png";

    public static int ofImage() {
        return 1;
    }
}
