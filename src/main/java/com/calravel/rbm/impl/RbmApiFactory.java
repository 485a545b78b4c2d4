/*
 * Factory that hands out a new RbmApiImpl on every create call.
 */
package com.calravel.rbm.impl;

import com.calravel.rbm.RbmApi;

import javax.annotation.Nonnull;

public class RbmApiFactory implements RbmApi.Factory {
	@Override
	@Nonnull public RbmApi create() {
		return new RbmApiImpl();
	}
}
