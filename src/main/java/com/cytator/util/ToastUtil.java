/*
 * Shows a short toast through the application context, so it works without any activity.
 */
package com.cytator.util;

import android.widget.Toast;

import com.cytator.MainApplication;

public class ToastUtil {

    public static void showShort(String message) {
        Toast.makeText(MainApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
