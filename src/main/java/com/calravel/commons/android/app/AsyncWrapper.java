package com.calravel.commons.android.app;

/**
 * Converts any interface to an interface where all methods are invoked in worker thread
 */
public abstract class AsyncWrapper<T> {

	/**
	 * Unique identity key, used by the overloads that take no cacheKey.
	 */
	public static final Object DEFAULT_CACHE_KEY = new Object();

	/**
	 * Request implementation with default cacheKey
	 * @see #request(Object, RequestListener)
	 */
	public T request(RequestListener<?> requestListener) {
		// Both short overloads pass ttl 0.
		return request(DEFAULT_CACHE_KEY, 0, requestListener);
	}

	/**
	 * Request implementation
	 * @param cacheKey key for caching
	 * @param requestListener listener for request result
	 * @return implementation suitable for passing result to requestListener
	 */
	public T request(Object cacheKey, RequestListener<?> requestListener) {
		return request(cacheKey, 0, requestListener);
	}

	/**
	 * Request implementation
	 * @param cacheKey key for caching
	 * @param ttl expiration time for cached object
	 * @param requestListener listener for request result
	 * @return implementation suitable for passing result to requestListener
	 */
	public abstract T request(Object cacheKey, long ttl, RequestListener<?> requestListener);

	protected final Class<?>[] interfaces;
	protected final ClassLoader classLoader;
	protected final T implementation;

	/**
	 * cls becomes the single proxied interface and its class loader defines the proxy, so
	 * Proxy-based subclasses need cls to be an interface.
	 */
	public AsyncWrapper(Class<T> cls, T implementation) {
		this.interfaces = new Class[] {cls};
		this.classLoader = cls.getClassLoader();
		this.implementation = implementation;
	}
}
