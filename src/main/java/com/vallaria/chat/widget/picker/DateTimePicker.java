/*
 * Wraps a DatePickerDialog that the constructor opens on today's date. The chained setters narrow
 * the range and move the starting day, and the dialog reports the picked day back to this object,
 * which turns it into a Date for the listener.
 */
package com.vallaria.chat.widget.picker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A day picker in a dialog: limited to a range, opened at a day, and confirming with the chosen
 * day.
 */
public class DateTimePicker implements DatePickerDialog.OnDateSetListener {

    public interface OnConfirmListener {
        void onConfirm(Date date, View view);
    }

    private final DatePickerDialog dialog;
    private OnConfirmListener listener;

    private DateTimePicker(Context context) {
        Calendar now = Calendar.getInstance();
        dialog = new DatePickerDialog(context, this, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));
    }

    public static DateTimePicker newInstance(Context context) {
        return new DateTimePicker(context);
    }

    public DateTimePicker setRangeDate(Calendar start, Calendar end) {
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        return this;
    }

    public DateTimePicker setDate(Calendar date) {
        // Calendar months count from 0 and updateDate takes them the same way, so the month passes
        // through unchanged.
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        return this;
    }

    public DateTimePicker setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // With no listener set, a confirmed day goes nowhere.
        if (listener != null) {
            Calendar date = Calendar.getInstance();
            // clear() wipes the current time of day, so the Date is local midnight of the picked
            // day; 1990, 5, 1 gives 1 June 1990 at 00:00.
            date.clear();
            date.set(year, month, dayOfMonth);
            listener.onConfirm(date.getTime(), view);
        }
    }
}
