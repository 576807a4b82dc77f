/*
 * Formats durations as zero-padded clock strings. formatSeconds gives MM:SS under an hour and
 * HH:MM:SS up to 99 hours, with a fixed cap beyond that. formatMillis truncates to whole seconds
 * and prints an unpadded hour only from one hour on.
 */
package com.bratalia.onekeygif.util

import java.util.Locale

object TimeFormatter {
    /**
     * 将一个 int 转成两位数字的字符串
     * [0,9] 会转成前面带一个 0
     * 例：6 转成 06
     */
    private fun padTwoDigits(value: Int): String {
        return if (value in 0..9) "0" + value.toString() else value.toString()
    }

    /**
     * @param seconds 时间，单位：秒
     * @return 00:00 or 00:00:00
     * 时分秒：[00:00:00]
     * 分秒：[00:00]
     * 小于等于 0 显示：[00:00]
     * 超过 99 小时：[99:59:59]
     * 最多只显示到两位小时 99
     */
    fun formatSeconds(seconds: Long): String {
        if (seconds <= 0) {
            return "00:00"
        }
        // 1 小时内的
        var time = seconds.toInt()
        val min = time / 60
        if (min < 60) {
            val second = time % 60
            return padTwoDigits(min) + ":" + padTwoDigits(second)
        }
        // 1 小时及以上的
        val hour = min / 60
        if (hour > 99) {
            return "99:59:59"
        }
        val minute = min % 60
        // For 3725 s, min is 62, hour 1 and minute 2, so second = 3725 - 3600 - 120 = 5, giving
        // "01:02:05".
        val second: Long = seconds - hour * 3600 - minute * 60
        return padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second.toInt())
    }

    /**
     *
     * @param millis 时间，单位：毫秒
     * @return 00:00 or 0:00:00
     * 时分秒：[0:00:00]
     * 分秒：[00:00]
     * 不足一秒显示：[00:00]
     */
    fun formatMillis(millis: Int): String {
        // Integer division drops the remainder: 59999 ms shows "00:59", and 3661000 ms gives
        // "1:01:01".
        val seconds = millis / 1000
        val second = seconds % 60
        val minute = seconds / 60 % 60
        val hour = seconds / 3600
        return if (hour > 0) {
            // 超过一小时显示小时；否则不显示小时
            String.format(
                Locale.getDefault(),
                "%d:%02d:%02d",
                hour,
                minute,
                second
            ) // %02d 是不足两位左边补零，%2d 是不足两位左边补空格，%d 是多少位就显示多少位
        } else String.format(Locale.getDefault(), "%02d:%02d", minute, second)
    }
}
