/*
 * Runnable that calls refresh() on the ListDialogHelper reached through the
 * DelayedItemClickListener that posted it.
 */
package com.syrovia.view;

class PanelRefreshRunnable implements Runnable {
    final DelayedItemClickListener owner;
    PanelRefreshRunnable(DelayedItemClickListener delayedItemClickListener) {
        this.owner = delayedItemClickListener;
    }

    @Override
    public void run() {
        owner.owner.refresh();
    }
}
