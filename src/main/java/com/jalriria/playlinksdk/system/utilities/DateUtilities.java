/*
 * Static date helpers for UTC calendar-day comparison, UTC and offset-bearing timestamp strings,
 * ISO-8601 parsing, and age in whole years. Day counting uses one private helper to cut both
 * instants to midnight in UTC, then divides by the day length. The age and ISO helpers use the
 * device's default time zone through SimpleDateFormat and Joda-Time.
 */
package com.jalriria.playlinksdk.system.utilities;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtilities {

    public static boolean isSameCalendarDay(Date date, Date other) {
        return countCalendarDaysBetweenDates(date, other) == 0;
    }

    public static int countCalendarDaysBetweenDates(Date date, Date other) {
        Calendar day = extractCalendarDay(date);
        Calendar otherDay = extractCalendarDay(other);
        // Both values are UTC midnights, so the difference is a whole multiple of the day length.
        // For example, 23:30 UTC and 00:30 UTC the next day are one hour apart yet give 1.
        // Math.abs makes the order of the arguments irrelevant.
        int diff = (int) Math.abs((otherDay.getTimeInMillis() - day.getTimeInMillis()) / MILLISECONDS_IN_DAY);

        return diff;
    }


    /**
     * 24 × 60 × 60 × 1000 milliseconds. This is exact here because the calendars are in UTC, which
     * has no daylight-saving shifts.
     */
    public static final int MILLISECONDS_IN_DAY = 86400000;

    public static final TimeZone UTC_TIMEZONE = TimeZone.getTimeZone("UTC");

    private static Calendar extractCalendarDay(Date date) {
        // Each call gets a fresh UTC calendar, so the cut to midnight below happens in UTC rather
        // than in the device's zone.
        Calendar calendar = getCurrentDateUTC();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }

    public static Calendar getCurrentDateUTC() {
        return Calendar.getInstance(UTC_TIMEZONE);
    }

    public static String convertToBiTimeStamp(Date date) {
        if (date == null) {
            date = new Date();
        }
        // No zone suffix is printed, so the text is UTC only by this convention. A null date
        // formats the current time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcTime = sdf.format(date);
        return utcTime;
    }

    public static int CalculateAgeFromDate(Date birthDate) {
        int age = 0;
        if (birthDate == null) {
            return age;
        }
        final String YEAR_FORMAT = "yyyy";
        final String MONTH_FORMAT = "MM";
        final String DAY_FORMAT = "dd";

        // Year, month and day are read in the device's default zone, the same zone the no-argument
        // LocalDate uses for today.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YEAR_FORMAT);
        String birthYearStr = simpleDateFormat.format(birthDate);
        simpleDateFormat = new SimpleDateFormat(MONTH_FORMAT);
        String birthMonthStr = simpleDateFormat.format(birthDate);
        simpleDateFormat = new SimpleDateFormat(DAY_FORMAT);
        String birthDayStr = simpleDateFormat.format(birthDate);

        int birthYear = Integer.parseInt(birthYearStr);
        int birthMonth = Integer.parseInt(birthMonthStr);
        int birthDay = Integer.parseInt(birthDayStr);

        LocalDate birthLocalDate = new LocalDate(birthYear, birthMonth, birthDay);

        LocalDate nowLocalDate = new LocalDate();

        // yearsBetween counts completed years only: if the birthday falls tomorrow, the result is
        // one less than the difference of the year numbers.
        Years years = Years.yearsBetween(birthLocalDate, nowLocalDate);

        age = years.getYears();

        return age;
    }

    public static String getISO8601StringFromTimestamp(Date timestampAsDate) {
        String ISOAsString = "";
        // ZZ prints the zone offset with a colon, such as +02:00, taken from the DateTime's
        // default zone.
        DateTimeFormatter isoFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZ");
        DateTime dateTime;
        if (timestampAsDate == null) {
            dateTime = new DateTime(new Date());
        } else {
            dateTime = new DateTime(timestampAsDate);
        }
        ISOAsString = isoFormat.print(dateTime);
        return ISOAsString;
    }

    public static Date getTimestampFromISO8601String(String ISOAsString) {
        // This dereference makes a null argument throw NullPointerException here, outside the try,
        // instead of returning null.
        ISOAsString.getClass();
        DateTime dateTime;
        Date timestampAsDate = null;
        try {
            // Joda parses the text as ISO-8601. Unparseable input is logged, and the method
            // returns null.
            dateTime = new DateTime(ISOAsString);
            timestampAsDate = dateTime.toDate();
        } catch (Exception e) {
            Log.d("PlaylinkSDK", "getTimestampFromISO8601String error "+e.getMessage());
        }
        return timestampAsDate;
    }

}
