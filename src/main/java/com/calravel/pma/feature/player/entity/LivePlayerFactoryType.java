/*
 * The three selectable live player kinds; the storage class maps each one to a player factory.
 */
package com.calravel.pma.feature.player.entity;

public enum LivePlayerFactoryType {
    EXO,
    SBT,
    SBT_TWEAKED
}
