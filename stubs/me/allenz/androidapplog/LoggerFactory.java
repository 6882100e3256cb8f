// Stand-in for android-app-log (me.allenz.androidapplog): hands out a Logger tagged with the calling class's name.
package me.allenz.androidapplog;

public final class LoggerFactory {
    private LoggerFactory() {
    }

    /** The tag is the simple name of the class that calls this method. */
    public static Logger getLogger() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String tag = "Logger";
        if (stack.length > 1) {
            String className = stack[1].getClassName();
            tag = className.substring(className.lastIndexOf('.') + 1);
            int inner = tag.indexOf('$');
            if (inner > 0) {
                tag = tag.substring(0, inner);
            }
        }
        return new Logger(tag);
    }
}
