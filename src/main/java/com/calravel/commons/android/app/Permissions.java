/*
 * Runtime permission flow built on ActivityCompat: a PermissionRequester collects permission names
 * and, on subscription, runs a Request that succeeds at once if all are granted, fails if every
 * one shows a rationale, or else asks the system under a code from Ctx.nextRequestCode. Pending
 * requests sit in a static map keyed by that code until FrameworkActivity hands the answer to
 * onRequestPermissionsResult, which removes the entry and calls onSuccess, onCancel or onDenied.
 */
package com.calravel.commons.android.app;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calravel.commons.R;
import com.calravel.commons.lang.Arrays;
import com.calravel.commons.lang.LangUtils;

import io.reactivex.rxjava3.core.Completable;

public class Permissions {

	/**
	 * Holds requests waiting for a system answer; entries are added just before requestPermissions
	 * and deleted when the result is dispatched.
	 */
	private final static SparseArray<Request> sRequests = new SparseArray<>(3);

	public static Request requests(int code) {
		return sRequests.get(code);
	}

	public static PermissionRequester locations() {
		return new PermissionRequester(
			ACCESS_COARSE_LOCATION,
			ACCESS_FINE_LOCATION
		);
	}

	public static PermissionRequester askFor(String... perm) {
		return new PermissionRequester(perm);
	}

	public static class PermissionRequester {

		private final String[] permissions;
		/**
		 * When true, the rationale check is skipped and ungranted permissions are always
		 * requested.
		 */
		private boolean ignoreSelfDenied = false;

		PermissionRequester(String... permissions) {
			this.permissions = permissions;
		}

		public PermissionRequester setIgnoreSelfDenied(boolean ignoreSelfDenied) {
			this.ignoreSelfDenied = ignoreSelfDenied;
			return this;
		}

		public Completable on(Activity activity) {
			// Each subscription builds and performs a new Request; the overrides replace the toast
			// defaults with completion or an error named Cancelled or Denied, and skip the emitter
			// once the subscriber has disposed.
			return Completable.create(emitter -> new Request(permissions, ignoreSelfDenied) {
				@Override
				protected void onSuccess(Activity activity) throws SecurityException {
					if (!emitter.isDisposed())
						emitter.onComplete();
				}

				@Override
				protected void onCancel(Activity activity) {
					if (!emitter.isDisposed()) {
						emitter.onError(LangUtils.error("Cancelled"));
					}
				}

				@Override
				protected void onDenied(Activity activity) {
					if (!emitter.isDisposed()) {
						emitter.onError(LangUtils.error("Denied"));
					}
				}
			}.perform(activity));
		}
	}

	/**
	 * Вношу разрешение в список requests
	 * запускаю для него requestPermissions:
	 * 		если после requestPermissions вызывается onRequestPermissionsResult
	 * 			проверяю, является ли код, переданный в onRequestPermissionsResult, кодом данного разрешения:
	 * 				если да, то исключаю его из списка requests и продолжаю анализ разрешения
	 * 		если ранее разрешение не было отвергнуто пользоватлем,анализирую пришедшее разрешение
	 */
	public static class Request {

		private static final String TAG = "Permissions.Request";
		private final String[] mPermissions;
		private final boolean ignoreSelfDenied;

		Request(String[] permissions, boolean ignoreSelfDenied) {
			this.mPermissions = permissions;
			this.ignoreSelfDenied = ignoreSelfDenied;
		}

		void perform(Activity activity) {
			LangUtils.require(activity instanceof FrameworkActivity, "Context should be FrameworkActivity");
			// Starts true and is ANDed per permission, so one ungranted permission forces the
			// request path; an empty list counts as all granted.
			boolean allGranted = true;
			// check permissions
			for (String p : mPermissions) {
				allGranted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
			}
			if (allGranted) {
				onSuccess(activity);
			} else {
				// previously denied by the user
				boolean denied = !ignoreSelfDenied;
				// Treated as denied only if every permission returns true from
				// shouldShowRequestPermissionRationale; for two permissions answering true and
				// false, the request is still sent.
				if (denied) {
					for (String p : mPermissions) {
						denied &= ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
					}
				}
				if (denied) {
					onDenied(activity);
				} else {
					String[] requestArray = mPermissions;
					int requestCode = Ctx.nextRequestCode();
					// Stored before the request so the answer, which arrives later on the
					// activity, can find this object.
					sRequests.put(requestCode, this);
					ActivityCompat.requestPermissions(activity, requestArray, requestCode);
				}
			}
		}

		/**
		 * Call this method from ({@code @link Activity#onRequestPermissionsResult(int, String[], int[])})
		 */
		@CallSuper
		public final void onRequestPermissionsResult(
		    Activity activity,
		    int requestCode,
			// A List of the permission id'd that were requested
			@NonNull String[] permissions,
			@NonNull int[] grantResults) {
			// removed request from requests
			sRequests.delete(requestCode);
			// An empty permissions array means the request was interrupted and is reported as a
			// cancel; when the returned names differ from the requested set, only a log line is
			// written and no callback runs.
			if (permissions.length == 0)
				onCancel(activity);
			else if (Arrays.equalAsSets(permissions, mPermissions)) {
				// Ensure requested permission was GRANTED
				if (Arrays.containsOnly(grantResults, PackageManager.PERMISSION_GRANTED)) {
					onSuccess(activity);
				}
				// Otherwise user marked DENIED
				else {
					onDenied(activity);
				}
			} else
				Log.wtf(TAG, "Permissions missmatch");
		}

		@SuppressLint("SupportAnnotationUsage")
		@CallSuper
		protected void onSuccess(Activity activity) throws SecurityException {}

		@SuppressLint("SupportAnnotationUsage")
		@CallSuper
		protected void onCancel(Activity activity) {
			// Default reactions show a short toast from the library's string resources; subclasses
			// such as the one in on() replace them.
			Toast.makeText(activity, activity.getString(R.string.permissions_cancelled), Toast.LENGTH_SHORT).show();
		}

		@SuppressLint("SupportAnnotationUsage")
		protected void onDenied(Activity activity) {
			Toast.makeText(activity, activity.getString(R.string.permissions_denied), Toast.LENGTH_SHORT).show();
		}
	}
}
