package com.syrovia.weida_label.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.login.Login;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.StringUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzFrameLayout;
import com.syrovia.view.DzListView;
import com.syrovia.view.DzPagerAdapter;
import com.syrovia.view.menu.GroupedItemsAdapter;
import com.syrovia.view.menu.MenuItem2;
import com.syrovia.weida_label.data.ItemLabelValue;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * The label lists: the local labels on one page, the cloud labels of the logged-in user and the
 * public online labels on the other, with the login panel (its fields while nobody is logged in). A picked
 * label (a cloud one copied into the local folder first) goes to the callback through finishOk;
 * the title's option opens the search, whose pick is handed on the same way.
 */
public class TemplateListActivity extends DzActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, TextView.OnEditorActionListener {
    static final int PAGE_LOCAL = 0;
    static final int PAGE_CLOUD = 1;
    static int sCurrentPage = PAGE_LOCAL;

    View rootView;
    int contentWidth;
    DzFrameLayout containerLayout;
    ViewPager contentLayout;
    RadioButton[] pagerRadios;
    DzListView localList;
    DzListView cloudList;
    EditText factoryText;
    EditText nameText;
    EditText passwordText;

    // Local list changes (1 to 4) refresh the local page; cloud and online ones the cloud page.
    final Handler localHandler = new TemplateRefreshHandler(this);
    final Handler cloudHandler = new TemplateListHandler(this);
    final Handler onlineHandler = new TemplateListHandler(this);
    // Login changes (52) show or hide the login fields.
    final Handler loginHandler = new TemplateMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_list);
        setTitle(StringIds.main_func_labels);
        setOptionTextOnly(StringIds.str_search);
        rootView = getWindow().getDecorView();
        containerLayout = findViewById(ViewIds.container);
        contentLayout = findViewById(ViewIds.temp_pager);
        pagerRadios = new RadioButton[]{findViewById(ViewIds.pager_radio_local), findViewById(ViewIds.pager_radio_cloud)};
        localList = findViewById(ViewIds.templateList);
        cloudList = findViewById(ViewIds.temp_list_cloud);
        factoryText = findViewById(ViewIds.login_factory);
        nameText = findViewById(ViewIds.login_name);
        passwordText = findViewById(ViewIds.login_password);
        passwordText.setOnEditorActionListener(this);

        DzPagerAdapter adapter = new DzPagerAdapter();
        adapter.addView(findViewById(ViewIds.temp_panel_local));
        adapter.addView(findViewById(ViewIds.temp_panel_cloud));
        contentLayout.setAdapter(adapter);
        contentLayout.addOnPageChangeListener(this);
        for (RadioButton radio : pagerRadios) {
            radio.setOnClickListener(this);
        }
        containerLayout.setOnSizeChangedListener(new TemplateLayoutListener(this));
        localList.setOnItemClickListener(new TemplateItemClickListener(this));
        cloudList.setOnItemClickListener(new TemplateItemClickListener(this));

        LabelsManager.sLocalLabels.piLabelChanged.addHandler(localHandler);
        LabelsManager.sCloudLabels.piLabelChanged.addHandler(cloudHandler);
        LabelsManager.sOnlineLabels.piLabelChanged.addHandler(onlineHandler);
        LoginManager.piLoginChanged.addHandler(loginHandler);
        refreshTemplateList();
        updateLoadingStatus();
        showPage(sCurrentPage, false);
    }

    @Override
    protected void onDestroy() {
        LabelsManager.sLocalLabels.piLabelChanged.removeHandler(localHandler);
        LabelsManager.sCloudLabels.piLabelChanged.removeHandler(cloudHandler);
        LabelsManager.sOnlineLabels.piLabelChanged.removeHandler(onlineHandler);
        LoginManager.piLoginChanged.removeHandler(loginHandler);
        super.onDestroy();
    }

    /** The page radios. */
    @Override
    public void onClick(View v) {
        showPage(v == pagerRadios[PAGE_CLOUD] ? PAGE_CLOUD : PAGE_LOCAL, true);
    }

    @Override
    public void onPageSelected(int position) {
        sCurrentPage = position;
        pagerRadios[position].setChecked(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    void showPage(int page, boolean smooth) {
        sCurrentPage = page;
        pagerRadios[page].setChecked(true);
        contentLayout.setCurrentItem(page, smooth);
    }

    /** The title's option opens the search; its pick comes back through TemplateResultCallback. */
    @Override
    protected void onTitleOptionClick(View view) {
        DzActivity.startActivityWithCallback(DzSearchActivity.class, this, new TemplateResultCallback(this));
    }

    /** The password field's done key logs in, as the login button does. */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        v.post(new LoginRunnable(this));
        return true;
    }

    /** The login panel's button logs in with the typed values; while someone is logged in it opens the account page. */
    public void onLoginClick(View view) {
        if (StringUtils.isNullOrEmpty(LoginManager.getLoginUserID())) {
            LoginManager.login(factoryText.getText().toString(), nameText.getText().toString(), passwordText.getText().toString(), true);
        } else {
            AccountPageActivity.start(this, null);
        }
    }

    static List<MenuItem2> toItems(List<LabelsManager.LabelInfo> labels) {
        List<MenuItem2> items = new ArrayList<MenuItem2>();
        for (LabelsManager.LabelInfo label : labels) {
            items.add(new ItemLabelValue(label));
        }
        return items;
    }

    static void setItems(DzListView list, List<MenuItem2> items) {
        if (list.getAdapter() == null) {
            list.setAdapter(new GroupedItemsAdapter(items));
        } else {
            ((GroupedItemsAdapter) list.getAdapter()).setItems(items);
            list.refresh();
        }
    }

    /** The local page. */
    void refreshTemplateList() {
        setItems(localList, toItems(LabelsManager.sLocalLabels.getLabels()));
    }

    /** The cloud page: the logged-in user's cloud labels, then the online labels when shown. */
    void refreshTemplateInfo() {
        List<MenuItem2> items = new ArrayList<MenuItem2>();
        if (!StringUtils.isNullOrEmpty(LabelsManager.getCloudUserID())) {
            items.addAll(toItems(LabelsManager.sCloudLabels.getLabels()));
        }
        if (LabelsManager.sShownOnlineLabels) {
            items.addAll(toItems(LabelsManager.sOnlineLabels.getLabels()));
        }
        setItems(cloudList, items);
    }

    /**
     * The login fields show while nobody is logged in, filled with what the login kept; the button
     * then reads "Log in", and while someone is logged in it names the account page that it opens.
     */
    void updateLoadingStatus() {
        Login.LoginStatus status = LoginManager.getLoginStatus();
        int visibility = StringUtils.isNullOrEmpty(LoginManager.getLoginUserID()) ? View.VISIBLE : View.GONE;
        for (EditText field : new EditText[]{factoryText, nameText, passwordText}) {
            field.setVisibility(visibility);
        }
        this.<TextView>findViewById(ViewIds.login_login).setText(visibility == View.VISIBLE ? StringIds.login_login : StringIds.title_my_account);
        factoryText.setText(status.inputFactory);
        nameText.setText(status.inputUserName);
        passwordText.setText(status.inputPassword);
        refreshTemplateInfo();
    }

    void onFileOpened(int what) {
        refreshTemplateList();
    }
}
