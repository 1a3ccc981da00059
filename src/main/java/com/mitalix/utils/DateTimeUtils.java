/*
 * Static helpers for an Android UI. They show date and time picker dialogs and write the chosen
 * value as text into a TextView or EditText. They also reorder the parts of hyphen-separated date
 * strings, convert text between SimpleDateFormat and java.time patterns, and compute day counts or
 * elapsed-time strings. The picker methods store the current clock or a parsed preset in shared
 * static fields, hand those to the dialog as its start value, and return as soon as show() is
 * called. The listener runs later, on confirmation, and reads the same fields, so a later
 * date-picker call changes what an already open date dialog compares against. Several helpers also
 * log through Log or print to standard output.
 */
package com.mitalix.utils;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {
    /**
     * Written by the 12-hour picker listeners as the hour, the minute and "00" joined as unpadded
     * numbers in 24-hour form. So 14:30 gives "143000" and 9:05 gives "9500". It is set before the
     * hour is converted to 12-hour form.
     */
    public static String time;
    final public static String ymd = "yyyyMMdd";
    final public static String YMD_HMS = "yyyy-MM-dd HH:mm:ss";
    final public static String HMS = "HH:mm:ss";
    final public static String HM = "HH:mm";
    final public static String YMD = "yyyy-MM-dd";
    final public static String DMY = "dd-MM-yyyy";
    /**
     * hh is the 1–12 hour. DATE_FORMAT carries no AM/PM marker, while DATE_TWELVE_HR adds one
     * through the trailing "a".
     */
    final public static String DATE_FORMAT = "yyyy-MM-dd hh:mm:ss";
    final public static String DATE_TWELVE_HR = "yyyy-MM-dd hh:mm:ss a";
    /**
     * Scratch values shared by the picker methods. Each picker overwrites the ones it uses, the
     * dialog opens on them, and the date listeners compare against them when the user confirms.
     * currentMonth holds Calendar.MONTH, which counts from 0, so March is 2.
     */
    public static int currentHour;
    public static int currentMinute;
    public static int currentSeconds;
    public static int currentDay;
    public static int currentMonth;
    public static int currentYear;
    /**
     * Shared formatters in the default locale and zone. TWELVE_TF writes e.g. "02:05PM" with no
     * space, and the _NEW pair carries a full date with seconds. convertTo12HoursFormat and
     * convertTo24HoursFormat each pair one parser with one formatter from this group.
     */
    public static final DateFormat TWELVE_TF = new SimpleDateFormat("hh:mma");
    public static final DateFormat TWENTY_FOUR_TF = new SimpleDateFormat("HH:mm");
    public static final DateFormat TWELVE_TF_NEW = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
    public static final DateFormat TWENTY_FOUR_TF_NEW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static String cmpfdate, cmptdate, cmpftime, cmpttime;
    public static int myFlg = 0;
    /**
     * Values for the dateFlg argument of the date pickers. In the EditText and YYMMDD pickers,
     * FLAG_ONLY_NEW rejects days before today inside the listener. FLAG_OLD_AND_NEW accepts any
     * day. FLAG_OLD_ONLY, in the EditText picker, caps the picker at today and writes the day
     * unpadded.
     */
    public static final int FLAG_ONLY_NEW = 1;
    public static final int FLAG_OLD_AND_NEW = 2;
    public static final int FLAG_OLD_ONLY = 3;
    public static String aTime = "";

    /**
     * Opens a 12-hour picker on the current time and returns "" right away. When the user
     * confirms, the listener writes "hh:mmAM" or "hh:mmPM" into the view and updates the shared
     * time field. The current* time fields are overwritten as a side effect.
     */
    public static String showTimePickerDialog(Context ctx, final TextView etxtStartTime) {
        Calendar c = Calendar.getInstance();
        currentHour = c.get(Calendar.HOUR_OF_DAY);
        currentMinute = c.get(Calendar.MINUTE);
        currentSeconds = c.get(Calendar.SECOND);

        // time picker dialog
        TimePickerDialog tpd = new TimePickerDialog(ctx,
                new TimePickerDialog.OnTimeSetListener() {

                    // Called when the user presses set, after showTimePickerDialog has already
                    // returned. sHour arrives as 0–23 whatever face the dialog shows.
                    @Override
                    public void onTimeSet(TimePicker view, int sHour,
                            int sMinute) {
                        // Captured before the 12-hour conversion below changes sHour, so it keeps
                        // the 24-hour value.
                        time = "" + sHour + sMinute + "00";
                        String AM_PM = "";
                        
                        // Hours 13 to 23 are shown as 01 to 11 with PM, so 14:05 becomes
                        // "02:05PM"; noon is 12 PM and midnight 12 AM. The marker is appended
                        // with no space.
                        if (sHour >= 12) {
                        	if (sHour > 12) sHour = sHour - 12;
                        	AM_PM ="PM";
                        } else {
                        	if (sHour == 0) sHour = 12;
                        	AM_PM ="AM";
                        }
                        
                        String formatedHour = "";
                        String formatedMinute = "";
                        
                        // Both parts are zero-padded to two digits, so hour 9 becomes "09" and
                        // minute 5 becomes "05". After conversion the hour is 1–12 and the minute
                        // 0–59.
                        if (sHour < 10) {
                        	formatedHour = "0"+sHour;
                        } else {
                        	formatedHour = ""+sHour;
                        }
                        
                        if(sMinute < 10){
                        	formatedMinute = "0"+sMinute;
                        } else {
                        	formatedMinute = ""+sMinute;
                        }
                        
                        // 14:05 is written as "02:05PM" and 0:30 as "12:30AM".
                        etxtStartTime.setText(formatedHour + ":"	+ formatedMinute + AM_PM);
                    }
                }, currentHour, currentMinute, false);

        // show() returns before the user chooses anything, so the "" returned below carries no
        // result.
        tpd.show();
        return "";
    }

    /**
     * Same behaviour as showTimePickerDialog. A 12-hour face is preset to now, and the listener
     * writes the padded "hh:mmAM/PM" text and sets time.
     */
    public static String showTimePickerDialogNew(Context ctx, final TextView etxtStartTime) {
        Calendar c = Calendar.getInstance();
        currentHour = c.get(Calendar.HOUR_OF_DAY);
        currentMinute = c.get(Calendar.MINUTE);
        currentSeconds = c.get(Calendar.SECOND);

        // time picker dialog
        TimePickerDialog tpd = new TimePickerDialog(ctx,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int sHour,
                                          int sMinute) {
                        time = "" + sHour + sMinute + "00";
                        String AM_PM = "";

                        // Hours 12–23 map to PM, with 13–23 reduced by 12; hour 0 becomes 12 AM.
                        // So 12:00 prints "12:00PM" and 00:00 prints "12:00AM".
                        if (sHour >= 12) {
                            if (sHour > 12) sHour = sHour - 12;
                            AM_PM ="PM";
                        } else {
                            if (sHour == 0) sHour = 12;
                            AM_PM ="AM";
                        }

                        String formatedHour = "";
                        String formatedMinute = "";

                        if (sHour < 10) {
                            formatedHour = "0"+sHour;
                        } else {
                            formatedHour = ""+sHour;
                        }

                        if(sMinute < 10){
                            formatedMinute = "0"+sMinute;
                        } else {
                            formatedMinute = ""+sMinute;
                        }

                        etxtStartTime.setText(formatedHour + ":"	+ formatedMinute + AM_PM);
                    }
                }, currentHour, currentMinute, false);

        tpd.show();
        return "";
    }

    /**
     * Opens a picker preset to now. On confirm it writes the 0–23 hour and the minute rounded to
     * five, both unpadded. The last constructor argument is false, so the dialog face shows
     * 12-hour form while the written text uses the 24-hour value.
     */
    public static String showTime24HourPickerDialog(Context ctx, final TextView etxtStartTime) {
        Calendar c = Calendar.getInstance();

        currentHour = c.get(Calendar.HOUR_OF_DAY);
        currentMinute = c.get(Calendar.MINUTE);
        currentSeconds = c.get(Calendar.SECOND);
        // time picker dialog
        TimePickerDialog tpd = new TimePickerDialog(ctx,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int sHour, int sMinute) {
                        // roundTo5 can return 60: 14:58 rounds to 60, so the hour moves to 15 and
                        // the minute to 0. Other minutes stay within 0–55, e.g. 14:12 gives 14:10.
                        int min = roundTo5(sMinute);
                        if (min == 60) {
                            sHour = sHour + 1;
                            sMinute = 0;
                        } else {
                            sMinute = min;
                        }
                        // No zero padding here, so 15:00 is written "15:0" and 9:05 is written
                        // "9:5".
                        etxtStartTime.setText(sHour + ":" + sMinute );
                    }
                }, currentHour, currentMinute, false);

        tpd.show();
        return "";
    }

    /**
     * Presets the dialog from time, which must be "H:mm"-like text. split(":") needs at least two
     * parts, or the indexing throws ArrayIndexOutOfBoundsException; non-digit parts throw
     * NumberFormatException. Both failures happen before the dialog opens. This dialog uses the
     * 24-hour face.
     */
    public static String showTime24HourPickerDialog(Context ctx, final String time, final TextView etxtStartTime) {
        Calendar c = Calendar.getInstance();
        String[] hourAndMinute = time.split(":");
        currentHour = Integer.parseInt(hourAndMinute[0]);
        currentMinute = Integer.parseInt(hourAndMinute[1]);
        currentSeconds = 0;
        // time picker dialog
        TimePickerDialog tpd = new TimePickerDialog(ctx,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int sHour, int sMinute) {
                        // Minutes are snapped to the nearest five. A result of 60 carries one
                        // hour, so 9:58 becomes 10:00.
                        int min = roundTo5(sMinute);
                        if (min == 60) {
                            sHour = sHour + 1;
                            sMinute = 0;
                        } else {
                            sMinute = min;
                        }
                        // Only the minute is padded: 9:03 rounds to 9:05 and is written "9:05",
                        // while the hour stays "9".
                        if (sMinute < 10) {
                            etxtStartTime.setText(sHour + ":0" + sMinute );
                        } else {
                            etxtStartTime.setText(sHour + ":" + sMinute);
                        }
                    }
                }, currentHour, currentMinute, true);

        tpd.show();
        return "";
    }

    /**
     * EditText counterpart of the previous overload, with identical parsing, rounding and output.
     * A pick of 7:58 is written "8:00".
     */
    public static String showTime24HourPickerDialog(Context ctx, final String time, final EditText etxtStartTime) {
        Calendar c = Calendar.getInstance();
        String[] hourAndMinute = time.split(":");
        currentHour = Integer.parseInt(hourAndMinute[0]);
        currentMinute = Integer.parseInt(hourAndMinute[1]);
        currentSeconds = 0;
        // time picker dialog
        TimePickerDialog tpd = new TimePickerDialog(ctx,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int sHour, int sMinute) {
                        int min = roundTo5(sMinute);
                        if (min == 60) {
                            sHour = sHour + 1;
                            sMinute = 0;
                        } else {
                            sMinute = min;
                        }
                        if (sMinute < 10) {
                            etxtStartTime.setText(sHour + ":0" + sMinute );
                        } else {
                            etxtStartTime.setText(sHour + ":" + sMinute);
                        }
                    }
                }, currentHour, currentMinute, true);

        tpd.show();
        return "";
    }

    /**
     * Presets a 24-hour dialog from time ("H:mm"). On confirm it accepts the pick only if it is
     * not earlier than the clock at that moment, comparing hour and minute of the day with no date
     * involved. A later hour is written as "H:mm" with a padded minute. An earlier hour shows a
     * toast and writes nothing. The same hour with an earlier minute writes nothing and shows
     * nothing.
     */
    public static String showFutureTimePickerDialog(final Context ctx, final String time, final TextView etxtStartTime) {
        Calendar c = Calendar.getInstance();
        String[] hourAndMinute = time.split(":");
        currentHour = Integer.parseInt(hourAndMinute[0]);
        currentMinute = Integer.parseInt(hourAndMinute[1]);
        currentSeconds = 0;
        // time picker dialog
        TimePickerDialog tpd = new TimePickerDialog(ctx,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int sHour, int sMinute) {
                        //Handle the event when user click set button
                        int min = roundTo5(sMinute);
                        // Rounding happens before the comparison. At 10:42, a pick of 10:43
                        // becomes 10:45 and is accepted, while 10:41 becomes 10:40 and is dropped.
                        if (min == 60) {
                            sHour = sHour + 1;
                            sMinute = 0;
                        } else {
                            sMinute = min;
                        }
                        // The clock is reread at confirm time and stored back into the shared
                        // fields, replacing the preset. The check therefore uses the moment the
                        // user pressed set rather than when the dialog opened.
                        Calendar c2 = Calendar.getInstance();
                        currentHour = c2.get(Calendar.HOUR_OF_DAY);
                        currentMinute = c2.get(Calendar.MINUTE);
                        currentSeconds = c2.get(Calendar.SECOND);
                        if (sHour > currentHour) {
                            if (sMinute < 10) {
                                etxtStartTime.setText(sHour + ":0" + sMinute );
                            } else {
                                etxtStartTime.setText(sHour + ":" + sMinute);
                            }
                        } else if (sHour == currentHour) {
                            // Equal minutes pass: at 10:45, a pick that rounds to 10:45 is written
                            // "10:45".
                            if (sMinute >= currentMinute) {
                                if (sMinute < 10) {
                                    etxtStartTime.setText(sHour + ":0" + sMinute );
                                } else {
                                    etxtStartTime.setText(sHour + ":" + sMinute );
                                }
                            }
                        } else {
                            // Reached only for an earlier hour. The same-hour, earlier-minute case
                            // above ends without this message.
                            Toast.makeText(ctx, "Selected time has already passed!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }, currentHour, currentMinute, true);

        tpd.show();
        return "";
    }

    /**
     * EditText counterpart of the previous method, with the same rounding, the same check against
     * the clock read at confirm time, the same toast and the same output.
     */
    public static String showFutureTimePickerDialog(final Context ctx, final String time, final EditText etxtStartTime) {
        Calendar c = Calendar.getInstance();
        String[] hourAndMinute = time.split(":");
        currentHour = Integer.parseInt(hourAndMinute[0]);
        currentMinute = Integer.parseInt(hourAndMinute[1]);
        currentSeconds = 0;
        // time picker dialog
        TimePickerDialog tpd = new TimePickerDialog(ctx,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int sHour, int sMinute) {
                        //Handle the event when user click set button
                        int min = roundTo5(sMinute);
                        if (min == 60) {
                            sHour = sHour + 1;
                            sMinute = 0;
                        } else {
                            sMinute = min;
                        }
                        Calendar c2 = Calendar.getInstance();
                        currentHour = c2.get(Calendar.HOUR_OF_DAY);
                        currentMinute = c2.get(Calendar.MINUTE);
                        currentSeconds = c2.get(Calendar.SECOND);
                        if (sHour > currentHour) {
                            if (sMinute < 10) {
                                etxtStartTime.setText(sHour + ":0" + sMinute );
                            } else {
                                etxtStartTime.setText(sHour + ":" + sMinute);
                            }
                        } else if (sHour == currentHour) {
                            if (sMinute >= currentMinute) {
                                if (sMinute < 10) {
                                    etxtStartTime.setText(sHour + ":0" + sMinute );
                                } else {
                                    etxtStartTime.setText(sHour + ":" + sMinute );
                                }
                            }
                        } else {
                            Toast.makeText(ctx, "Selected time has already passed!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }, currentHour, currentMinute, true);

        tpd.show();
        return "";
    }

    /**
     * Presets a 24-hour dialog from h, parsed as "H:mm" with the same exceptions as the other
     * overloads. On confirm it writes the picked hour and minute as they are, without rounding or
     * padding, so 9:05 becomes "9:5".
     */
    public static String showTime24HourPickerDialog(Context ctx, final String time, final EditText etxtStartTime, String h) {
        Calendar c = Calendar.getInstance();
        String[] hourAndMinute = h.split(":");
        currentHour = Integer.parseInt(hourAndMinute[0]);
        currentMinute = Integer.parseInt(hourAndMinute[1]);
        currentSeconds = 0;
        // time picker dialog
        TimePickerDialog tpd = new TimePickerDialog(ctx,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int sHour, int sMinute) {
                        //Handle the event when user click set button
                        etxtStartTime.setText(sHour + ":" + sMinute);
                    }
                }, currentHour, currentMinute, true);

        tpd.show();
        return "";
    }

    /**
     * Drops everything from the first space onward, splits the rest on "-", and writes the parts
     * back in reverse as third-second-first. So "dd-MM-yyyy HH:mm:ss" becomes "yyyy-MM-dd". A null
     * input throws inside the try and yields "".
     */
    public static String getYYYYMD(String myDate) {
        try {
            if (myDate.contains(" ")) {
                String[] dateAndTime = myDate.split(" ");
                myDate = dateAndTime[0];
            }
            String tdp_Year = "";
            String tdp_Month = "";
            String tdp_Day = "";
            int count = 0;
            String[] splitDate = myDate.split("-");
    
            // Parts are assigned by position: the first is the day, the second the month, and each
            // later part overwrites the year, so "a-b-c-d" gives "d-b-a". With no "-", the whole
            // text is the day and the result is "--" followed by it.
            for (String string : splitDate) {
                if (count == 0) {
                    tdp_Day = string;
                } else if (count == 1) {
                    tdp_Month = string;
                } else {
                    tdp_Year = string;
                }
                count++;
            }
            myDate = tdp_Year + "-" + tdp_Month + "-" + tdp_Day;
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append(myDate);
            return strBuffer.toString();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens the same 12-hour picker as showTimePickerDialog, preset to now. On confirm it writes
     * padded "hh:mmAM/PM" and updates time; it returns nothing.
     */
    public static void showTimePickerDialogForFixTime(final Context ctx, final TextView etxtStartTime, String startTime, String endTIme) {
        Calendar c = Calendar.getInstance();
        currentHour = c.get(Calendar.HOUR_OF_DAY);
        currentMinute = c.get(Calendar.MINUTE);
        currentSeconds = c.get(Calendar.SECOND);

        // time picker dialog
        TimePickerDialog tpd = new TimePickerDialog(ctx,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int sHour,
                                          int sMinute) {
                        time = "" + sHour + sMinute + "00";
                        String AM_PM = "";

                        // Hour 0 shows as 12 AM and hour 12 as 12 PM. Hours 13–23 drop by 12, so
                        // 23:40 prints "11:40PM".
                        if (sHour >= 12) {
                            if (sHour > 12) sHour = sHour - 12;
                            AM_PM ="PM";
                        } else {
                            if (sHour == 0) sHour = 12;
                            AM_PM ="AM";
                        }

                        String formatedHour = "";
                        String formatedMinute = "";

                        if (sHour < 10) {
                            formatedHour = "0"+sHour;
                        } else {
                            formatedHour = ""+sHour;
                        }

                        if(sMinute < 10){
                            formatedMinute = "0"+sMinute;
                        } else {
                            formatedMinute = ""+sMinute;
                        }

                        etxtStartTime.setText(formatedHour + ":"	+ formatedMinute + AM_PM);
                    }
                }, currentHour, currentMinute, false);

        tpd.show();
    }

    /**
     * datePattern is a SimpleDateFormat pattern applied to the current moment in the default zone. An
     * invalid pattern throws IllegalArgumentException. Every call is logged at error level.
     */
    public static String getCurrentDateTimeStamp(String datePattern) {
        @SuppressLint("SimpleDateFormat") final DateFormat dfs = new SimpleDateFormat(datePattern);
        dfs.setLenient(false);
        final String date_Str = dfs.format(new Date());
        Log.e("today_Date", "" + date_Str);
        return date_Str;
    }

    /**
     * Same as getCurrentDateTimeStamp, but the formatter's zone is GMT, so the text is the UTC
     * wall clock rather than the device's. On a device at UTC+05:30, local 10:00 formats as 04:30.
     * It also logs at error level.
     */
    public static String getCurrentDateTimeStamp_GMT(String datePattern) {
        @SuppressLint("SimpleDateFormat") final DateFormat dfs = new SimpleDateFormat(datePattern);
        dfs.setTimeZone(TimeZone.getTimeZone("GMT"));
        dfs.setLenient(false);
        final String date_Str = dfs.format(new Date());
        Log.e("today_Date", "" + date_Str);
        return date_Str;
    }

    /**
     * Returns the current time as "HH:mm" after adding n minutes and snapping the minute to a
     * multiple of five, in the default zone.
     */
    public static String getTimeAdd(String time, int n) {

        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        // During hour 23 the n minutes are not added at all: at 23:20 with n=30 the result is
        // "23:20".
        if (now.getHours() != 23) {
            cal.add(Calendar.MINUTE, n);
        }
        Date afterNMinutes = cal.getTime();
        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat(HM);
        df.setLenient(false);
        // roundTo5 can reach 60; instead of carrying into the next hour, the minute drops to 55.
        // So 10:58 gives "10:55", and 10:57 and 10:53 also give "10:55". 10:52 gives "10:50".
        int minutes = roundTo5(afterNMinutes.getMinutes());
        if (minutes < 60) {
            afterNMinutes.setMinutes(minutes);
        } else {
            afterNMinutes.setMinutes(minutes - 5);
        }
        return df.format(afterNMinutes);
    }

    @SuppressLint("SimpleDateFormat")
	public static String getTime() {
        // Hour, minute and second of now in the default zone, joined with ":" and unpadded, so
        // 9:05:03 gives "9:5:3".
        Date now = new Date();
        return "" + now.getHours() + ":" + now.getMinutes() + ":" + now.getSeconds();
    }

    /**
     * datePattern is the output pattern. n days are added to now, and a negative n gives
     * past days.
     */
    public static String getDateAdd(String datePattern, int n) {
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        // Calendar.add carries into the month and year. Adding 3 days on the 30th of a 31-day
        // month lands on the 2nd of the next month, and n of 0 gives today.
        cal.add(Calendar.DAY_OF_MONTH, n);
        Date after_n_day = cal.getTime();
        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat(datePattern);
        df.setLenient(false);
        return df.format(after_n_day);
    }

    /**
     * Today as yyyy-MM-dd in the default zone. Calendar.MONTH counts from 0, so 1 is added. The
     * four branches zero-pad the month when the index is 0–8 (months 1–9) and the day when it is
     * 1–9. Index 2 with day 7 gives "-03-07"; index 10 with day 25 gives "-11-25". Any exception
     * returns "".
     */
    public static String getCurrentDate() {
        try {
            String tdp_Year = "";
            int tdp_Month = 0;
            String tdp_Day = "";
            Calendar c = Calendar.getInstance();

            tdp_Year = c.get(Calendar.YEAR) + "";
            tdp_Month = c.get(Calendar.MONTH);
            tdp_Day = c.get(Calendar.DAY_OF_MONTH) + "";

            if (tdp_Month >= 0 && tdp_Month < 9 && Integer.parseInt(tdp_Day) > 0 && Integer.parseInt(tdp_Day) < 10) {
                return tdp_Year + "-0" + (tdp_Month + 1) + "-0" + tdp_Day;
            } else if (tdp_Month >= 0 && tdp_Month < 9) {
                return tdp_Year + "-0" + (tdp_Month + 1) + "-" + tdp_Day;
            } else if (Integer.parseInt(tdp_Day) > 0 && Integer.parseInt(tdp_Day) < 10) {
                return tdp_Year + "-" + (tdp_Month + 1) + "-0" + tdp_Day;
            } else {
                return tdp_Year + "-" + (tdp_Month + 1) + "-" + tdp_Day;

            }


        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Splits on "-" and joins the first, second and last parts in the same order, so a three-part
     * input such as yyyy-MM-dd comes back unchanged. With more parts, the last overwrites the
     * third. A one-part input x gives "x--", and null gives "".
     */
    public static String getddmmyyDate(String myDate) {
        try {
            String tdp_Year = "";
            String tdp_Month = "";
            String tdp_Day = "";
            int count = 0;
            String[] splitDate = myDate.split("-");
    
            for (String string : splitDate) {
                if (count == 0) {
                    tdp_Year = string;
                } else if (count == 1) {
                    tdp_Month = string;
                } else {
                    tdp_Day = string;
                }
                count++;
            }
            myDate = tdp_Year + "-" + tdp_Month + "-" + tdp_Day;
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append(myDate);
            return strBuffer.toString();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return "";
    }
    /**
     * When type is "dateTime", myDate is cut at the first space before reordering. Text without a
     * space then throws ArrayIndexOutOfBoundsException on the time part, which is caught, so the
     * result is "". For other types the whole string is split. Parts are reversed from D-M-Y to
     * Y-M-D as in getYYYYMD.
     */
    public static String getddmmyyyyDate(String myDate,String type) {
        try {
            if(type !=null && type.equals("dateTime")){
                String[] dateAndTime = myDate.split(" ");
                String datePart = dateAndTime[0];
                String timePart = dateAndTime[1];
                myDate=datePart;
            }
            String tdp_Year = "";
            String tdp_Month = "";
            String tdp_Day = "";
            int count = 0;
            String[] splitDate = myDate.split("-");
    
            for (String string : splitDate) {
                if (count == 0) {
                    tdp_Day = string;
                } else if (count == 1) {
                    tdp_Month = string;
                } else {
                    tdp_Year = string;
                }
                count++;
            }
            myDate = tdp_Year + "-" + tdp_Month + "-" + tdp_Day;
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append(myDate);
            return strBuffer.toString();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return "";
    }
    /**
     * Reverses the first, second and third parts of a hyphenated date, from D-M-Y to Y-M-D. No
     * space stripping happens here, so a trailing time stays attached to the last part and moves
     * to the front: "dd-MM-yyyy HH:mm" gives "yyyy HH:mm-MM-dd". A null input yields "".
     */
    public static String getyymmddDate(String myDate) {
        try {
            String tdp_Year = "";
            String tdp_Month = "";
            String tdp_Day = "";
            int count = 0;
            String[] splitDate = myDate.split("-");
    
            for (String string : splitDate) {
                if (count == 0) {
                    tdp_Day = string;
                } else if (count == 1) {
                    tdp_Month = string;
                } else {
                    tdp_Year = string;
                }
                count++;
            }
            myDate = tdp_Year + "-" + tdp_Month + "-" + tdp_Day;
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append(myDate);
            return strBuffer.toString();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return "";
    }
    /**
     * Same reversal as getyymmddDate, returning the joined string directly: "dd-MM-yyyy" gives
     * "yyyy-MM-dd", and a single part x gives "--x".
     */
    public static String getMMDDYYYY(String myDate) {
        try {
            String tdp_Year = "";
            String tdp_Month = "";
            String tdp_Day = "";
            int count = 0;
            String[] splitDate = myDate.split("-");
            for (String string : splitDate) {
                if (count == 0) {
                    tdp_Day = string;
                } else if (count == 1) {
                    tdp_Month = string;
                } else {
                    tdp_Year = string;
                }
                count++;
            }
            myDate = tdp_Year + "-" + tdp_Month + "-" + tdp_Day;
            return myDate;
        } catch (Exception e) {
          e.printStackTrace();
        }
        return "";
    }
    /**
     * Opens a date dialog on today and, on confirm, writes the pick to the EditText as dd-MM-yyyy,
     * depending on dateFlg. FLAG_ONLY_NEW and FLAG_OLD_AND_NEW zero-pad day and month.
     * FLAG_OLD_ONLY writes them unpadded and also limits the picker to today. Other flag values
     * write nothing.
     */
    public static void showDatePickerDialog(final Context ctx, final int dateFlg, final EditText etxtDate) {
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH);
        currentDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dtpd = new DatePickerDialog(ctx,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int sYear, int sMonth, int sDay) {
                        // Earlier days are rejected by comparing against currentYear, currentMonth
                        // and currentDay as they stand when the user confirms. Those hold whatever
                        // the latest date-picker call stored.
                        if (dateFlg == FLAG_ONLY_NEW) {
                            // Within the current year the month must not be earlier, and within
                            // the current month the day must not be earlier. With today at month
                            // index 4, day 20: month 4 day 19 is rejected, day 20 is accepted, and
                            // month 5 day 1 is written as "01-06-" plus the year.
                            if (sYear == currentYear) {
                                if (sMonth >= currentMonth
                                        || sYear != currentYear) {
                                    if (sDay >= currentDay
                                            || sYear != currentYear
                                            || sMonth > currentMonth) {
                                        String formatedDay = "";
                                        String formatedMonth = "";
                                        // Four padding cases. Month index 0–8 gets a leading 0 on
                                        // month+1, and day 1–9 gets a leading 0, so index 2 with
                                        // day 7 gives "07-03-".
                                        if (sMonth >= 0 && sMonth < 9
                                                && sDay > 0 && sDay < 10) {
                                            formatedDay = "0" + sDay ;
                                            formatedMonth = "0"+(sMonth + 1);
                                            etxtDate.setText(formatedDay + "-" + formatedMonth + "-" + sYear);
                                        } else if (sMonth >= 0 && sMonth < 9) {
                                            formatedDay = ""+sDay;
                                            formatedMonth = "0"+(sMonth + 1);
                                            etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                                        } else if (sDay > 0 && sDay < 10) {
                                            formatedDay = "0"+sDay;
                                            formatedMonth = ""+(sMonth + 1);
                                            etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                                        } else {
                                            formatedDay = ""+sDay;
                                            formatedMonth = ""+(sMonth + 1);
                                            etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                                        }
                                    } else {
                                        // A rejected pick does not write the chosen date. The
                                        // field is replaced by what getCurrentDateTimeStamp
                                        // returns for an empty pattern, and that call also logs.
                                        etxtDate.setText(getCurrentDateTimeStamp(""));
                                        return;
                                    }
                                } else {
                                    etxtDate.setText(getCurrentDateTimeStamp(""));
                                    return;
                                }
                            } else if (sYear > currentYear) {
                                String formatedDay = "";
                                String formatedMonth = "";
                                if (sMonth >= 0 && sMonth < 9
                                        && sDay > 0 && sDay < 10) {
                                    formatedDay = "0"+sDay;
                                    formatedMonth = "0"+(sMonth + 1);
                                    etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                                } else if (sMonth >= 0 && sMonth < 9) {
                                    formatedDay = ""+sDay;
                                    formatedMonth = "0"+(sMonth + 1);
                                    etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                                } else if (sDay > 0 && sDay < 10) {
                                    formatedDay = "0"+sDay;
                                    formatedMonth = ""+(sMonth + 1);
                                    etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                                } else {
                                    formatedDay = ""+sDay;
                                    formatedMonth = ""+(sMonth + 1);
                                    etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                                }
                            } else {
                                etxtDate.setText(getCurrentDateTimeStamp(""));
                                return;
                            }
                        } else if (dateFlg == FLAG_OLD_AND_NEW) {
                            String formatedDay = "";
                            String formatedMonth = "";
                            if (sMonth >= 0 && sMonth < 9 && sDay > 0
                                    && sDay < 10) {
                                formatedDay = "0"+sDay;
                                formatedMonth = "0"+(sMonth + 1);
                                etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                            } else if (sMonth >= 0 && sMonth < 9) {
                                formatedDay = ""+sDay;
                                formatedMonth = "0"+(sMonth + 1);
                                etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                            } else if (sDay > 0 && sDay < 10) {
                                formatedDay = "0"+sDay;
                                formatedMonth = ""+(sMonth + 1);
                                etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                            } else {
                                formatedDay = ""+sDay;
                                formatedMonth = ""+(sMonth + 1);
                                etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                            }
                        } else if (dateFlg == FLAG_OLD_ONLY) {
                            String formatedDay = ""+sDay;
                            String formatedMonth = ""+(sMonth + 1);
                            etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                        }
                    }
                }, currentYear, currentMonth, currentDay);
        // Only FLAG_OLD_ONLY limits the picker itself. c still holds the moment the method ran, so
        // days after today cannot be picked.
        if (dateFlg == FLAG_OLD_ONLY) {
            dtpd.getDatePicker().setMaxDate(c.getTimeInMillis());
        }
        dtpd.show();
    }

    /**
     * TextView overload. The listener does no date checks: it writes padded dd-MM-yyyy for both
     * FLAG_ONLY_NEW and FLAG_OLD_AND_NEW, and nothing for other flags. The lower bound comes from
     * setMinDate below instead.
     */
    public static void showDatePickerDialog(final Context ctx, final int dateFlg, final TextView etxtDate) {
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH);
        currentDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dtpd = new DatePickerDialog(ctx,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int sYear, int sMonth, int sDay) {
                        if (dateFlg == FLAG_ONLY_NEW) {
                            String formatedDay = "";
                            String formatedMonth = "";
                            if (sMonth >= 0 && sMonth < 9 && sDay > 0 && sDay < 10) {
                                formatedDay = "0"+sDay;
                                formatedMonth = "0"+(sMonth + 1);
                                etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                            } else if (sMonth >= 0 && sMonth < 9) {
                                formatedDay = ""+sDay;
                                formatedMonth = "0"+(sMonth + 1);
                                etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                            } else if (sDay > 0 && sDay < 10) {
                                formatedDay = "0"+sDay;
                                formatedMonth = ""+(sMonth + 1);
                                etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                            } else {
                                formatedDay = ""+sDay;
                                formatedMonth = ""+(sMonth + 1);
                                etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                            }
                        } else if (dateFlg == FLAG_OLD_AND_NEW) {
                            String formatedDay = "";
                            String formatedMonth = "";
                            if (sMonth >= 0 && sMonth < 9 && sDay > 0 && sDay < 10) {
                                formatedDay = "0"+sDay;
                                formatedMonth = "0"+(sMonth + 1);
                                etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                            } else if (sMonth >= 0 && sMonth < 9) {
                                formatedDay = ""+sDay;
                                formatedMonth = "0"+(sMonth + 1);
                                etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                            } else if (sDay > 0 && sDay < 10) {
                                formatedDay = "0"+sDay;
                                formatedMonth = ""+(sMonth + 1);
                                etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                            } else {
                                formatedDay = ""+sDay;
                                formatedMonth = ""+(sMonth + 1);
                                etxtDate.setText(formatedDay + "-" + formatedMonth + "-"+ sYear);
                            }
                        }
                    }
                }, currentYear, currentMonth, currentDay);
        dtpd.show();

        // The minimum is now minus one second, so days before today are disabled in the picker for
        // every dateFlg.
        dtpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
    }

    /**
     * Same acceptance rules as the EditText showDatePickerDialog, but the text is yyyy-MM-dd:
     * index 2 with day 7 gives the year followed by "-03-07". It sets no min or max date, and
     * FLAG_OLD_ONLY writes nothing.
     */
    public static void showDatePickerDialogYYMMDD(final Context ctx, final int dateFlg, final TextView etxtDate) {
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH);
        currentDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dtpd = new DatePickerDialog(ctx,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int sYear, int sMonth, int sDay) {
                        if (dateFlg == FLAG_ONLY_NEW) {
                            // Same-year check: the month must not be earlier, and within today's
                            // month the day must not be earlier. A later year passes in the branch
                            // below, and an earlier one is rejected.
                            if (sYear == currentYear) {
                                if (sMonth >= currentMonth
                                        || sYear != currentYear) {
                                    if (sDay >= currentDay
                                            || sYear != currentYear
                                            || sMonth > currentMonth) {
                                        String formatedDay = "";
                                        String formatedMonth = "";
                                        if (sMonth >= 0 && sMonth < 9
                                                && sDay > 0 && sDay < 10) {
                                            formatedDay ="0"+ sDay;
                                            formatedMonth = "0"+(sMonth + 1);
                                            etxtDate.setText(sYear + "-" + formatedMonth + "-" + formatedDay);
                                        } else if (sMonth >= 0 && sMonth < 9) {
                                            formatedDay = ""+sDay;
                                            formatedMonth = "0"+(sMonth + 1);
                                            etxtDate.setText(sYear + "-" + formatedMonth + "-"+ formatedDay);
                                        } else if (sDay > 0 && sDay < 10) {
                                            formatedDay = "0"+sDay;
                                            formatedMonth = ""+(sMonth + 1);
                                            etxtDate.setText(sYear + "-" + formatedMonth + "-"+ formatedDay);
                                        } else {
                                            formatedDay = ""+sDay;
                                            formatedMonth = ""+(sMonth + 1);
                                            etxtDate.setText(sYear + "-" + formatedMonth + "-"+ formatedDay);
                                        }
                                    } else {
                                        // Rejected picks overwrite the field as in
                                        // showDatePickerDialog rather than writing the chosen
                                        // date.
                                        etxtDate.setText(getCurrentDateTimeStamp(""));
                                        return;
                                    }
                                } else {
                                    etxtDate.setText(getCurrentDateTimeStamp(""));
                                    return;
                                }
                            } else if (sYear > currentYear) {
                                String formatedDay = "";
                                String formatedMonth = "";
                                if (sMonth >= 0 && sMonth < 9 && sDay > 0 && sDay < 10) {
                                    formatedDay = "0"+sDay;
                                    formatedMonth = "0"+(sMonth + 1);
                                    etxtDate.setText(sYear + "-" + formatedMonth + "-"+ formatedDay);
                                } else if (sMonth >= 0 && sMonth < 9) {
                                    formatedDay = ""+sDay;
                                    formatedMonth = "0"+(sMonth + 1);
                                    etxtDate.setText(sYear + "-" + formatedMonth + "-"+ formatedDay);
                                } else if (sDay > 0 && sDay < 10) {
                                    formatedDay = "0"+sDay;
                                    formatedMonth = ""+(sMonth + 1);
                                    etxtDate.setText(sYear + "-" + formatedMonth + "-"+ formatedDay);
                                } else {
                                    formatedDay = ""+sDay;
                                    formatedMonth = ""+(sMonth + 1);
                                    etxtDate.setText(sYear + "-" + formatedMonth + "-"+ formatedDay);
                                }
                            } else {
                                etxtDate.setText(getCurrentDateTimeStamp(""));
                                return;
                            }
                        } else if (dateFlg == FLAG_OLD_AND_NEW) {
                            String formatedDay = "";
                            String formatedMonth = "";
                            if (sMonth >= 0 && sMonth < 9 && sDay > 0 && sDay < 10) {
                                formatedDay = "0"+sDay;
                                formatedMonth = "0"+(sMonth + 1);
                                etxtDate.setText(sYear + "-" + formatedMonth + "-"+ formatedDay);
                            } else if (sMonth >= 0 && sMonth < 9) {
                                formatedDay = ""+sDay;
                                formatedMonth = "0"+(sMonth + 1);
                                etxtDate.setText(sYear + "-" + formatedMonth + "-"+ formatedDay);
                            } else if (sDay > 0 && sDay < 10) {
                                formatedDay = "0"+sDay;
                                formatedMonth = ""+(sMonth + 1);
                                etxtDate.setText(sYear + "-" + formatedMonth + "-"+ formatedDay);
                            } else {
                                formatedDay = ""+sDay;
                                formatedMonth = ""+(sMonth + 1);
                                etxtDate.setText(sYear + "-" + formatedMonth + "-"+ formatedDay);
                            }
                        }
                    }
                }, currentYear, currentMonth, currentDay);
        dtpd.show();
    }

    // return 00 to 23 format
    public static String convertTo24HoursFormat(String mTime) throws ParseException {
        // Parses "yyyy-MM-dd hh:mm:ss a" and formats "yyyy-MM-dd HH:mm:ss" with the shared
        // formatters. A 02:05:00 PM input becomes 14:05:00 on the same date, and 12:10:00 AM
        // becomes 00:10:00. The AM/PM text follows the default locale, and unparseable input
        // throws ParseException.
        return TWENTY_FOUR_TF_NEW.format(TWELVE_TF_NEW.parse(mTime));
    }

    /**
     * Parses "HH:mm" and writes "hh:mma": "14:05" becomes "02:05PM" and "00:30" becomes "12:30AM"
     * in an English locale. Lenient parsing is the SimpleDateFormat default, so "25:00" rolls over
     * to "01:00AM". Unparseable input throws ParseException.
     */
    public static String convertTo12HoursFormat(String mTime) throws ParseException {
        return TWELVE_TF.format(TWENTY_FOUR_TF.parse(mTime));
    }

    /**
     * dayOffset is a day offset from today, negative for the past. Adding to DAY_OF_YEAR rolls
     * over month and year ends. The output is yyyy-MM-dd, padded like getCurrentDate.
     */
    public static String getNextToDate(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, dayOffset);
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        String date_selected = "";
        // Padding follows the month index and the day: index 9 with day 5 gives "-10-05", and
        // index 0 with day 15 gives "-01-15".
        if (mMonth >= 0 && mMonth < 9 && mDay > 0 && mDay < 10) {
            date_selected = String.valueOf(mYear) + "-" + "0"
                    + String.valueOf(mMonth + 1) + "-" + "0"
                    + String.valueOf(mDay);
        } else if (mMonth >= 0 && mMonth < 9) {
            date_selected = String.valueOf(mYear) + "-" + "0"
                    + String.valueOf(mMonth + 1) + "-" + String.valueOf(mDay);
        } else if (mDay > 0 && mDay < 10) {
            date_selected = String.valueOf(mYear) + "-"
                    + String.valueOf(mMonth + 1) + "-" + "0"
                    + String.valueOf(mDay);
        } else {
            date_selected = String.valueOf(mYear) + "-"+ String.valueOf(mMonth + 1) + "-" + String.valueOf(mDay);
        }
        Log.i("ECS", "date_selected " + date_selected);
        return date_selected;
    }

    /**
     * Same as getYYYYMD: text after the first space is dropped and D-M-Y parts are reversed to
     * Y-M-D. A null input yields "".
     */
    public static String getd_m_Y(String myDate) {
        try {
            if (myDate.contains(" ")) {
                String[] dateAndTime = myDate.split(" ");
                myDate = dateAndTime[0];
            }
            String tdp_Year = "";
            String tdp_Month = "";
            String tdp_Day = "";
            int count = 0;
            String[] splitDate = myDate.split("-");
            for (String string : splitDate) {
                if (count == 0) {
                    tdp_Day = string;
                } else if (count == 1) {
                    tdp_Month = string;
                } else {
                    tdp_Year = string;
                }
                count++;
            }
            myDate = tdp_Year + "-" + tdp_Month + "-" + tdp_Day;
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append(myDate);
            return strBuffer.toString();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return "";
    }

    /**
     * Like getYYYYMD, but joins with spaces and replaces the numeric month with its full name from
     * getMonth. So "dd-03-yyyy" becomes "yyyy March dd" in an English locale. A non-numeric month
     * or "0" throws inside the try, giving "".
     */
    public static String getDD_Month_Year(String myDate) {
        try {
            if (myDate.contains(" ")) {
                String[] dateAndTime = myDate.split(" ");
                myDate = dateAndTime[0];
            }
            String tdp_Year = "";
            String tdp_Month = "";
            String tdp_Day = "";
            int count = 0;
            String[] splitDate = myDate.split("-");
    
            for (String string : splitDate) {
                if (count == 0) {
                    tdp_Day = string;
                } else if (count == 1) {
                    tdp_Month = string;
                } else {
                    tdp_Year = string;
                }
                count++;
            }
            myDate = tdp_Year + " " + getMonth(Integer.parseInt(tdp_Month)) + " "+ tdp_Day;
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append(myDate);
            return strBuffer.toString();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return "";
    }

    /**
     * month is 1-based: 1 gives the first entry of DateFormatSymbols().getMonths() in the default
     * locale, e.g. "January". 0 or a negative value throws ArrayIndexOutOfBoundsException to the
     * caller.
     */
    public static String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }

    /**
     * Nearest multiple of five, with halves rounded up by Math.round: 12 gives 10, 13 gives 15,
     * 12.5 gives 15, and 58 gives 60, which callers handle as a carry. For negatives,
     * Math.round(-2.5) is -2, so -12.5 gives -10.
     */
    public static int roundTo5(double n) {
        return 5 * (int) Math.round(n / 5.0);
    }

    /**
     * Opens a date dialog on today with no min or max date. It writes the pick as yyyy-MM-dd with
     * day and month zero-padded by the same four cases as the other pickers.
     */
    public static void showDatePickerDialogNew(Context ctx, int dateFlag, final TextView etxtDate) {
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH);
        currentDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dtpd = new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int sYear, int sMonth, int sDay) {

                String tdp_Day = "";
                String tdp_Month = "";
                String tdp_Year = "";

                if (sMonth >= 0 && sMonth < 9 && sDay > 0 && sDay < 10) {
                    tdp_Day = "0" + sDay ;
                    tdp_Month = "0"+ (sMonth + 1);
                    tdp_Year = "" + sYear;
                } else if (sMonth >= 0 && sMonth < 9) {
                    tdp_Day = "" + sDay ;
                    tdp_Month = "0"+ (sMonth + 1);
                    tdp_Year = "" + sYear;
                } else if (sDay > 0 && sDay < 10) {
                    tdp_Day = "0" + sDay ;
                    tdp_Month = "" + (sMonth + 1);
                    tdp_Year = "" + sYear;
                } else {
                    tdp_Day = "" + sDay ;
                    tdp_Month = "" + (sMonth + 1);
                    tdp_Year = "" + sYear;
                }
                // The padded parts are first joined as dd-MM-yyyy, then split and joined in
                // reverse. So index 2 with day 7 ends as the year followed by "-03-07".
                String mDate = tdp_Day + "-" + tdp_Month + "-" + tdp_Year;
                String[] splitDate = mDate.split("-");
                String value = "";
                int count = 0;
                for (String string : splitDate) {
                    if (count == 0) {
                        tdp_Day = string;
                    } else if (count == 1) {
                        tdp_Month = string;
                    } else {
                        tdp_Year = string;
                    }
                    count++;
                }
                value = tdp_Year + "-" + tdp_Month + "-" + tdp_Day;
                etxtDate.setText(value);
            }
        }, currentYear, currentMonth, currentDay);
        dtpd.show();
    }

    /**
     * Only the leading hour is parsed, so "14:30" gives "14:0" and the minutes are always 0.
     * Parse failure returns null.
     */
    public static String convertStringToTime(String time) {
        // With the default lenient parsing, "25" rolls to hour 1 of the next day and still yields
        // "1:0". getHours reads the hour in the default zone, the same zone used for parsing.
        SimpleDateFormat displayFormat = new SimpleDateFormat("HH");
        Date date = null;
        try {
            date = displayFormat.parse(time);
            displayFormat.applyPattern("hh:mm");
            String newDateString = displayFormat.format(date);
        } catch (ParseException e) {
            Log.v("Exception", e.getLocalizedMessage());
        }
        return date == null ? null : String.valueOf(date.getHours() + ":" + date.getMinutes());
    }

    /**
     * Parses rawTime with datePattern in the zone named by the ID string, then formats the same
     * instant with the same pattern in the device's default zone. Month and day names use English.
     * Unparseable text throws ParseException, and an invalid pattern throws
     * IllegalArgumentException.
     */
    public static String convertGMT_TimeToTimeZone(String datePattern,
            String rawTime) throws ParseException {
        SimpleDateFormat sdf2 = new SimpleDateFormat(datePattern,
                Locale.ENGLISH);
        sdf2.setTimeZone(TimeZone.getTimeZone("GMT+30"));
        Date date = sdf2.parse(rawTime);

        // Changing the zone on the same formatter after parsing is what shifts the wall-clock
        // reading; the Date itself is an absolute instant.
        sdf2.setTimeZone(TimeZone.getDefault());
        return sdf2.format(date);
    }

    /**
     * Whole days from the start of myDate (yyyy-MM-dd, default zone) to now, truncated toward zero
     * by long division. At 15:00, yesterday's date is 39 hours back and gives 1, today gives 0,
     * and tomorrow's date is 9 hours ahead and gives 0.
     */
    public static int getDaysInTwoDate(String myDate) {
        Date date1 = null;
        try {
            date1 = new SimpleDateFormat("yyyy-MM-dd").parse(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date2 = new Date();
        Log.e("today : selected ", "" + date2.getTime() + "  :  "+ date1.getTime());
        // Calculate time difference in milliseconds
        long timeDiff = date2.getTime() - date1.getTime();
        // Calculate time difference in days
        long diffDays = timeDiff / (24 * 60 * 60 * 1000);
        return (int) diffDays;
    }

    /**
     * To format the date
     * @param mDate mDate
     * @return formatted date
     */
    public static String formatDate(String mDate) {
        // Inputs of 10 characters or fewer get " 00:00:00" appended, so a bare yyyy-MM-dd fits the
        // parse pattern. The output is "EEE MMM dd, yyyy" with day and month names in the default
        // locale. Parse failure prints the trace and returns null, and a null mDate throws
        // NullPointerException.
        if (!(mDate.length() > 10)) {
            mDate += " 00:00:00";
        }
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat targetFormat = new SimpleDateFormat("EEE MMM dd, yyyy");
        String formattedDate = null;
        try {
            formattedDate = targetFormat.format(originalFormat.parse(mDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * "HH:mm" is parsed in the default locale and written as "hh:mm aa" in US English, so "14:05"
     * gives "02:05 PM" and "00:00" gives "12:00 AM". Parse failure returns null.
     */
    public static String formatTime(String mTime) {
        SimpleDateFormat targetFormat = new SimpleDateFormat("hh:mm aa",Locale.US);
        SimpleDateFormat originalFormat = new SimpleDateFormat("HH:mm");
        String formattedTime = null;
        try {
            formattedTime = targetFormat.format(originalFormat.parse(mTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    /**
     * getting difference between two dates
     */
    public static String daysDiffernce(String start, String end) {
        // Both dates are MM/dd/yyyy in the default zone. The millisecond gap is divided by a float
        // day length and cast, truncating toward zero. A start before end gives a positive count
        // and the reverse a negative one; if either parse fails the result stays "". Lenient
        // parsing rolls month 13 into January of the following year.
        SimpleDateFormat dates = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
        String DateDiff = "";
        try {
            Date fromDate = dates.parse(start);
            Date toDate = dates.parse(end);
            int daysDiff = (int) ((toDate.getTime() - fromDate.getTime()) / (24 * 60 * 60 * 1000f));
            DateDiff = daysDiff + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return DateDiff;
    }
    /**
     * Same computation as daysDiffernce with yyyy-MM-dd inputs. A start two days before end gives
     * "2", swapped gives "-2", and unparseable input gives "".
     */
    public static String daysDiffernceFoodDashboard(String start, String end) {
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        String DateDiff = "";
        try {
            Date fromDate = dates.parse(start);
            Date toDate = dates.parse(end);
            int daysDiff = (int) ((toDate.getTime() - fromDate.getTime()) / (24 * 60 * 60 * 1000f));
            DateDiff = daysDiff + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return DateDiff;
    }

    /**
     * Splits endDate minus startDate into days, hours, minutes and seconds, dividing by each unit
     * and keeping the remainder for the next. 90,061,000 ms is 1 day, 1 hour, 1 minute and 1
     * second and gives "1 Days, 1 Hr, 1 Min, 1 Sec. ". Under a day, 3,723,000 ms gives "1 Hr, 2
     * Min, 3 Sec.". Milliseconds below a second are dropped.
     */
    public static String DateDifference(Date startDate, Date endDate) {
        String DateDiff = "";
        long different = endDate.getTime() - startDate.getTime();
        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        // Java division and % truncate toward zero, so an end before start gives negative parts:
        // -61,000 ms gives "0 Hr, -1 Min, -1 Sec.".
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;
        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;
        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;
        long elapsedSeconds = different / secondsInMilli;
        if (elapsedDays == 0) {
        	DateDiff =  elapsedHours + " Hr, " + elapsedMinutes+" Min, "+elapsedSeconds+" Sec.";
        } else if (elapsedDays == 0 && elapsedHours == 0) {
            DateDiff =  elapsedMinutes+" Min, "+elapsedSeconds+" Sec";
	    } else if (elapsedDays == 0 && elapsedHours == 0 && elapsedMinutes == 0) {
            DateDiff =  elapsedSeconds+" Seconds.";
	    } else {
            DateDiff =  elapsedDays + " Days, " + elapsedHours+" Hr, "+elapsedMinutes+" Min, "+elapsedSeconds+" Sec. ";
	    }

        Log.e("days_Log", "" + DateDiff);
        System.out.printf("%d days, %d hours, %d minutes, %d seconds%n",elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds);
        return DateDiff;
    }

    /**
     * Parses text shaped like yyyy-MM-dd'T'HH:mm:ss.SSS'Z', where Z is a literal, and keeps only
     * the calendar date exactly as written, with no zone shift. It formats that date as dd-MM-yyy;
     * java.time pads year-of-era to at least three digits, so a four-digit year prints in full.
     * Text that does not match throws DateTimeParseException.
     */
    public static String get_DateOnlyFromTimeZoneDate(String finalString) {
        @SuppressLint("SimpleDateFormat") DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        @SuppressLint("SimpleDateFormat") DateTimeFormatter formatter2 = DateTimeFormatter.ofPattern("dd-MM-yyy",  Locale.ENGLISH);
        LocalDate dt = LocalDate.parse(finalString, formatter1);
        return formatter2.format(dt);
    }

    public static String get_yyyy_mm_dd_HMS(String dateString) {

        // dd-MM-yyyy in, yyyy-MM-dd 00:00:00 out, both in the default zone. Parse failure returns
        // null.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
                    /* Get a Date object from the input String */
            d = sdf.parse(dateString);
            // Both forms are printed to standard output after a successful parse. Lenient parsing
            // rolls out-of-range values, so day 32 of month 01 becomes day 1 of month 02.
            System.out.println("Old Format :   " + sdf.format(d));
            System.out.println("New Format :   " + output.format(d));
        } catch (ParseException e) {
        }
        return d == null ? null : output.format(d);
    }

    public static String get_yyyy_mm_dd(String dateString) {

        // dd-MM-yyyy in, yyyy-MM-dd out. Parse failure returns null.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            /* Get a Date object from the input String */
            d = sdf.parse(dateString);
            System.out.println("Old Format :   " + sdf.format(d));
            System.out.println("New Format :   " + output.format(d));
        } catch (ParseException e) {
        }
        return d == null ? null : output.format(d);
    }

    // function to get time stamp from date time
    public static long getTimeStampFromDateTime(String dateTime, String dateTimePattern) throws ParseException {
        // The text is read as wall-clock time in Asia/Kolkata whatever the device zone, and the
        // result is epoch milliseconds. getDateTimeFromTimeStamp formats back in the same zone, so
        // the two round-trip for a pattern that holds every field. Unparseable text throws
        // ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimePattern);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        Date date = sdf.parse(dateTime);
        return date.getTime();
    }

    /**
     * Formats epoch milliseconds as Asia/Kolkata wall-clock time with the given pattern. A null
     * timeStamp throws NullPointerException when unboxed.
     */
    public static String getDateTimeFromTimeStamp(Long timeStamp, String dateTimePattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateTimePattern);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        return simpleDateFormat.format(new Date(timeStamp));
    }

    /**
     * Same parse as get_DateOnlyFromTimeZoneDate. The output is a space, the two-digit day, a
     * newline and the short English month, e.g. " 07\nMar" for day 7 of March, suited to two-line
     * display.
     */
    public static String get_DateMonthOnlyFromTimeZoneDate(String finalString) {
        @SuppressLint("SimpleDateFormat") DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        @SuppressLint("SimpleDateFormat") DateTimeFormatter formatter2 = DateTimeFormatter.ofPattern(" dd" + '\n' + "MMM", Locale.ENGLISH);
        LocalDate dt = LocalDate.parse(finalString, formatter1);
        return formatter2.format(dt);
    }

    public static String getDateForMood() {
        // Create object of SimpleDateFormat and pass the desired date format.
        DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        /*
         * Get the date today using Calendar object.
         * Using DateFormat format method we can create a string
         * representation of a date with the defined format.
         */
        Date today = Calendar.getInstance().getTime();
        // The current moment in the default zone as month-day-year with 24-hour time; the same
        // value is printed to standard output.
        String reportDate = dateFormat.format(today);
        System.out.println("Current Date in MM-dd-yyyy hh:mm:ss format = "+reportDate);

        return reportDate;
    }

    /**
     * Formats now as HH:mm and parses it back, so both sides become times on the same epoch day at
     * minute precision. Returns "true" only when now is strictly later than inputTime, "false"
     * otherwise, and "" if inputTime cannot be parsed. At 10:30, "10:30" gives "false" and "09:59"
     * gives "true".
     */
    public static String compareCurrenTimeWithInputTime(String inputTime) {
        Date date = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.format(date);

        System.out.println(sdf.format(date));
        String value = "";
        try {
            if (sdf.parse(sdf.format(date)).after(sdf.parse(inputTime))) {
                value = "true";
                Log.e("compareCurrenTimeWithMarketTime","Current time is greater than"+inputTime);
            } else {
                value = "false";
                Log.e("compareCurrenTimeWithMarketTime","Current time is less than"+inputTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getDateInYYYYMMDD() {
        // Today in the default zone as yyyy-MM-dd; the value is also printed to standard output.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date today = Calendar.getInstance().getTime();
        String reportDate = dateFormat.format(today);
        System.out.println("Current Date in MM-dd-yyyy hh:mm:ss format = "+reportDate);
        return reportDate;
    }

    /**
     * Same calculation as daysDiffernceFoodDashboard: whole days from start to end as text, both
     * in yyyy-MM-dd in the default zone, truncated toward zero. The result is "" when either date
     * fails to parse.
     */
    public static String getDifference(String start, String end) {
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        String DateDiff = "";
        try {
            Date fromDate = dates.parse(start);
            Date toDate = dates.parse(end);
            int daysDiff = (int) ((toDate.getTime() - fromDate.getTime()) / (24 * 60 * 60 * 1000f));
            DateDiff = daysDiff + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return DateDiff;
    }
}
