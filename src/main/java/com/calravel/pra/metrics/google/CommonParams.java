/*
 * Base for params objects; it adds connected_interface, resolved when the event is built, and an
 * optional extend_session.
 */
package com.calravel.pra.metrics.google;

import android.util.Log;

import com.annimon.stream.function.Supplier;
import com.calravel.App;
import com.calravel.pra.metrics.ConnectedInterface;
import com.calravel.pra.player.BluetoothHelper;
import com.calravel.pra.player.cast.CastHelper;

class CommonParams {

	private static final String TAG = "CommonParams";

	@Param("connected_interface")
	public final Supplier<ConnectedInterface> connectedInterface = this::getConnectedInterface;
	@Param("extend_session")
	public Integer extendSession = null;
	/**
	 * Overrides chromecast/bluetooth check
	 */
	public ConnectedInterface overrideConnectedInterface = null;

	/**
	 * An override wins. Otherwise a null app context gives Device, and Chromecast beats Bluetooth,
	 * so a cast session with paired headphones reports Chromecast.
	 */
	private ConnectedInterface getConnectedInterface() {
		if (overrideConnectedInterface != null) {
			return overrideConnectedInterface;
		}

		App app = App.ctx();
		if (app == null) {
			Log.e(TAG, "App context is null");
			return ConnectedInterface.Device;
		}

		return CastHelper.isCastConnected(app) ? ConnectedInterface.Chromecast
				: BluetoothHelper.isPairedAudioDevice(app) ? ConnectedInterface.Bluetooth
				: ConnectedInterface.Device;
	}
}
