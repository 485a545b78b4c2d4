/*
 * A final type that cannot be created outside itself; Optional.Empty uses it as its element type.
 */
package com.calravel.commons.funx;

public final class Nothing {
	
	private Nothing() { }
	
}
