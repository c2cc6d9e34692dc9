/* Stand-in replacement for the PictureSelector 2.x library (not served by any registry): its constants. */
package com.luck.picture.lib.config;

public class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
