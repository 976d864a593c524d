/*
 * Formats the current moment as UTC strings in fixed patterns, and each call builds its own
 * SimpleDateFormat, so no formatter is shared between callers. CustomBinder uses the year-to-hour
 * stamp as an image cache key that changes once per UTC hour.
 */
package me.mivalix.palao_android

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DateCollector {
    companion object {
        fun getNowUtcTimeToSignatureId(): String {
            // Setting the zone to UTC makes every device produce the same stamp at the same
            // instant, whatever its local time zone.
            val sdf = SimpleDateFormat("yyyyMMddHH")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf.format(Date())
        }

        fun getNowUtcDate(): String {
            val sdf = SimpleDateFormat("yyyy/MM/dd")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf.format(Date())
        }

        fun getNowUtcHour(): String {
            val sdf = SimpleDateFormat("HH")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf.format(Date())
        }

        fun getNowUtcMinutes(): String {
            val sdf = SimpleDateFormat("mm")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf.format(Date())
        }

        fun getNowUtcYear(): String {
            val sdf = SimpleDateFormat("yyyy")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf.format(Date())
        }
    }
}
