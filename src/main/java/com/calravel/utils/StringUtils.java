package com.calravel.utils;

import android.util.Patterns;

public final class StringUtils {

  /** The letters of the side index of the station list, in order. */
  public static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

  private StringUtils() {}

  public static boolean isEmailValid(String email) {
    return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
  }
}
