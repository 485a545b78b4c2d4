/*
 * Implements Analytics with a runtime proxy. Each call's @Event name and arguments are packed into
 * a Bundle on the calling thread, read either from @Param parameters or from the @Param fields of
 * a single params object. The Bundle is then posted to the main thread for
 * FirebaseAnalytics.logEvent. With no FirebaseAnalytics instance, every call is dropped.
 */
package com.calravel.pra.metrics.google;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.annimon.stream.function.Supplier;
import com.google.common.reflect.Reflection;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.lang.Strings;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Creates proxy for <code>Analytics</code> interface, such implementation allow easiest features tracing
 */
@SuppressWarnings("JavadocReference")
class Dynamic implements Analytics.Provider {

	private final FirebaseAnalytics fba;

	/**
	 * Limit passed to Strings.truncate for every value stored as a string; Integer values are not
	 * truncated.
	 */
	private static final int FA_VALUE_MAX_LENGTH = 100;

	Dynamic(FirebaseAnalytics fba) {
		this.fba = fba;
	}

	@Override
	public Analytics get() {
		// Each call builds a fresh proxy and dispatcher, each with its own main-thread Handler.
		return Reflection.newProxy(Analytics.class, new DynamicDispatcher(fba));
	}

	static class DynamicDispatcher implements InvocationHandler {

		private static final String TAG = "fba-dynamic-log";
		private final FirebaseAnalytics fba;
		private final Handler ui;

		DynamicDispatcher(FirebaseAnalytics fba) {
			this.fba = fba;
			ui = new Handler(Looper.getMainLooper());
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (fba == null) {
				return null;
			}
			String eventName = eventName(method);
			// Methods without @Event return null without logging anything.
			if (eventName == null) {
				return null;
			}
			// No arguments give a null Bundle. Exactly one argument without @Param is read as a
			// params object, e.g. notificationOpen(params). Anything else uses parameter
			// annotations, including notificationStatus(true), whose single argument is annotated.
			final Bundle params = LangUtils.isEmpty(args) ? null
					: args.length == 1 && getParamKey(method, 0) == null ? scanObject(method, args, 0)
					: scanParameters(method, args);
			if (fba != null) {
				// Arguments and Supplier values are already resolved here; only logEvent runs
				// later on the main thread.
				ui.post(() -> fba.logEvent(eventName, params));
			}

			return null;
		}

		/**
		 * Scans GFA method parameters with annotation @Param
		 */
		private static Bundle scanParameters(Method method, Object[] args) {
			final Bundle data = new Bundle();
			final int cnt = method.getParameterAnnotations().length;
			for (int i = 0; i < cnt; i++) {
				final String key = getParamKey(method, i);
				if (key != null) {
					// Unlike a field, an empty @Param on a method parameter does not fall back to
					// a name; it fails the call.
					if (key.isEmpty()) {
						throw LangUtils.error("@Param value can't be empty for method parameters");
					}
					putParamOrSkip(data, key, args[i]);
				}
			}
			return data;
		}

		private static String getParamKey(Method method, int argumentIndex) {
			return searchForName(method.getParameterAnnotations()[argumentIndex]);
		}

		/**
		 * Scans GFA method parameter in a case when it has not annotation @Param
		 * it could be escaped with @Param for each of complex object properties
		 */
		private static Bundle scanObject(Method method, Object[] args, int pos) throws IllegalAccessException {
			final Object value = args[pos];
			// The declared parameter type is scanned, so its inherited public @Param fields are
			// included but fields only on a runtime subclass are not.
			final Class<?> targetClass = method.getParameterTypes()[pos];
			final Bundle data = new Bundle();

			for (Field field : targetClass.getFields()) {
				final String paramName = paramName(field);
				if (paramName == null) {
					continue;
				}
				boolean wasAccessible = field.isAccessible();
				if (!wasAccessible) {
					field.setAccessible(true);
				}
				Object paramValue = field.get(value);
				if (!wasAccessible) {
					field.setAccessible(false);
				}
				putParamOrSkip(data, paramName, paramValue);
			}

			return data;
		}

		private static void putParamOrSkip(Bundle data, String key, Object value) {
			// A null value leaves the key absent rather than storing a null.
			if (value == null) {
				return;
			}
			putParam(data, key, value);
		}

		private static void putParam(Bundle data, String key, Object value) {
			// Integers go in as ints. Suppliers are unwrapped and handled again, with a null
			// result skipped. Anything else becomes its toString text, limited by
			// FA_VALUE_MAX_LENGTH.
			Class<?> cls = value.getClass();
			if (cls == Integer.class) {
				data.putInt(key, (Integer) value);
			} else if (Supplier.class.isAssignableFrom(cls)) {
				Object supplied = ((Supplier) value).get();
				putParamOrSkip(data, key, supplied);
			} else {
				data.putString(key, Strings.truncate(value.toString(), FA_VALUE_MAX_LENGTH));
			}
		}

		private static String searchForName(Annotation[] annotations) {
			for (Annotation annotation : annotations) {
				if (annotation instanceof Param) {
					Param param = (Param) annotation;
					return param.value();
				}
			}
			return null;
		}

		private static String eventName(Method method) {
			Event ev = method.getAnnotation(Event.class);
			if (ev == null) {
				return null;
			}
			// An empty @Event value falls back to the Java method name.
			return ev.value().isEmpty() ? method.getName() : ev.value();
		}

		private static String paramName(Field field) {
			Param paramAnnot = field.getAnnotation(Param.class);
			if (paramAnnot == null) {
				return null;
			}
			return paramAnnot.value().isEmpty() ? field.getName() : paramAnnot.value();
		}
	}
}
