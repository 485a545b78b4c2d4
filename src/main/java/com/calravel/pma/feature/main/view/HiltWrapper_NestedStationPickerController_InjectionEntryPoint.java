/*
 * Inherits NestedStationPickerController.InjectionEntryPoint unchanged and adds no methods of its
 * own.
 */
package com.calravel.pma.feature.main.view;

public interface HiltWrapper_NestedStationPickerController_InjectionEntryPoint extends NestedStationPickerController.InjectionEntryPoint {
}
