/*
 * Shows a first-launch agreement prompt in an AlertDialog whose window gets a custom layout sized
 * to a fraction of the screen. It also shows a second dialog that loads a privacy URL into a
 * WebView. The caller builds it with an Activity, a cancelable flag and a listener, then calls
 * showAgreementDialog. The agreement dialog is kept in a field so dismiss can close it later,
 * while the web dialog is local and closes through its own button. Click handling is handed to
 * listener objects that receive this instance.
 */
package com.syrovia.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovia.common.CommonDrawables;
import com.syrovia.common.CommonLayouts;
import app.resources.ViewIds;
import com.syrovia.common.ResourceIds;

import java.util.Objects;

/**
 * 应用首次启动之前的隐私政策弹窗
 * 使用方法：new AgreementDialog(activity, cancelable, {@link AgreementListener}).showAgreementDialog();
 */
public class AgreementDialog {

    /**
     * Host Activity: the context for both dialog builders and the source of the display size used
     * for sizing.
     */
    Activity activity;
    /**
     * Null until showAgreementDialog runs, which dismiss checks before acting.
     */
    AlertDialog dialog;
    AgreementListener listener;
    /**
     * Applied to both dialogs; when false, the back key and outside taps do not close them.
     */
    boolean cancelable;

    public interface AgreementListener {
        void onCancel();

        void onAgree();
    }

    public AgreementDialog(Activity activity, boolean cancelable, AgreementListener listener) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    /**
     * Does nothing if the agreement dialog was never shown or is already gone; the web dialog is
     * not held in a field and is not affected.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Each call builds a new AlertDialog and overwrites the field, so dismiss reaches only the
     * latest one.
     */
    public void showAgreementDialog() {
        dialog = new AlertDialog.Builder(activity).create();
        // The back key and outside taps close it only when cancelable is set; the buttons wired below always can.
        dialog.setCancelable(cancelable);
        // show comes before the window setup, because an AlertDialog installs its own layout when
        // first shown and would replace content set earlier.
        dialog.show();
        Window w = dialog.getWindow();
        // getWindow can return null; then the dialog is shown with no custom layout, text or click
        // handlers.
        if (w != null) {
            w.setContentView(CommonLayouts.layout_dialog_agreement);
            w.setBackgroundDrawableResource(CommonDrawables.shape_dialog_agreement);
            WindowManager.LayoutParams lp = w.getAttributes();
            //设置弹窗宽高
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            int screenWidth = point.x;
            int screenHeight = point.y;
            // Width is 85% and height 80% of the display, truncated to whole pixels: a 1080x1920
            // display gives a 918x1536 window.
            lp.width = (int) (screenWidth * 0.85);
            lp.height = (int) (screenHeight * 0.8);
            w.setAttributes(lp);
            w.setGravity(Gravity.CENTER);
            // These ids must exist in the layout set above; a missing one makes the matching
            // setText or setOnClickListener call throw.
            TextView tvContent = w.findViewById(ViewIds.tv_content);
            TextView tvCancel = w.findViewById(ViewIds.tv_cancel);
            TextView tvAgree = w.findViewById(ViewIds.tv_agree);
            TextView tvAgreement = w.findViewById(ViewIds.tv_agreement);

            // The content string is a format whose one argument is the app name.
            tvContent.setText(ResourceUtils.formatString(ResourceIds.splash_agreement_content,
                    new Object[]{ResourceUtils.getStringById(ResourceIds.app_name)}));

            // Each click handler is given this instance rather than the AlertDialog itself.
            tvAgreement.setOnClickListener(new AgreementLinkClickListener(this));
            tvCancel.setOnClickListener(new AgreementCancelClickListener(this));
            tvAgree.setOnClickListener(new AgreementAgreeClickListener(this));
        }
    }

    /**
     * Builds a separate dialog for the privacy page; it is not stored in the dialog field, so
     * dismiss does not close it.
     */
    public void showWebDialog() {
        AlertDialog agreementDialog = new AlertDialog.Builder(activity).create();
        agreementDialog.show();
        // Unlike the agreement dialog, cancelability is set after show; it still governs later
        // back presses and outside taps.
        agreementDialog.setCancelable(cancelable);
        Window window = agreementDialog.getWindow();
        if (window != null) {
            window.setContentView(CommonLayouts.layout_dialog_web);
            window.setGravity(Gravity.CENTER);

            WebView wv = window.findViewById(ViewIds.webview);
            //设置弹窗宽高
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            double width = displayMetrics.widthPixels;
            double height = displayMetrics.heightPixels;
            // The cast requires the WebView's parent in the web layout to be a LinearLayout. The
            // size uses the same 85% and 80% fractions, taken from the resource display metrics,
            // and is applied to the WebView rather than the window.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wv.getLayoutParams();
            layoutParams.width = (int) (width * 0.85);
            layoutParams.height = (int) (height * 0.8);
            wv.setLayoutParams(layoutParams);

            // A plain WebViewClient makes links load inside this WebView instead of an external
            // browser. requireNonNull makes the load fail with a NullPointerException if the URL
            // string resolves to null.
            wv.setWebViewClient(new WebViewClient());
            // 加载需要显示的网页
            wv.loadUrl(Objects.requireNonNull(ResourceUtils.getStringById(ResourceIds.privacy_url)));
            TextView tvAgree = window.findViewById(ViewIds.tv_agree);
            // The dialog is passed in explicitly because only this handler holds a reference to
            // it.
            tvAgree.setOnClickListener(new DismissClickListener(this, agreementDialog));

        }

    }

}
