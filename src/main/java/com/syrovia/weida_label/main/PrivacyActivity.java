/*
 * Screen that shows the privacy page in a web view after setting a back label and a title. start
 * opens it with a callback.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import app.lib.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import com.syrovia.view.DzActivity;
import com.syrovia.view.ResourceUtils;

public class PrivacyActivity extends DzActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activity_privacy);
        setBackText(Integer.valueOf(StringIds.str_back), false);
        setTitle(StringIds.dzview_privacy_title);
        initWebView();
    }

    private void initWebView() {
        // The web view is looked up in the layout set by onCreate, so initWebView has to run after
        // setContentView.
        this.webView = (WebView) findViewById(ViewIds.webView);
        this.webView.loadUrl(ResourceUtils.getStringById(StringIds.privacy_url));
    }

    public static void start(Context context, DzActivity.Callback callback) {
        startActivityWithCallback(PrivacyActivity.class, context, callback);
    }
}
