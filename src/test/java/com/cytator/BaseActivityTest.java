/*
 * Robolectric tests of helpers on the launched MainActivity. They cover two date pickers that
 * answer through a DateCompleteListener, the dated image folder, the app-details settings screen,
 * hiding the keyboard, and EventBus registration over a screen's lifetime. Picker answers collect
 * in dates in order. confirm clicks OK and waits for a new entry, because an answer may come after
 * a pass of the main looper.
 */
package com.cytator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;

import com.cytator.entity.E_MessageEvent;
import com.cytator.listener.DateCompleteListener;
import com.cytator.util.TimestampTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class BaseActivityTest extends JsCaller {

    /**
     * Every date answer in arrival order; index 0 is the first confirm in a test.
     */
    private final List<String> dates = new ArrayList<>();
    private final DateCompleteListener dateListener = new DateCompleteListener() {
        @Override
        public void onComplete(String date) {
            dates.add(date);
        }
    };

    /**
     * The latest dialog that Robolectric saw shown, expected to be the picker just opened.
     */
    private static AlertDialog shownPicker() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void confirm(AlertDialog picker) throws InterruptedException {
        int before = dates.size();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper until the listener has added one more entry, up to JsCaller's 5 s
        // limit.
        waitFor(() -> dates.size() > before);
    }

    @Test
    public void datePickerGivesThePickedDateInThePattern() throws Exception {
        activity.showDateControl(false, "2024-03-05", "yyyy-MM-dd", dateListener);
        AlertDialog picker = shownPicker();
        DatePicker datePicker = findDatePicker(picker.getWindow().getDecorView());
        assertEquals(2024, datePicker.getYear());
        // DatePicker months are 0-based, so March in "2024-03-05" shows as 2.
        assertEquals(2, datePicker.getMonth());
        // Month 0 is January, so with "yyyy-MM-dd" the answer should be "2025-01-09".
        datePicker.updateDate(2025, 0, 9);
        confirm(picker);
        assertEquals("2025-01-09", dates.get(0));

        // With no date and no pattern, the confirmed answer is the 日期格式化有误！ text rather than a
        // date.
        activity.showDateControl(false, null, null, dateListener);
        confirm(shownPicker());
        assertEquals("日期格式化有误！", dates.get(1));
    }

    @Test
    public void endDayPickerKeepsHoursAndRange() throws Exception {
        // The bounds are built with the same parser, so their millis are local midnight of each
        // day.
        Calendar start = TimestampTool.parseDateToCalendar("2024-03-01", "yyyy-MM-dd");
        Calendar end = TimestampTool.parseDateToCalendar("2024-03-31", "yyyy-MM-dd");
        // The picker's min and max must equal the bound calendars exactly. Confirming without
        // changes must return "2024-03-05 10:30", so the hour and minute survive the date-only
        // picker.
        activity.showDateControlForEndDay(true, "2024-03-05 10:30", "yyyy-MM-dd HH:mm", start, end, dateListener);
        AlertDialog picker = shownPicker();
        DatePicker datePicker = findDatePicker(picker.getWindow().getDecorView());
        assertEquals(start.getTimeInMillis(), datePicker.getMinDate());
        assertEquals(end.getTimeInMillis(), datePicker.getMaxDate());
        confirm(picker);
        assertEquals("2024-03-05 10:30", dates.get(0));
    }

    /**
     * Depth-first search of a view tree for the first DatePicker; returns null when there is none.
     */
    private static DatePicker findDatePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = findDatePicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sdkImgPathIsTodaysFolder() {
        // With storage mounted, the path is external storage plus "/ykjd/photo/" plus today's
        // yyyy-MM-dd, and the folder must exist. With storage removed, it is null.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = activity.getSDKImgPath();
        assertEquals(Environment.getExternalStorageDirectory() + "/ykjd/photo/" + TimestampTool.getCurrentDate(), path);
        assertTrue(new File(path).isDirectory());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(null, activity.getSDKImgPath());
    }

    @Test
    public void selfSettingOpensAppDetails() {
        activity.toSelfSetting();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        // The data is "package:" followed by the app's own package name.
        assertEquals("package:cn.zhongyigo.epc", intent.getDataString());
    }

    @Test
    public void closedKeyBroadHidesTheKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so that the later check proves closedKeyBroad hid it.
        imm.showSoftInput(activity.getWindow().getDecorView(), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        activity.closedKeyBroad();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void eventBusWhileTheActivityLives() {
        // A sticky event waits before a second, separate MainActivity is built. The test checks
        // that setup registers it with EventBus and destroy unregisters it.
        EventBus.getDefault().postSticky(new E_MessageEvent());
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(EventBus.getDefault().isRegistered(screen.get()));
        screen.destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen.get()));
    }
}
