/*
 * Stand-in replacement for the Android-PickerView library (not served by any registry): a dialog with
 * Android's DatePicker, plus a TimePicker when hours are shown, bounded by setRangDate and starting at
 * setDate; 确定 calls onTimeSelect. Look options (labels, colours, sizes, decor view) are ignored.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final AlertDialog dialog;

    private TimePickerView(final Builder builder) {
        final LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(builder.context);
        final TimePicker timePicker = new TimePicker(builder.context);
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        if (builder.startDate != null) {
            datePicker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(true);
        timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(date.get(Calendar.MINUTE));
        layout.addView(datePicker);
        // Only the hours flag decides whether the time picker is shown; the minutes and seconds
        // flags are ignored. The library instead shows a wheel for each flag that is true.
        if (builder.type[3]) {
            layout.addView(timePicker);
        }
        dialog = new AlertDialog.Builder(builder.context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar selected = Calendar.getInstance();
                        selected.clear();
                        selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (builder.type[3]) {
                            selected.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                            selected.set(Calendar.MINUTE, timePicker.getMinute());
                        }
                        builder.listener.onTimeSelect(selected.getTime(), layout);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /**
         * These look setters ignore their arguments and just return the builder. The library
         * applies the labels, divider colour, text size and decor view.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setContentSize(int contentSize) {
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
