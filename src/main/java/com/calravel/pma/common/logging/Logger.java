package com.calravel.pma.common.logging;

/**
 * A logger named after the class that gets it.
 */
public final class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    /**
     * @return the logger of the calling class, tagged with its simple name
     */
    public static Logger get() {
        String caller = new Throwable().getStackTrace()[1].getClassName();
        String simpleName = caller.substring(caller.lastIndexOf('.') + 1);
        int nested = simpleName.indexOf('$');
        return new Logger(nested > 0 ? simpleName.substring(0, nested) : simpleName);
    }
}
