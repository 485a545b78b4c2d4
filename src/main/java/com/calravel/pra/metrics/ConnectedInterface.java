/*
 * Declares four named connection kinds as plain enum constants.
 */
package com.calravel.pra.metrics;

public enum ConnectedInterface {
    AndroidAuto,
    Bluetooth,
    Chromecast,
    Device
}
