/*
 * Handler that rebuilds the account menu whenever a message with code 52 arrives; any other
 * message code is ignored.
 */
package com.syrovia.weida_label.main;

import android.os.Handler;
import android.os.Message;

class LoginChangeHandler extends Handler
{
  LoginChangeHandler(AccountPageActivity paramAccountPageActivity)
  {
    owner = paramAccountPageActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    if (paramMessage.what == 52)
      owner.buildMenu();
  }

  final AccountPageActivity owner;
}
