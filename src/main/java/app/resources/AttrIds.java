/*
 * Holds eight int constants whose values run from 0x7f030000 to 0x7f030007 in the ASCII order of
 * their names, with uppercase-initial names first.
 */
package app.resources;

public final class AttrIds {
    public static final int DateFormat = 0x7f030000;
    public static final int GapType = 0x7f030001;
    public static final int Orientation = 0x7f030002;
    public static final int PrintDarkness = 0x7f030003;
    public static final int PrintSpeed = 0x7f030004;
    public static final int ScanInsertAs = 0x7f030005;
    public static final int TimeFormat = 0x7f030006;
    public static final int dialog_call = 0x7f030007;
}
