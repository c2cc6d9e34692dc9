/*
 * Gets the paths of the pictures the user selected.
 */
package com.cytator.listener;

import java.util.List;

public interface PictureSelectedListener {
    void onSelected(List<String> photo);
}
