/*
 * Declares a mutable selected channel id plus a flow of its updates.
 */
package com.calravel.pma.feature.main.interactor

import kotlinx.coroutines.flow.Flow

interface SelectedChannelIdRepo {
  var selectedChannelId: Int
  val updates: Flow<Int>
}
