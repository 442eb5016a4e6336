/*
 * One process-wide switch, on from the start: log writes at info level and debug at debug level,
 * both only while the switch is on.
 */
package app.core.data.util

import android.util.Log

/**
 * App-wide logging switch. Java reaches it as Logger.AppLogger, Kotlin as Logger or AppLogger.
 */
class Logger {
    companion object AppLogger {
        private var enabled = true

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        fun log(tag: String, msg: String) {
            if (enabled) Log.i(tag, msg)
        }

        fun debug(tag: String, msg: String) {
            if (enabled) Log.d(tag, msg)
        }
    }
}
