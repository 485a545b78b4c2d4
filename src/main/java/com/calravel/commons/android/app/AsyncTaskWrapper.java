/*
 * Builds a dynamic proxy over the wrapped interface whose calls run the real implementation on
 * AsyncTask.THREAD_POOL_EXECUTOR and report through a RequestListener.
 */
package com.calravel.commons.android.app;

import android.os.AsyncTask;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Converts any interface to an interface where all methods are invoked in worker thread
 */
public class AsyncTaskWrapper<T> extends AsyncWrapper<T> {

	public AsyncTaskWrapper(Class<T> cls, T implementation) {
		super(cls, implementation);
	}

	/**
	 * cacheKey and ttl are not used here; every call creates a new proxy bound to the given
	 * listener.
	 */
	@Override
	public T request(final Object cacheKey, final long ttl, final RequestListener<?> listener) {
		MyInvocationHandler<T> handler = new MyInvocationHandler<>(implementation, listener);
		return (T) Proxy.newProxyInstance(classLoader, interfaces, handler);
	}

	private static class MyInvocationHandler<T> implements InvocationHandler {

		private final RequestListener<?> mRequestListener;
		final T implementation;

		MyInvocationHandler(T implementation, RequestListener<?> requestListener) {
			this.implementation = implementation;
			mRequestListener = requestListener;
		}

		@Override
		public Object invoke(Object proxy, final Method method, final Object... args) throws Throwable {
			// equals, hashCode and toString are answered by the handler itself instead of being
			// queued as tasks.
			if (method.getDeclaringClass() == Object.class) {
				return method.invoke(this, args);
			}
			new RequestTask() {
				@Override
				public Object loadDataFromNetwork() throws Exception {
					return method.invoke(implementation, args);
				}
			}.execute(AsyncTask.THREAD_POOL_EXECUTOR, mRequestListener);
			// The caller gets null at once; the implementation's real return value goes to the
			// RequestTask instead.
			return null;
		}
	}
}
