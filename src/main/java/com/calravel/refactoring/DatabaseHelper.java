/*
 * Holds the database file name and schema version as constants, with no behavior.
 */
package com.calravel.refactoring;

public class DatabaseHelper {
    private static final String TAG = "DatabaseHelper";
    private static final String DATABASE_NAME = "radio.db";

    private static final int DATABASE_VERSION = 37;
}
