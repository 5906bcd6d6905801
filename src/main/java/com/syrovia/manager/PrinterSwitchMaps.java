/*
 * Builds four int tables, one for each of the IDzPrinter enums PrinterState, GeneralProgress,
 * PrintProgress and ProgressInfo, that turn an enum constant into a fixed case number for a
 * switch. Each table is indexed by ordinal() and filled once in the static initializer, and
 * nothing here writes to it after that. The number a constant gets depends on its name as written
 * here, not on where it is declared in the enum.
 */
package com.syrovia.manager;

import com.syrovia.printer.IDzPrinter;

// Ordinal lookup tables for switches over the IDzPrinter enums.
class PrinterSwitchMaps {
    /**
     * Sized by values().length so every ordinal is a valid index. Only Connecting (1) and
     * Disconnected (2) get numbers here; any other PrinterState keeps 0 and so matches no numbered
     * case.
     */
    static final int[] $SwitchMap$com$syrovia$printer$IDzPrinter$PrinterState = new int[IDzPrinter.PrinterState.values().length];
    /**
     * The other three tables are final but assigned in the static block below, each just before
     * its entries are written.
     */
    static final int[] $SwitchMap$com$syrovia$printer$IDzPrinter$GeneralProgress;
    static final int[] $SwitchMap$com$syrovia$printer$IDzPrinter$PrintProgress;
    static final int[] $SwitchMap$com$syrovia$printer$IDzPrinter$ProgressInfo;

    static {
        // Each entry sits in its own try. If one constant cannot be resolved, the NoSuchFieldError
        // skips only that entry and leaves it 0, instead of failing initialization of the whole
        // class and every table with it.
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$PrinterState[IDzPrinter.PrinterState.Connecting.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$PrinterState[IDzPrinter.PrinterState.Disconnected.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        // GeneralProgress numbers are Start 1, Success 2, Success2 3 and Info 4. For example, if
        // Info were declared first in the enum (ordinal 0), slot 0 would still hold 4.
        $SwitchMap$com$syrovia$printer$IDzPrinter$GeneralProgress = new int[IDzPrinter.GeneralProgress.values().length];
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$GeneralProgress[IDzPrinter.GeneralProgress.Start.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$GeneralProgress[IDzPrinter.GeneralProgress.Success.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$GeneralProgress[IDzPrinter.GeneralProgress.Success2.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$GeneralProgress[IDzPrinter.GeneralProgress.Info.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        // PrintProgress numbers run in the listed order from Connected 1 to Failed 5; any constant
        // not named here keeps 0.
        $SwitchMap$com$syrovia$printer$IDzPrinter$PrintProgress = new int[IDzPrinter.PrintProgress.values().length];
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$PrintProgress[IDzPrinter.PrintProgress.Connected.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$PrintProgress[IDzPrinter.PrintProgress.StartCopy.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$PrintProgress[IDzPrinter.PrintProgress.DataEnded.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$PrintProgress[IDzPrinter.PrintProgress.Success.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$PrintProgress[IDzPrinter.PrintProgress.Failed.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        // ProgressInfo gets six numbers, from AdapterEnabling 1 to DeviceUnbonded 6. A switch that
        // looks up this table picks its case by these numbers, so renumbering an entry changes
        // which case runs.
        $SwitchMap$com$syrovia$printer$IDzPrinter$ProgressInfo = new int[IDzPrinter.ProgressInfo.values().length];
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$ProgressInfo[IDzPrinter.ProgressInfo.AdapterEnabling.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$ProgressInfo[IDzPrinter.ProgressInfo.AdapterEnabled.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$ProgressInfo[IDzPrinter.ProgressInfo.AdapterDisabled.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$ProgressInfo[IDzPrinter.ProgressInfo.DeviceBonding.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$ProgressInfo[IDzPrinter.ProgressInfo.DeviceBonded.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$syrovia$printer$IDzPrinter$ProgressInfo[IDzPrinter.ProgressInfo.DeviceUnbonded.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
    }
}
