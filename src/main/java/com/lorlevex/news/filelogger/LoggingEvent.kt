/*
 * Wraps one logging category; the enum defines a single type.
 */
package com.lorlevex.news.filelogger

class LoggingEvent(val type: LoggingType) {
    enum class LoggingType {
        TYPE_SEND_OLD_MESSAGE,
    }
}
