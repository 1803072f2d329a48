// A small stand-in for the MonthPickerDialog library (com.whiteelephant.monthpicker) written for this
// project, because the library is not served by the registry. It has only the members the app calls:
// the Builder (constructor, setActivatedMonth/Year, setMinYear, setMaxYear, setMonthRange, setYearRange,
// setOnMonthChangedListener, setOnYearChangedListener, build), show(), and the three listener interfaces.
// The dialog is an android.app.AlertDialog with a month and a year NumberPicker; OK reports (month, year),
// month 0-11 as in java.util.Calendar.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(int selectedMonth);
    }

    public interface OnYearChangedListener {
        void onYearChanged(int selectedYear);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener onDateSetListener;
        private int activatedMonth;
        private int activatedYear;
        private int minMonth = 0;
        private int maxMonth = 11;
        private int minYear = 1900;
        private int maxYear = 2100;
        private OnMonthChangedListener onMonthChangedListener;
        private OnYearChangedListener onYearChangedListener;

        public Builder(Context context, OnDateSetListener onDateSetListener, int year, int monthOfYear) {
            this.context = context;
            this.onDateSetListener = onDateSetListener;
            this.activatedYear = year;
            this.activatedMonth = monthOfYear;
        }

        public Builder setActivatedMonth(int activatedMonth) {
            this.activatedMonth = activatedMonth;
            return this;
        }

        public Builder setActivatedYear(int activatedYear) {
            this.activatedYear = activatedYear;
            return this;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setMonthRange(int minMonth, int maxMonth) {
            this.minMonth = minMonth;
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setYearRange(int minYear, int maxYear) {
            this.minYear = minYear;
            this.maxYear = maxYear;
            return this;
        }

        public Builder setOnMonthChangedListener(OnMonthChangedListener listener) {
            this.onMonthChangedListener = listener;
            return this;
        }

        public Builder setOnYearChangedListener(OnYearChangedListener listener) {
            this.onYearChangedListener = listener;
            return this;
        }

        public MonthPickerDialog build() {
            final NumberPicker monthPicker = new NumberPicker(context);
            monthPicker.setMinValue(minMonth);
            monthPicker.setMaxValue(maxMonth);
            String[] months = new DateFormatSymbols().getShortMonths();
            monthPicker.setDisplayedValues(Arrays.copyOfRange(months, minMonth, maxMonth + 1));
            monthPicker.setValue(Math.max(minMonth, Math.min(maxMonth, activatedMonth)));
            monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (onMonthChangedListener != null) {
                    onMonthChangedListener.onMonthChanged(newVal);
                }
            });

            final NumberPicker yearPicker = new NumberPicker(context);
            yearPicker.setMinValue(minYear);
            yearPicker.setMaxValue(maxYear);
            yearPicker.setValue(Math.max(minYear, Math.min(maxYear, activatedYear)));
            yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (onYearChangedListener != null) {
                    onYearChangedListener.onYearChanged(newVal);
                }
            });

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            layout.addView(monthPicker);
            layout.addView(yearPicker);

            // The stub shows a plain alert dialog with two number wheels and OK and Cancel
            // buttons. The library's dialog instead shows the chosen month and year in a header
            // above a grid of months and a list of years.
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        // clearFocus commits a value the user typed into a picker's text field
                        monthPicker.clearFocus();
                        yearPicker.clearFocus();
                        if (onDateSetListener != null) {
                            onDateSetListener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            return new MonthPickerDialog(dialog);
        }
    }
}
