/*
 * No-op ProgressListener that ignores every event, usable in place of a null listener.
 */
package com.syrovia.printer;

final class EmptyProgressListener implements IDzPrinter.ProgressListener {
    @Override
    public void onProgress(IDzPrinter.GeneralProgress progressEvent, Object userObj) { }
}
