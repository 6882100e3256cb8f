/*
 * Logs at verbose level under the simple name of the class that called v(). A null message is
 * logged as "null".
 */
package com.briredex.library.debug;

import android.util.Log;

/**
 * Debug logging, tagged with the calling class.
 */
public class DebugLog {

    public static void v(String message) {
        Log.v(callerTag(), String.valueOf(message));
    }

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 2) {
            // Frame 0 is callerTag and frame 1 is v, so frame 2 is v's caller. For example,
            // "a.b.Foo" becomes "Foo", and a name with no dot is kept whole.
            String className = trace[2].getClassName();
            return className.substring(className.lastIndexOf('.') + 1);
        }
        return "DebugLog";
    }
}
