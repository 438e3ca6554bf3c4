package com.jalriria.playlinksdk.enums;

import androidx.annotation.VisibleForTesting;

/**
 * The LogLevel is an enum class used to help configure/define the log level for the SDK's logging.
 */
public enum PSLogLevel {

    /**
     * This log level enables all available native SDK log levels.
     */
    Verbose(0),

    /**
     * This log level enables debug/info/warning/errors log levels.
     */
    Debug(1),

    /**
     * This log level enables the following log levels:  info, warnings and errors.
     */
    Info(2),

    /**
     * This log level enables warnings and errors.
     */
    Warning(3),

    /**
     * This log level enables errors logs.
     */
    Error(4),

    /**
     * This log level enables assertion logs.
     */
    Assert(5),

    /**
     * This log level disables all native SDK logs.
     */
    None(Integer.MAX_VALUE),

    ;

    //
    // Enum properties
    @VisibleForTesting
    public final int value;

    /**
     * Lower values are more verbose. None uses Integer.MAX_VALUE so that it compares above every
     * other level, including Assert at 5.
     */
    PSLogLevel(final int logLevel) {
        this.value = logLevel;
    }
}
