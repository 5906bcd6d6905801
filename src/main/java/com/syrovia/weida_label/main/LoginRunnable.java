/*
 * Runs the template screen's login handler as if its login view had been clicked, passing that
 * view found in the root layout.
 */
package com.syrovia.weida_label.main;

import app.resources.ViewIds;

class LoginRunnable implements Runnable {
    final TemplateListActivity activity;
    LoginRunnable(TemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onLoginClick(activity.rootView.findViewById(ViewIds.login_login));
    }
}
