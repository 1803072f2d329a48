package com.example.core.utils;

import com.example.core.model.WeeklyVacancyDateModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Week helpers for the weekly date strips and timesheet ranges. Weeks run Monday to Sunday
 * (the history screen labels a week as e.g. "Mar 4-10", Monday 4 to Sunday 10). Dates are in the
 * device default time zone, at midnight.
 */
public class CalanderUtil {

    /**
     * The seven days, Monday first, of the week that is "week" weeks away from the current one:
     * 0 is this week, -1 the previous, 1 the next.
     */
    public static ArrayList<WeeklyVacancyDateModel> getWeekDays(int week) {
        Calendar calendar = mondayOf(new Date());
        // Adding whole days keeps the Monday: week -1 from Monday 11 gives Monday 4.
        calendar.add(Calendar.DAY_OF_MONTH, week * 7);
        ArrayList<WeeklyVacancyDateModel> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            WeeklyVacancyDateModel model = new WeeklyVacancyDateModel();
            model.setDate(calendar.getTime());
            days.add(model);
            // Calendar carries over month and year ends, e.g. Tuesday 31 Dec is followed by
            // Wednesday 1 Jan.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * The days as "yyyy-MM-dd" of the week holding the given date, Monday first, for the given
     * number of weeks (7 entries for 1 week).
     */
    public static String[] getSelectedWeekDays(Date date, int weeks) {
        Calendar calendar = mondayOf(date);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // 0 weeks gives an empty array; a negative count throws NegativeArraySizeException.
        String[] days = new String[weeks * 7];
        for (int i = 0; i < days.length; i++) {
            days[i] = dateFormat.format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * A number naming the week that holds the given "yyyy-MM-dd" date, to compare with
     * getCurrentWeek(). It is the Monday of that week as yyyyMMdd, so it is unique across years.
     * An unreadable date gives -1.
     */
    public static int getCurrentWeekWithSelectedDate(String date) {
        try {
            Date selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            return weekNumber(selectedDate);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return -1;
        }
    }

    // The number of the current week, in the form of getCurrentWeekWithSelectedDate.
    public static int getCurrentWeek() {
        return weekNumber(new Date());
    }

    /**
     * Wednesday 2024-03-06 has Monday 2024-03-04, so it gives 20240304.
     */
    private static int weekNumber(Date date) {
        // Locale.US keeps the digits ASCII for parseInt.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(mondayOf(date).getTime()));
    }

    // Midnight of the Monday on or before the given date.
    private static Calendar mondayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Clearing the time makes every date of one day give the same instant.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so Sunday goes back six days.
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Monday (2) goes back 0 days, Saturday (7) goes back 5.
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        return calendar;
    }
}
