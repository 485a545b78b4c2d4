/*
 * Holds a blank-page URL constant that is private to this file.
 */
package com.calravel.pma.feature.main.view

private const val URL_ABOUT_BLANK = "about:blank"
