/*
 * About screen that shows the app icon, name and version plus tel, email and address rows, and
 * attaches a click listener to each row and to the agreement link. Subclasses change the icon, the
 * name's top margin and the visibility of each row and the company line by overriding the
 * protected getters. onCreate inflates the layout, then findViews caches the views, then
 * updateViews fills them. updateViews therefore depends on findViews having run after
 * setContentView.
 */
package com.syrovia.view;

import app.resources.ViewIds;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovia.common.DzApplication;
import com.syrovia.view.alertView.view.AlertView;

public class DzAboutUsActivity extends DzActivity {

    private ImageView appIconView;
    private TextView appNameView, versionView;
    private TextView telTitleView, telView;
    private TextView emailTitleView, emailView;
    private TextView addressTitleView, addressView;
    private TextView agreementView;
    private TextView companyView;
    /**
     * Not assigned in this class. onDestroy dismisses it if it is showing, so a dialog is not left
     * attached to a destroyed activity.
     */
    AlertView alertView;

    private void findViews() {
        appIconView = (ImageView) findViewById(ViewIds.appIcon);
        appNameView = (TextView) findViewById(ViewIds.appName);
        versionView = (TextView) findViewById(ViewIds.version);
        telTitleView = (TextView) findViewById(ViewIds.tel_title);
        telView = (TextView) findViewById(ViewIds.tel);
        emailTitleView = (TextView) findViewById(ViewIds.email_title);
        emailView = (TextView) findViewById(ViewIds.email);
        addressTitleView = (TextView) findViewById(ViewIds.address_title);
        addressView = (TextView) findViewById(ViewIds.address);
        agreementView = (TextView) findViewById(ViewIds.agreement);
        companyView = (TextView) findViewById(ViewIds.company);
    }

    /**
     * Each contact row's title and value use the same visibility getter, so a subclass shows or
     * hides them as a pair. Click listeners are attached even to rows that are hidden.
     */
    private void updateViews() {
        setTitle(ResourceUtils.getStringById(ViewResourceIds.about_us_title));

        appIconView.setImageResource(getAppIconResId());

        // The cast requires appName's parent to be a RelativeLayout, or it throws
        // ClassCastException. Only the top margin comes from the dimension resource, truncated to
        // int; left, right and bottom become 0.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) appNameView.getLayoutParams();
        layoutParams.setMargins(0, (int) ResourceUtils.getDimensionPx(getNameMarginResId()), 0, 0);
        appNameView.setLayoutParams(layoutParams);

        versionView.setText(ResourceUtils.formatString(ViewResourceIds.about_us_version, new Object[]{DzApplication.getVersionName(false)}));

        telTitleView.setVisibility(getTelVisibility());
        telView.setVisibility(getTelVisibility());
        telView.setOnClickListener(new TelClickListener(this));

        emailTitleView.setVisibility(getEmailVisibility());
        emailView.setVisibility(getEmailVisibility());
        emailView.setOnClickListener(new EmailClickListener(this));

        addressTitleView.setVisibility(getAddressVisibility());
        addressView.setVisibility(getAddressVisibility());
        addressView.setOnClickListener(new AddressClickListener(this));

        agreementView.setOnClickListener(new AgreementDetailClickListener(this));
        companyView.setVisibility(getCompanyVisibility());
    }

    /**
     * These getters are overridable hooks. Their defaults give the standard icon and margin and
     * show every row.
     */
    protected int getAppIconResId() {
        return DrawableIds.app_icon;
    }

    protected int getNameMarginResId() {
        return DimenIds.view_horizontal_padding3;
    }

    /**
     * Returns a View visibility constant (VISIBLE, INVISIBLE or GONE) that is applied to both the
     * tel title and the tel value.
     */
    protected int getTelVisibility() {
        return View.VISIBLE;
    }

    protected int getEmailVisibility() {
        return View.VISIBLE;
    }

    protected int getAddressVisibility() {
        return View.VISIBLE;
    }

    protected int getCompanyVisibility() {
        return View.VISIBLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_about_us);
        findViews();
        updateViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertView != null && alertView.isShowing()) {
            alertView.dismiss();
        }
    }

}
