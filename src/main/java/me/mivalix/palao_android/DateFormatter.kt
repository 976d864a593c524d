/*
 * Converts between java.util.Date and strings. ISO-style UTC timestamps are parsed and produced
 * with one shared pattern, and UTC parts (date, hour, minutes, year) come back as zero-padded
 * strings. The display ("Field") strings are formatted in the device's default time zone. Each
 * method builds a new SimpleDateFormat per call, so no formatter state is shared between calls.
 * castTimeToInt turns two-digit pieces, such as the hour and minute strings, into numbers.
 */
package me.mivalix.palao_android

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DateFormatter {
    companion object {
        fun castUtcToDate(created_at: String): Date {
            // The quoted 'T' and 'Z' are literals, so the offset comes only from the UTC zone set
            // on the next line; "2020-01-02T03:04:05.678Z" parses to 03:04:05.678 UTC.
            val format = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSS\'Z\'")
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format.parse(created_at)
        }
        /**
         * Uses the same pattern and zone as castUtcToDate, so its output parses back to the same
         * millisecond.
         */
        fun castDateToUtc(date:Date):String{
            val format = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSS\'Z\'")
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format.format(date)
        }
        fun castDateToUtcDate(date:Date):String{
            val format = SimpleDateFormat("yyyy/MM/dd")
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format.format(date)
        }
        fun castDateToUtcHour(date:Date):String{
            val format = SimpleDateFormat("HH")
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format.format(date)
        }
        fun castDateToUtcMinutes(date:Date):String{
            val format = SimpleDateFormat("mm")
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format.format(date)
        }
        /**
         * Drops one leading '0' before parsing, so "07" becomes "7" and then 7, while "10" goes
         * straight to 10; an empty string throws at the first-character check.
         */
        fun castTimeToInt(time : String):Int{
            if(time.get(0) == "0".get(0)) {
                val withoutLeadingZero = time.removeRange(0,1)
                return withoutLeadingZero.toString().toInt()
            }else {
                return time.toInt()
            }
        }
        fun castDateToUtcYear(date:Date):String{
            val format = SimpleDateFormat("yyyy")
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format.format(date)
        }
        /**
         * The Field methods render in the device's current default zone, and the (E) weekday name
         * follows the default locale.
         */
        fun castDateToFieldDate(date:Date):String{
            val format = SimpleDateFormat("yyyy/MM/dd")
            format.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID())
            return format.format(date)
        }
        fun castDateToFieldDay(date:Date):String{
            val format = SimpleDateFormat("MM/dd(E)")
            format.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID())
            return format.format(date)
        }
        fun castDateToFieldDayTime(date:Date):String{
            val format = SimpleDateFormat("MM/dd HH:mm")
            format.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID())
            return format.format(date)
        }
        fun castDateToFieldYearDay(date:Date):String{
            val format = SimpleDateFormat("yyyy/MM/dd(E)")
            format.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID())
            return format.format(date)
        }
        fun castFieldHourMinutes(date: Date):String{
            val format = SimpleDateFormat("HH:mm")
            format.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID())
            return format.format(date)
        }
    }
}
