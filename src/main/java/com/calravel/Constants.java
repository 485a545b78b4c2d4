/*
 * Holds shared server base addresses and a socket timeout of 30 * 1000 = 30000.
 */
package com.calravel;

public final class Constants {

    public static final String SERVER_URL = "https://www.mediahub.example";
    public static final long GLOBAL_SOCKET_TIMEOUT = 30 * 1000;
    public static final String RESIZER_URL = "https://resize.mediahub.example/resizer/";
}
