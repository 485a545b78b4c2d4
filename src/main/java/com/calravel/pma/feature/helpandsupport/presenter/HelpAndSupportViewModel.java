/*
 * An empty ViewModel subclass that holds no state and defines no behaviour.
 */
package com.calravel.pma.feature.helpandsupport.presenter;

import androidx.lifecycle.ViewModel;

public class HelpAndSupportViewModel extends ViewModel {

}
