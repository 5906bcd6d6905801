/*
 * Holds integer attribute IDs; PrintDarkness and PrintSpeed are set in a static block, so they are
 * not compile-time constants.
 */
package com.syrovia.printer.attrs;

public final class AttrIds {
	public static final int GapType = 0x7f030001;

	public static final int Orientation = 0x7f030002;
	public static final int PrintDarkness;
	public static final int PrintSpeed;

	public static final int dialog_call = 0x7f030007;

	static {
		PrintDarkness = 0x7f030003;
		PrintSpeed = 0x7f030004;
	}
}
