/*
 * Memberless marker type; NavigatorHolder keys its handler map by its implementing classes.
 */
package com.calravel.pma.app.navigation

interface NavigationRequest
