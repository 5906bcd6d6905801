/*
 * Lists fonts grouped by group name, each row showing its availability status. When a callback is
 * set, tapping an available font returns its info and closes the page. Fonts are loaded once in
 * onPostCreate, and FontStatusHandler pushes later status changes through updateFontStatus, which
 * uses the fontItems map.
 */
package com.syrovia.weida_label.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import app.resources.StringIds;
import app.label.ui.items.FontItem;

import com.syrovia.cloud.font.Font;
import com.syrovia.cloud.font.FontManager;
import com.syrovia.common.StringUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListActivityBase;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.MenuItem2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class FontListPage extends ListActivityBase implements AdapterView.OnItemClickListener {

    /**
     * Maps each upper-cased font name to its row so that status updates can find the row without
     * caring about letter case.
     */
    protected final Map<String, FontItem> fontItems = new HashMap<String, FontItem>();

    protected Handler changeListener;

    protected FontListPage(DzActivity.Callback callback) {
        super(callback);
    }

    public static void start(Context context, DzActivity.Callback callback) {
        DzListViewActivity.show(context, new FontListPage(callback));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Without a callback the page only browses fonts; this listener is attached only when a
        // callback exists.
        if (callback == null)
            return;
        MenuItem2 data = MenuItem2.getData(view);
        if (!(data instanceof FontItem))
            return;
        FontItem item = (FontItem) data;
        FontManager.FontStatusInfo fi = item.getStatusInfo();
        // Fonts with no status or any status other than IsAvailable cannot be picked.
        if (fi == null || FontManager.FontStatus.IsAvailable != fi.fontStatus)
            return;
        groupActivity.finishOk(fi.fontInfo);
        groupActivity.finish();
    }

    /* (non-Javadoc)
     * @see com.syrovia.view.ListActivityBase#onPostCreate(com.syrovia.view.DzActivity, android.os.Bundle)
     */
    @Override
    public void onPostCreate(DzActivity groupActivity, Bundle savedInstanceState) {
        this.groupActivity.setTitle(StringIds.item_font_manager);
        // The option text is the refresh control handled by onTitleOptionClick.
        this.groupActivity.setOptionTextOnly(Integer.valueOf(StringIds.str_refresh));
        if (callback != null) {
            listView.setOnItemClickListener(this);
        }

        loadFontItems();

        // The handler is registered before checkFontVersion runs, so change events caused by that
        // check reach this page.
        changeListener = new FontStatusHandler(this);
        FontManager.piFontChanged.addHandler(changeListener);
        FontManager.checkFontVersion(true);

        super.onPostCreate(groupActivity, savedInstanceState);
    }

    /* (non-Javadoc)
     * @see com.syrovia.view.ListActivityBase#onPrevDestroy(com.syrovia.view.DzActivity)
     */
    @Override
    public void onPrevDestroy(DzActivity groupActivity) {
        FontManager.piFontChanged.removeHandler(changeListener);
        super.onPrevDestroy(groupActivity);
    }

    @Override
    protected void onTitleOptionClick(View view) {
        super.onTitleOptionClick(view);
        // Asks FontManager to refresh its font infos; updates come back through the registered
        // handler.
        FontManager.refreshFontInfos();
    }

    /**
     * Builds one section per group in the order groups first appear. For example, fonts A(g1),
     * B(g2), C(g1) give g1's header, A, C and a footer, then g2's header, B and a footer.
     */
    protected void loadFontItems() {
        fontItems.clear();
        List<ItemsBuilder> builders = new ArrayList<ItemsBuilder>();
        Map<String, ItemsBuilder> nameBuilders = new HashMap<String, ItemsBuilder>();
        List<Font.FontInfo> fontInfos = FontManager.getFontInfos().items;
        for (Font.FontInfo fi : fontInfos) {
            // A null group name becomes a null key, which HashMap accepts, so all ungrouped fonts
            // share one section.
            String key = StringUtils.toStringOrNull((Object) fi.groupName);
            ItemsBuilder builder = nameBuilders.get(key);
            if (builder == null) {
                builder = new ItemsBuilder();
                builder.addItem(fi.groupName);
                builders.add(builder);
                nameBuilders.put(key, builder);
            }
            FontItem item = new FontItem(fi.fontNameL);
            item.setStatusInfo(FontManager.getFontStatus(fi));
            // Two fonts whose names match when upper-cased share one key; the later row replaces
            // the earlier one and alone receives status updates.
            fontItems.put(StringUtils.toUpperOrEmpty(fi.fontName), item);
            builder.addItem(item);
        }
        List<MenuItem2> items = new ArrayList<MenuItem2>();
        for (ItemsBuilder builder : builders) {
            builder.addFooter();
            items.addAll(builder.getItemList());
        }
        setItems(items);
    }

    protected void updateFontStatus(FontManager.FontStatusInfo fi) {
        // Updates for fonts that have no row are ignored.
        String key = StringUtils.toUpperOrEmpty(fi.fontInfo.fontName);
        if (fontItems.containsKey(key)) {
            FontItem item = fontItems.get(key);
            item.setStatusInfo(fi);
        }
    }
}
