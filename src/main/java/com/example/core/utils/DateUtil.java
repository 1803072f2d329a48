/*
 * Static helpers that read the device clock or parse date and time strings and reformat them with
 * SimpleDateFormat. Most string methods parse with one pattern, such as "yyyy-MM-dd", then format
 * the resulting Date with another; there are no fields, and each call builds its own formatters. A
 * parse failure is printed and then becomes a null, an empty string, or a NullPointerException
 * from Objects.requireNonNull, depending on the method. Patterns without an explicit zone use the
 * default time zone, and most use the default locale for weekday, month and AM/PM text.
 */
package com.example.core.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class DateUtil {
    //get Current date & Time
    public static String returnCurrentDate() {

        Date date = Calendar.getInstance().getTime();

        // Formats the current instant in the default zone; HH gives hours 0-23, so an evening
        // reading ends like "21:05:09".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return dateFormat.format(date);
    }

    /**
     * Gives the same "yyyy-MM-dd" string for today as getCurrentDay and funCurrentDateIntoString.
     */
    public static String funCurrentDateOnly() {

        Date date = Calendar.getInstance().getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        return dateFormat.format(date);
    }

    public static Date funcCurrentTime12HourFormat() {
        Date currentTime = null;
        Date date = Calendar.getInstance().getTime();

        // Formats now and parses the string back, so the Date keeps only the hour and minute, set
        // on the formatter's base day (the epoch day in the default zone) rather than today; it
        // returns null if the parse fails.
        SimpleDateFormat localFormat = new SimpleDateFormat("HH:mm a");
        String localTime = localFormat.format(date);
        try{
            currentTime = localFormat.parse(localTime);
        }
        catch (ParseException e){
            e.printStackTrace();
        }
        return currentTime;
    }

    public static Date funcCurrentTime24HourFormat() {
        Date currTime = null;
        Date date = Calendar.getInstance().getTime();

        // Same round trip as the 12-hour version with "HH:mm", so only the time of day survives,
        // on the epoch day; null on failure.
        SimpleDateFormat localFormat = new SimpleDateFormat("HH:mm");
        String localTime = localFormat.format(date);
        try{
            currTime = localFormat.parse(localTime);
        }
        catch (ParseException e){
            e.printStackTrace();
        }
        return currTime;
    }

    public static String getCurrentDay() {
        Date day = new Date();
        return new SimpleDateFormat("yyyy-MM-dd").format(day);
    }

    public static String yesterdayDate() {
        String strdate = getCurrentDay();
        Date date = null;
        try {
            // Parsing today's string yields local midnight, which is the starting point for
            // stepping back a day.
            date = new SimpleDateFormat("yyyy-MM-dd").parse(strdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        // A failed parse leaves date null, and requireNonNull throws here.
        cal.setTime(Objects.requireNonNull(date));
        // Calendar.add rolls across month and year ends, so the first of a month yields the last
        // day of the previous month.
        cal.add(Calendar.DATE, -1);

        return returDateIntoString(cal.getTime());
    } //   return currently yesterday's Date

    /**
     * Used only by yesterdayDate to turn the Calendar result back into "yyyy-MM-dd".
     */
    private static String returDateIntoString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
    }

    public static String returDateOnly(Date date) {
        // Day of month as two digits, so day 7 gives "07".
        return new SimpleDateFormat("dd").format(date.getTime());
    }

    public static String returnDayOnly(Date date) {
        // "EE" gives the short weekday name in the default locale.
        return new SimpleDateFormat("EE").format(date.getTime());
    }

    //covert 24 Hour onto 12 Hours format
    public static String convert24HourInto12HourFormat(int hour, int min){

        String timeSet = "AM";
        // Maps 0 to 12 AM, 1-11 to AM, 12 to 12 PM, and 13 or more to hour minus 12 with PM; for
        // (21, 5) the hour becomes 9 and timeSet "PM".
        if (hour > 12) {
            hour -= 12;
            timeSet = "PM";
        } else if (hour == 0) {
            hour += 12;
        } else if (hour == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        String minute = "";
        // Pads single-digit minutes, so 5 becomes "05".
        if (min < 10)
            minute = "0" + min;
        else
            minute = String.valueOf(min);

        String hr = "";
        // Pads the hour the same way, so (21, 5) ends as "09:05 PM".
        if (hour < 10)
            hr = "0" + hour;
        else
            hr = String.valueOf(hour);

        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hr).append(':')
                .append(minute).append(" ").append(timeSet).toString();
        return aTime;
    }

    public static String returnDateFormat_yyyymmdd(Date date){
        // Same output as the private returDateIntoString.
        return new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
    }

    public static String returnMonthNameOnly(String strDate){
        // Locale.ENGLISH fixes the abbreviated month text whatever the device locale; unparsable
        // input ends in a NullPointerException at requireNonNull.
        SimpleDateFormat sdfOutput = new SimpleDateFormat("MMM", Locale.ENGLISH);
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        String fOutput = null;
        try {
            date = sdfInput.parse(strDate);
        }
        catch (ParseException e){
            e.printStackTrace();
        }
        fOutput = sdfOutput.format(Objects.requireNonNull(date));
        return fOutput;
    }

    //get days only
    public static String getDaysOnly(String strDate) {

        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        // "EEE" gives the short weekday name in the default locale; if the input does not parse,
        // fOutput stays "".
        SimpleDateFormat sdfOutput = new SimpleDateFormat("EEE");
        String fOutput = "";
        try {
            fOutput = sdfOutput.format(Objects.requireNonNull(sdfInput.parse(strDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fOutput;
    }

    //get date only
    public static String getDateOnlyForVacancy(String strDate) {

        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        // Two-digit day of month, or "" when the input does not parse.
        SimpleDateFormat sdfOutput = new SimpleDateFormat("dd");
        String fOutput = "";
        try {
            fOutput = sdfOutput.format(Objects.requireNonNull(sdfInput.parse(strDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fOutput;
    }

    //get month only
    public static String getMonthOnlyForVacancy(String strDate) {

        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        // Two-digit month number, or "" on failure.
        SimpleDateFormat sdfOutput = new SimpleDateFormat("MM");
        String fOutput = "";
        try {
            fOutput = sdfOutput.format(Objects.requireNonNull(sdfInput.parse(strDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fOutput;
    }

    //get year only
    public static String getYearOnlyForVacancy(String strDate) {

        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        // Four-digit year, or "" on failure.
        SimpleDateFormat sdfOutput = new SimpleDateFormat("yyyy");
        String fOutput = "";
        try {
            fOutput = sdfOutput.format(Objects.requireNonNull(sdfInput.parse(strDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fOutput;
    }

    //get minute only
    public static String getMinuteOnlyForForm(String Time) {

        // Takes the minutes from "HH:mm", so "21:05" gives "05"; "" on failure.
        SimpleDateFormat sdfInput = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdfOutput = new SimpleDateFormat("mm");
        String fOutput = "";
        try {
            fOutput = sdfOutput.format(Objects.requireNonNull(sdfInput.parse(Time)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fOutput;
    }

    //get hour only
    public static String getHourOnlyForForm(String Time) {

        // Takes the hours from "HH:mm", so "21:05" gives "21"; "" on failure.
        SimpleDateFormat sdfInput = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdfOutput = new SimpleDateFormat("HH");
        String fOutput = "";
        try {
            fOutput = sdfOutput.format(Objects.requireNonNull(sdfInput.parse(Time)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fOutput;
    }

    public static String returnDateFormat_ddEEEEyyyy(String Date){

        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        // Output is the day number, the full weekday name in the default locale and the year;
        // unparsable input throws at requireNonNull.
        SimpleDateFormat sdfOutput = new SimpleDateFormat("dd EEEE yyyy");
        Date date = null;
        String fOutput = null;
        try {
            date = sdfInput.parse(Date);

        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        fOutput = sdfOutput.format(Objects.requireNonNull(date));
        return fOutput;
    }

    //parse a time string into a Date
    public static Date parseTimeOfDay(String Date, boolean is24hour) {

        Date date = null;
        try {
            // is24hour picks "HH:mm" or "hh:mm a"; either way only the time is set, on the epoch
            // day, so "09:05 PM" and "21:05" give the same Date.
            if (is24hour)
                date = new SimpleDateFormat("HH:mm").parse(Date);
            else date = new SimpleDateFormat("hh:mm a").parse(Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The Calendar round trip returns the same instant that was parsed; a null date throws at
        // requireNonNull.
        Calendar cal = Calendar.getInstance();
        cal.setTime(Objects.requireNonNull(date));
        return cal.getTime();
    }


    public static String convertDateIntoTimeOnly(String Date) {
        // The input needs a "yyyy-MM-dd HH:mm" prefix; its time comes back in 12-hour form, so a
        // "21:05" time gives "09:05 PM", which is also printed to standard output; null on
        // failure.
        DateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        DateFormat sdfOutput = new SimpleDateFormat("hh:mm aa");
        String fOutput = null;
        try {
            fOutput = sdfOutput.format(Objects.requireNonNull(sdfInput.parse(Date)));
            System.out.println(fOutput);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return fOutput;
    }

    public static String funCurrentDateIntoString(){
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdfOutput = new SimpleDateFormat("yyyy-MM-dd");
        return sdfOutput.format(date);
    }

    public static Date funCurrentDate(){
        Date date = Calendar.getInstance().getTime();
        Date today = null;

        // Formatting then parsing drops the time of day, giving today's local midnight; null on
        // failure.
        SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd");
        String localDate = localFormat.format(date);
        try
        {
            today = localFormat.parse(localDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return today;
    }

    public static String funDDMMYYYY(String Date){
        // Reorders "yyyy-MM-dd" into "dd-MM-yyyy"; "" on failure.
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        String newDate = "";
        try {
            Date date = sdfInput.parse(Date);
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            newDate = formatter.format(Objects.requireNonNull(date));
        }catch (ParseException e){
            e.printStackTrace();
        }
        return newDate;
    }

    public static String funDateFormate_DDMM(String Date){
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        // Output is the day, the abbreviated month in the default locale, a comma and the year;
        // unparsable input throws at requireNonNull.
        SimpleDateFormat sdfOutput = new SimpleDateFormat("dd MMM, yyyy");
        Date date = null;
        String fOutput = null;
        try {
            date = sdfInput.parse(Date);

        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        fOutput = sdfOutput.format(Objects.requireNonNull(date));
        return fOutput;
    }

    public static String funConvertLocalToUTCTimeformat(){
        SimpleDateFormat Simpleformatter = new SimpleDateFormat("hh:mm a");
        // Shows the current instant as 12-hour time in UTC instead of the device zone.
        Simpleformatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcTime = Simpleformatter.format(new Date());
        return utcTime;
    }

    public static String funcConvertUTCToLocalTimeFormat(String utcTime){
        String conversionTime = "";
        try {
            // The time is read as UTC on the epoch day, and the same instant is then formatted in
            // the device's zone.
            SimpleDateFormat utcFromat = new SimpleDateFormat("hh:mm a");
            utcFromat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date myDate = utcFromat.parse(utcTime);
            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
            outputFormat.setTimeZone(TimeZone.getTimeZone(getCurrentTimeZone()));
            conversionTime = outputFormat.format(Objects.requireNonNull(myDate));
        }catch (Exception e){
            e.printStackTrace();
        }

        return conversionTime;
    }

    private static String getCurrentTimeZone() {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        // Printing the display name to standard output is a side effect; the ID is returned
        // because TimeZone.getTimeZone looks zones up by ID.
        System.out.println(tz.getDisplayName());
        return tz.getID();
    }

    public static String convertMonthOnly(String Date) {

        // The input must include seconds; the output is the full weekday, abbreviated month, day
        // and year, which is also printed; null on failure.
        DateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat sdfOutput = new SimpleDateFormat("EEEE, MMM dd, yyyy");
        Date date = null;
        String fOutput = null;
        try {
            date = sdfInput.parse(Date);

            fOutput = sdfOutput.format(Objects.requireNonNull(date));
            System.out.println(fOutput);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fOutput;
    }

    public static String getDate_YYYYMMDD(String Date){
        // Reverses funDDMMYYYY by turning "dd-MM-yyyy" into "yyyy-MM-dd"; "" on failure.
        SimpleDateFormat sdfInput = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat sdfOutput = new SimpleDateFormat("yyyy-MM-dd");
        String fOutput = "";
        try {
            fOutput = sdfOutput.format(Objects.requireNonNull(sdfInput.parse(Date)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fOutput;
    }

    public static Date  funcStringIntoDateFormat(String Date){
        // Unlike most helpers here, this returns null on a parse failure instead of throwing; a
        // valid result is local midnight of that day.
        SimpleDateFormat sdfInput = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = sdfInput.parse(Date);
        }
        catch (ParseException e){
            e.printStackTrace();
        }
        return date;
    }

    public static String funDateFormate_DDMMMMYY(String Date){

        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        // "MMMM" gives the full month name in the default locale; unparsable input throws at
        // requireNonNull.
        SimpleDateFormat output = new SimpleDateFormat("dd MMMM, yyyy");
        Date date = null;
        try {
            date = sdfInput.parse(Date);
        }
        catch (ParseException e){
            e.printStackTrace();
        }

        return output.format(Objects.requireNonNull(date));
    }


    public static String funcTime(String Date){
        // Expects a 12-hour time with an AM/PM marker after the date, and keeps only "hh:mm a"; ""
        // on failure.
        DateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        DateFormat sdfOuptut = new SimpleDateFormat("hh:mm a");
        String fOutput = "";
        try {
            fOutput = sdfOuptut.format(Objects.requireNonNull(sdfInput.parse(Date)));
        }
        catch (ParseException e){
            e.printStackTrace();
        }

        return fOutput;
    }

    public static String funcTime24HourFormat_UI(String Date){
        // Keeps only the 24-hour time from "yyyy-MM-dd HH:mm" input; "" on failure.
        DateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        DateFormat sdfOuptut = new SimpleDateFormat("HH:mm");
        String fOutput = "";
        try {
            fOutput = sdfOuptut.format(Objects.requireNonNull(sdfInput.parse(Date)));
        }
        catch (ParseException e){
            e.printStackTrace();
        }

        return fOutput;
    }

    public static String getTimeInto24HourFormat(String Time){

        // Converts 12-hour text to 24-hour, so "09:05 PM" gives "21:05" and "12:30 AM" gives
        // "00:30".
        DateFormat sdfInput = new SimpleDateFormat("hh:mm a");
        DateFormat sdfOuptut = new SimpleDateFormat("HH:mm");
        String fOutput = "";
        try {
            fOutput = sdfOuptut.format(Objects.requireNonNull(sdfInput.parse(Time)));
        }
        catch (ParseException e){
            e.printStackTrace();
        }

        return fOutput;
    }

    /////24 Hour works as "21:14"
    public static String func24HrTimeTotalHour(String Date){
        // Uses the same patterns as funcTime24HourFormat_UI, so both return identical strings for
        // the same input.
        DateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        DateFormat sdfOuptut = new SimpleDateFormat("HH:mm");
        String fOutput = "";
        try {
            fOutput = sdfOuptut.format(Objects.requireNonNull(sdfInput.parse(Date)));//HH: 24hr, hh: 12hr
        }
        catch (ParseException e){
            e.printStackTrace();
        }

        return fOutput;
    }

    /////12 Hour works as "09:14 PM"
    public static String func12HrTimeTotalHour(String Date){
        // Uses the same patterns as funcTime, so both return identical strings for the same input.
        DateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        DateFormat sdfOuptut = new SimpleDateFormat("hh:mm a");
        String fOutput = "";
        try {
            fOutput = sdfOuptut.format(Objects.requireNonNull(sdfInput.parse(Date)));
        }
        catch (ParseException e){
            e.printStackTrace();
        }

        return fOutput;
    }

    public static String funcDateOnly_YYYYMMDDformat(String Date){
        // Drops the time part; parse(String) reads only the prefix it needs, so input with
        // trailing seconds is accepted too.
        DateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        DateFormat sdfOuptut = new SimpleDateFormat("yyyy-MM-dd");
        String fOutput = "";
        try {
            fOutput = sdfOuptut.format(Objects.requireNonNull(sdfInput.parse(Date)));
        }
        catch (ParseException e){
            e.printStackTrace();
        }
        return fOutput;
    }
}
