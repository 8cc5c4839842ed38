package com.brilenex.cityline.constants;

import com.brilenex.cityline.util.Logger;

/**
 * Records numbered error codes in the error log.
 */
public class ErrorReporter {

    public static void report(int code) {
        // The code is logged at error level under the tag "cityline".
        Logger.getInstance().error("cityline", "错误码: " + code);
    }
}
