/*
 * Callback reporting the position of an item being removed.
 */
package com.calravel.component;

public interface RemoveListener {
	public void onRemove(int position);
}
