/*
 * Maps each DzArrays.HexSeperator ordinal to a case number, 1 for None, 2 for Space and 3 for
 * WithOx, for switch statements to index.
 */
package com.syrovia.common;

// Ordinal lookup table used by switch statements over DzArrays.HexSeperator
class HexSeparatorSwitchMap {
    static final int[] $SwitchMap$com$syrovia$common$DzArrays$HexSeperator = new int[DzArrays.HexSeperator.values().length];

    static {
        // A NoSuchFieldError is swallowed, leaving that slot at 0, which matches none of the case
        // numbers.
        try {
            $SwitchMap$com$syrovia$common$DzArrays$HexSeperator[DzArrays.HexSeperator.None.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$syrovia$common$DzArrays$HexSeperator[DzArrays.HexSeperator.Space.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$syrovia$common$DzArrays$HexSeperator[DzArrays.HexSeperator.WithOx.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
