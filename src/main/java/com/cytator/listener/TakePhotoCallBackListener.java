/*
 * Gets the URL of a photo just taken.
 */
package com.cytator.listener;

public interface TakePhotoCallBackListener {
    void onResult(String photoUrl);
}
