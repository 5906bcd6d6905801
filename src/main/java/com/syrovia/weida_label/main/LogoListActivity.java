/*
 * The page is not an Android activity of its own: start wraps a new instance holding the callback
 * and shows it through DzListViewActivity. onPostCreate wires row taps, fills the list, and
 * subscribes LogoListHandler to LogoManager's logo-change event before asking LogoManager to check
 * the logo version. onPrevDestroy drops that subscription.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.syrovia.cloud.logo.Logo;
import com.syrovia.cloud.logo.LogoManager;
import com.syrovia.common.StringUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListActivityBase;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.MenuItem2;
import com.syrovia.view.menu.NameValueItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.resources.StringIds;

/**
 * The cloud logo list, by group (the twin of {@link FontListPage}); picking a logo whose image is
 * downloaded finishes the page with its {@link Logo.LogoInfo}.
 */
public class LogoListActivity extends ListActivityBase implements AdapterView.OnItemClickListener {

    /**
     * The same handler instance is added in onPostCreate and removed in onPrevDestroy.
     */
    protected Handler changeListener;

    protected LogoListActivity(DzActivity.Callback callback) {
        super(callback);
    }

    public static void start(Context context, DzActivity.Callback callback) {
        DzListViewActivity.show(context, new LogoListActivity(callback));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MenuItem2 data = MenuItem2.getData(view);
        // Group headers and footers carry no LogoInfo tag, so taps on them are ignored here.
        if (data == null || !(data.getTag() instanceof Logo.LogoInfo))
            return;
        Logo.LogoInfo logoInfo = (Logo.LogoInfo) data.getTag();
        // A tap on a logo whose image is not ready does nothing.
        if (!LogoManager.isLogoReady(logoInfo))
            return;
        groupActivity.finishOk(logoInfo);
        groupActivity.finish();
    }

    @Override
    public void onPostCreate(DzActivity groupActivity, Bundle savedInstanceState) {
        this.groupActivity.setTitle(StringIds.item_logo_list);
        listView.setOnItemClickListener(this);
        // The list is filled from the logo infos already held, before the change handler is
        // subscribed.
        refreshLogos();
        changeListener = new LogoListHandler(this);
        LogoManager.piLogoChanged.addHandler(changeListener);
        LogoManager.checkLogoVersion(true);
        super.onPostCreate(groupActivity, savedInstanceState);
    }

    @Override
    public void onPrevDestroy(DzActivity groupActivity) {
        LogoManager.piLogoChanged.removeHandler(changeListener);
        super.onPrevDestroy(groupActivity);
    }

    /** Lists the logos under their group names, groups in the order of their first logo. */
    protected void refreshLogos() {
        List<ItemsBuilder> builders = new ArrayList<ItemsBuilder>();
        Map<String, ItemsBuilder> nameBuilders = new HashMap<String, ItemsBuilder>();
        // Example: logos A (group X), B (group Y), C (group X) give two builders, X holding A and
        // C, then Y holding B.
        for (Logo.LogoInfo logoInfo : LogoManager.getLogoInfos().items) {
            // Logos with a null group name share one key and so one group.
            String key = StringUtils.toStringOrNull((Object) logoInfo.groupName);
            ItemsBuilder builder = nameBuilders.get(key);
            if (builder == null) {
                builder = new ItemsBuilder();
                // The group's header row comes first, before any of its logos.
                builder.addItem(logoInfo.groupName);
                builders.add(builder);
                nameBuilders.put(key, builder);
            }
            NameValueItem item = new NameValueItem(LogoManager.getLogoImage(logoInfo), logoInfo.logoName, null) {
                /** The row's tap goes to the list (onItemClick), which picks the logo. */
                @Override
                protected boolean isClickable() {
                    return false;
                }
            };
            item.setTag(logoInfo);
            builder.addItem(item);
        }
        List<MenuItem2> items = new ArrayList<MenuItem2>();
        for (ItemsBuilder builder : builders) {
            // Each group gets a footer after its rows, before the next group's header.
            builder.addFooter();
            items.addAll(builder.getItemList());
        }
        setItems(items);
    }
}
