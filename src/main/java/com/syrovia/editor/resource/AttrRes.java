/*
 * Holds only named int constants, with values that rise along with the names; 0x7f030005 is
 * skipped between PrintSpeed and TimeFormat.
 */
package com.syrovia.editor.resource;

public final class AttrRes {
    public static final int DateFormat = 0x7f030000;
    public static final int GapType = 0x7f030001;
    public static final int Orientation = 0x7f030002;
    public static final int PrintDarkness = 0x7f030003;
    public static final int PrintSpeed = 0x7f030004;
    public static final int TimeFormat = 0x7f030006;
    public static final int dialog_call = 0x7f030007;
}
