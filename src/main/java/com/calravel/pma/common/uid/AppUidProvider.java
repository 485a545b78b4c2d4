package com.calravel.pma.common.uid;

/** Identifies this installation of the app to the station's services. */
public interface AppUidProvider {

    /** A random id made on the first call and kept for as long as the app is installed. */
    String getInstallationUid();
}
