/*
 * Tries each input pattern in order and formats the first one that parses. The US locale keeps
 * month names and digits the same on every device.
 */
package app.base.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Dates as the server and the playlists give them ("2024-03-01 20:00:00" or "2024-03-01"), shown
 * in another pattern, e.g. "MMM dd, yyyy" gives "Mar 01, 2024". A date in no known form is shown
 * as it is.
 */
object DateFormatter {
    private val INPUT_PATTERNS = arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")

    fun format(date: String, pattern: String): String {
        // Date and time is tried first, because the date-only pattern would also accept the start
        // of a date-and-time text and lose the time.
        for (input in INPUT_PATTERNS) {
            try {
                val parsed = SimpleDateFormat(input, Locale.US).parse(date) ?: continue
                return SimpleDateFormat(pattern, Locale.US).format(parsed)
            } catch (e: ParseException) {
                // try the next form
            }
        }
        return date
    }
}
