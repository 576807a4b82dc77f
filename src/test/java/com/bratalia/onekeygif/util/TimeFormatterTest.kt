/*
 * Checks TimeFormatter's text for seconds and milliseconds at the edges of each field.
 */
package com.bratalia.onekeygif.util

import org.junit.Assert.assertEquals
import org.junit.Test

class TimeFormatterTest {

    @Test
    fun secondsAtTheEdges() {
        // Negative input gives 00:00, hours appear from 3600 s padded to two digits, and values
        // beyond 99:59:59 stay at 99:59:59.
        val cases = listOf(-5L to "00:00", 0L to "00:00", 9L to "00:09", 3599L to "59:59", 3600L to "01:00:00",
            3725L to "01:02:05", 359_999L to "99:59:59", 360_000L to "99:59:59")
        for ((seconds, text) in cases) assertEquals(text, TimeFormatter.formatSeconds(seconds))
    }

    @Test
    fun millisDropTheFractionAndShowHoursUnpadded() {
        // Milliseconds are cut down to whole seconds, so 999 gives 00:00, and hours are not
        // padded: 3_725_000 gives 1:02:05.
        val cases = listOf(999 to "00:00", 59_999 to "00:59", 3_599_999 to "59:59", 3_725_000 to "1:02:05")
        for ((millis, text) in cases) assertEquals(text, TimeFormatter.formatMillis(millis))
    }
}
