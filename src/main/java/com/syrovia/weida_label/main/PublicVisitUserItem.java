package com.syrovia.weida_label.main;

import android.view.View;

import app.label.ui.items.UserInfoItem;

import com.syrovia.cloud.login.Login;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.User;
import com.syrovia.common.DzApplication;

/**
 * Row for one user who has public visit enabled. A click logs in again under syncLock with the
 * current login's factory name and input password plus this row's username. It closes the page
 * only when login succeeds.
 */
class PublicVisitUserItem extends UserInfoItem
{

    PublicVisitUserItem(AccountPageActivity accountpageactivity, User.UserInfo userinfo)
    {
        super(userinfo);
        owner = accountpageactivity;
    }

    @Override
    public void onClick(View view)
    {
        synchronized(DzApplication.syncLock)
        {
            Login.LoginStatus loginstatus = LoginManager.getLoginStatus();
            if(LoginManager.login(loginstatus.loginResult.factoryName, getUserInfo().username, loginstatus.inputPassword, true))
                owner.groupActivity.finish();
        }
    }

    final AccountPageActivity owner;
}
