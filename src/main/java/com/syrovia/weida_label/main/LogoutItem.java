package com.syrovia.weida_label.main;

import android.view.View;

import com.syrovia.cloud.login.LoginManager;
import com.syrovia.view.menu.TextButtonItem;

/**
 * Button row that logs out through LoginManager and then closes the account page's host activity.
 */
class LogoutItem extends TextButtonItem
{

    LogoutItem(AccountPageActivity accountpageactivity, Object obj)
    {
        super(obj);
        owner = accountpageactivity;
    }

    @Override
    public void onClick(View view)
    {
        LoginManager.logout();
        owner.groupActivity.finish();
    }

    final AccountPageActivity owner;
}
