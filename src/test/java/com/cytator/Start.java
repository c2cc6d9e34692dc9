/*
 * Prints rather than asserts: each step writes a line to standard output. The three answers are
 * printed together after their calls, in the order the callbacks added them.
 */
package com.cytator;

import android.app.Dialog;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (not a test; run with ./build.sh -Dtest=Start): launches the app and calls RNTools as its
 * JS would, printing each answer.
 */
public class Start extends JsCaller {

    @Test
    public void start() {
        System.out.println("launched " + MainApplication.getActivity() + ", RNTools as \"" + tools.getName() + "\"");
        tools.getVersionInfo("1", onError, onSuccess);
        tools.getVersionInfo("3", onError, onSuccess);
        tools.getRegistrationId(onError, onSuccess);
        for (Object[] answer : answers) {
            System.out.println("answer " + Arrays.toString(answer));
        }
        tools.startLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        System.out.println("startLoading: dialog showing " + loading.isShowing());
        tools.stopLoading();
        System.out.println("stopLoading: dialog showing " + loading.isShowing());
        tools.changeScreenOrientation(0);
        System.out.println("changeScreenOrientation(0): requested orientation " + activity.getRequestedOrientation());
        tools.openkefu("13800000000");
        // The latest dialog here is the service sheet, not the loading dialog shown earlier.
        System.out.println("openkefu: sheet showing " + ShadowDialog.getLatestDialog().isShowing());
    }
}
