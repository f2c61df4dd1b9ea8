/*
 * Converts between the app's yyyyMMddHHmmss timestamps, yyyyMMdd date strings, java.util.Date and
 * the device's locale date formats. Fixed-format strings are parsed by slicing fixed character
 * positions into a GregorianCalendar. Locale strings go through Android's DateFormat for the given
 * Context. Three of the conversions swallow parse errors and return a default date instead of
 * failing.
 */
package mobi.branelio.brainchallenge.utils;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

    // ISO Datetime FORMAT: "yyyyMMddHHmmss"
    public static String getISODatetime() {
        Calendar today = new GregorianCalendar();
        // No locale is given, so the default locale formats the digits. A time of 14:07:09 ends
        // the string with 140709.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

        return df.format(today.getTime());
    }

    //Get the current date
    public static String getDate(Context context) {
        Calendar today = Calendar.getInstance();
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);

        return dateFormat.format(today.getTime());
    }

    //Get the date one month ago
    public static String getDateSubtractMonth(Context context) {
        Calendar today = Calendar.getInstance();
        // Calendar.add clamps the day of month, so day 31 becomes the last day of a shorter
        // previous month.
        today.add(Calendar.MONTH, -1);
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);

        return dateFormat.format(today.getTime());
    }

    //Convert from ISO date string to java.util.Date object (yyyyMMddHHmmss)
    public static Date getDateFromISODate(String isoDate) throws Exception {
        // The input must hold at least 14 characters. Otherwise substring throws, and non-digit
        // text makes parseInt throw; both errors reach the caller.
        String year = isoDate.substring(0, 4);
        String month = isoDate.substring(4, 6);
        String day = isoDate.substring(6, 8);
        String hours = isoDate.substring(8, 10);
        String minutes = isoDate.substring(10, 12);
        String seconds = isoDate.substring(12, 14);

        // One is subtracted from the month because Calendar months start at 0. The calendar is
        // lenient, so month 13 rolls into January of the next year.
        GregorianCalendar cal = new GregorianCalendar(
                Integer.parseInt(year),
                Integer.parseInt(month) - 1,
                Integer.parseInt(day),
                Integer.parseInt(hours),
                Integer.parseInt(minutes),
                Integer.parseInt(seconds));

        return cal.getTime();
    }

    //Convert from ISO date string to Locale date string (yyyyMMddHHmmss)
    public static String formatISODateToLocaleDate(String isodatetime, Context context) {
        GregorianCalendar cal;
        Date date;

        // Only the first 8 characters are used. A shorter string throws here, outside the try.
        String year = isodatetime.substring(0, 4);
        String month = isodatetime.substring(4, 6);
        String day = isodatetime.substring(6, 8);

        try {
            cal = new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            // Month index 1 means February here, because Calendar months are zero-based.
            cal = new GregorianCalendar(2000, 1, 1);
            Log.e("Helpers", e.getMessage());
        }
        java.text.DateFormat formatter = DateFormat.getDateFormat(context);
        date = cal.getTime();

        return formatter.format(date);
    }

    //Convert from ISO date string to Locale datetime string (yyyyMMddHHmmss)
    public static String formatISODateToLocaleDateTime(String isodatetime, Context context) {

        String year = isodatetime.substring(0, 4);
        String month = isodatetime.substring(4, 6);
        String day = isodatetime.substring(6, 8);
        String hours = isodatetime.substring(8, 10);
        String minutes = isodatetime.substring(10, 12);
        String seconds = isodatetime.substring(12, 14);

        GregorianCalendar cal = new GregorianCalendar(
                Integer.parseInt(year),
                Integer.parseInt(month) - 1,
                Integer.parseInt(day),
                Integer.parseInt(hours),
                Integer.parseInt(minutes),
                Integer.parseInt(seconds));

        SimpleDateFormat formatter;

        // From API 18, the pattern comes from the locale's best order for all six fields. Older
        // versions use a fixed day-first pattern.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String df = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMddHHmmss");
            formatter = new SimpleDateFormat(df);
        } else {
            formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        }

        return formatter.format(cal.getTime());
    }

    //Convert from locale date string to ISO date string
    public static String formatLocaleDateToISODate(String localedate, Context context) {
        java.text.DateFormat formatter = DateFormat.getDateFormat(context);
        Date date = null;
        GregorianCalendar cal = new GregorianCalendar();

        try {
            // If parsing fails, cal keeps the current time, so today's date is returned.
            date = formatter.parse(localedate);
            cal.setTime(date);
        } catch (ParseException e) {
            Log.d("Helpers", e.getMessage());
        }

        String year = String.valueOf(cal.get(Calendar.YEAR));
        String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));

        // Pads month and day to two digits, so month index 2 becomes "03". The year is not padded.
        month = (cal.get(Calendar.MONTH) + 1 < 10) ? "0" + month : month;
        day = (cal.get(Calendar.DAY_OF_MONTH) < 10) ? "0" + day : day;

        return year + month + day;
    }

    //Convert from date string to ISO date string
    public static String getISODateFromDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = null;
        GregorianCalendar cal = new GregorianCalendar();

        try {
            // Expects yyyy-MM-dd input and returns the same date without dashes. A parse failure
            // leaves cal at today.
            dt = formatter.parse(date);
            cal.setTime(dt);
        } catch (ParseException e) {
            Log.d("Helpers", e.getMessage());
        }

        String year = String.valueOf(cal.get(Calendar.YEAR));
        String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));

        month = (cal.get(Calendar.MONTH) + 1 < 10) ? "0" + month : month;
        day = (cal.get(Calendar.DAY_OF_MONTH) < 10) ? "0" + day : day;

        return year + month + day;
    }
}
