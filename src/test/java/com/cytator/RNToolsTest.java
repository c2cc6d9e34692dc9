/*
 * Checks the non-payment calls of the inherited `tools` object: loading dialog, going home,
 * version info, the service sheet, WeChat with clipboard, the JPush id, screen orientation and
 * finishing. Answers are read by index right after the calls, so every callback must run
 * synchronously and in call order.
 */
package com.cytator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.zhongyigo.epc.R;

public class RNToolsTest extends JsCaller {

    @Test
    public void loadingDialogShowsAndHides() {
        tools.startLoading();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tools.stopLoading();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitAppGoesHome() {
        tools.exitApp();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // `exitApp` only sends a home intent; unlike `finishApp`, it leaves the activity running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void versionInfoByModule() {
        tools.getVersionInfo("1", onError, onSuccess);
        tools.getVersionInfo("2", onError, onSuccess);
        tools.getVersionInfo("3", onError, onSuccess);
        tools.getVersionInfo("9", onError, onSuccess);
        // Answers follow the calls: "1" gives the version name, "2" the package name, "3" the
        // version code 47. The unknown "9" falls back to the version name.
        assertEquals("2.3.7", answers.get(0)[0]);
        assertEquals("cn.zhongyigo.epc", answers.get(1)[0]);
        assertEquals(47, answers.get(2)[0]);
        assertEquals("2.3.7", answers.get(3)[0]);
    }

    @Test
    public void kefuSheetDialsTheNumber() {
        tools.openkefu("13800000000");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Clicking the call item must both dismiss the sheet and start `ACTION_DIAL`, which opens
        // the dialer with "tel:" plus the number rather than calling.
        sheet.findViewById(R.id.kehu_show_call).performClick();
        assertFalse(sheet.isShowing());
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
    }

    @Test
    public void addPersonPayCopiesTheNumber() {
        tools.toAddPersonPay("13800000000");
        // The number must land on the clipboard as the first clip item, and WeChat's package must
        // be launched.
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void registrationIdFromJPush() {
        tools.getRegistrationId(onError, onSuccess);
        // Only the type is checked, so any string, even an empty one, passes.
        assertTrue(answers.get(0)[0] instanceof String);
    }

    @Test
    public void screenOrientation() {
        tools.changeScreenOrientation(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        tools.changeScreenOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Setting landscape first shows that 7, which is neither 0 nor 1, turns the screen back to
        // portrait rather than being ignored.
        tools.changeScreenOrientation(0);
        tools.changeScreenOrientation(7);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void finishAppFinishes() {
        tools.finishApp();
        assertTrue(activity.isFinishing());
    }
}
