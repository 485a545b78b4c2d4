/*
 * Log tag shared by the account deletion gateway code in this package.
 */
package com.calravel.pma.feature.main.gateway

internal const val TAG = "AccountDeletionManager"
