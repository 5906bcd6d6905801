/*
 * Settings screen built as a grouped list. buildItems sets the title and item groups before the
 * base onPostCreate runs. showLanguagePicker opens a list dialog, and LanguageSelectListener
 * applies the choice. The update-check entry and the privacy entry appear only when their
 * configuration strings parse as true.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.os.Bundle;

import app.resources.SettingIds;
import app.resources.StringIds;

import com.syrovia.common.BoolValue;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzConfig;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListActivityBase;
import com.syrovia.view.ListDialog;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.TitleItem;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.MenuItems;

import java.util.ArrayList;

public class SettingsActivity extends ListActivityBase {
    public SettingsActivity(DzActivity.Callback callback) {
        super(callback);
    }

    public static void start(Context context, DzActivity.Callback callback) {
        DzListViewActivity.show(context, new SettingsActivity(callback));
    }

    @Override
    public void onPostCreate(DzActivity sender, Bundle savedInstanceState) {
        buildItems();
        super.onPostCreate(sender, savedInstanceState);
    }

    protected void buildItems() {
        activity.setTitle(StringIds.main_func_setting);

        ItemsBuilder imb = new ItemsBuilder();
        imb.addEmptyItem();
        // The printer group holds only a title item.
        imb.addItem(new TitleItem(SettingIds.setting_printer));
        imb.addFooter();

        imb.addEmptyItem();
        imb.addItem(new FontMenuItem(this, SettingIds.setting_font, StringIds.item_font_manager, null));
        imb.addItem(new LogoMenuItem(this, SettingIds.setting_logo, StringIds.item_logo_list, null));
        imb.addFooter();

        imb.addEmptyItem();
        imb.addItem(new LanguageMenuItem(this, SettingIds.setting_language, StringIds.item_multi_language, null));
        imb.addFooter();

        // The same flag also lets the version row start a check when tapped, in addition to adding
        // a separate check entry.
        boolean show_checkup = BoolValue.parseBooleanOrFalse(DzConfig.getString(StringIds.shown_button_checkup));
        imb.addEmptyItem();
        imb.addItem(new VersionMenuItem(this, SettingIds.setting_version, StringIds.item_current_version, DzApplication.getPackageInfo().versionName, 4, show_checkup));
        if (show_checkup) {
            imb.addItem(new CheckNewVersionMenuItem(this, SettingIds.setting_checknew, StringIds.item_check_newversion, null, 0));
        }
        imb.addFooter();

        boolean show_privacy = BoolValue.parseBooleanOrFalse(DzConfig.getString(StringIds.shown_privacy));
        // Unlike the other groups, the privacy group has no leading empty item, and it is left out
        // entirely when the flag is off.
        if (show_privacy) {
            imb.addItem(new PrivacyMenuItem(this, SettingIds.setting_privacy, StringIds.dzview_privacy_title, null, 0));
            imb.addFooter();
        }

        setItems(imb);
    }

    // 显示语言选择界面
    protected void showLanguagePicker() {
        // Two parallel lists are built, the languages and their display names, so a picked
        // position maps straight back to a language.
        ArrayList<DzApplication.Language> languages = new ArrayList<>();
        ArrayList<Object> names = new ArrayList<>();
        for (DzApplication.Language lang : DzApplication.getLanguages()) {
            languages.add(lang);
            names.add(ResourceUtils.getStringById(lang.nameId));
        }
        // 列表中包含“跟随系统”时，在其后添加一个空行
        if (languages.contains(DzApplication.Language.AUTO)) {
            languages.add(1, null);
            names.add(1, MenuItems.EMPTY_ITEM);
        }
        // checked is -1 when the current language is not in the list.
        int checked = languages.indexOf(DzApplication.getLanguage());
        ListDialog.Builder builder = new ListDialog.Builder(StringIds.item_multi_language, StringIds.str_finish, checked);
        builder.setItems(names);
        ListDialog.show(activity, builder, new LanguageSelectListener(this, languages));
    }
}
