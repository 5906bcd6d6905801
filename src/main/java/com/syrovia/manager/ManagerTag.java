/*
 * Holds the extra key that NFCManagerActivity passes to IntentExtraReader.readExtra.
 */
package com.syrovia.manager;

public interface ManagerTag {
    final static String EXTRA_NDEF_INTENT = "com.syrovia.manager.EXTRA_NDEF_INTENT";
}
