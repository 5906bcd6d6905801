/*
 * Runnable that calls update() on its TranslucentBarHelper when run, so that update can be posted
 * for later.
 */
package com.syrovia.view;

class DeferredRunnable implements Runnable {
    final TranslucentBarHelper owner;

    DeferredRunnable(TranslucentBarHelper translucentBarHelper) {
        this.owner = translucentBarHelper;
    }

    @Override
    public void run() {
        owner.update();
    }
}
