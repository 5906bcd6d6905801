/*
 * A themed Dialog with an optional message, set up once in onCreate; the message view is hidden
 * when the message is null. A Handler bound to ProgressMessageCallback shares the messageView and
 * message fields with this class, so the callback can write the text again later.
 */
package com.syrovia.view;

import app.resources.ViewIds;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * 进度框
 */
public class ProgressDialog extends Dialog {

    /**
     * messageView stays null until onCreate runs, so the callback's text update depends on
     * onCreate having run first.
     */
    private final Handler handler = HandlerFactory.create(new ProgressMessageCallback(this));

    TextView messageView;
    String message;

    private final boolean cancelableOnTouchOutside;

    public ProgressDialog(Context context, String message, boolean cancelableOnTouchOutside) {
        super(context, ThemeStyles.LoadProgressDialog);
        this.message = message;
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewLayouts.dialog_loadprogress);
        messageView = findViewById(ViewIds.tv_message);
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        ViewHelper.setTextIfChanged(messageView, message);//设置进度框消息文本
        messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);//根据是否有文本来设定该TextView的显示属性
    }


}
