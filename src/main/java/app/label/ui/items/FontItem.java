package app.label.ui.items;

import android.view.View;

import app.resources.StringIds;
import com.syrovia.cloud.font.FontManager;
import com.syrovia.view.menu.NameValueItem;

/**
 * A font row of the font list: the font's name, and its state as the value (download, downloading,
 * or nothing once the font is on the device). Tapping the download value downloads the font.
 */
public class FontItem extends NameValueItem {
    protected FontManager.FontStatusInfo statusInfo;

    public FontItem(Object fontName) {
        super(null, fontName, null);
    }

    public FontManager.FontStatusInfo getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(FontManager.FontStatusInfo statusInfo) {
        this.statusInfo = statusInfo;
        FontManager.FontStatus status = statusInfo == null ? null : statusInfo.fontStatus;
        if (status == FontManager.FontStatus.NotExists) setValue(StringIds.str_download);
        else if (status == FontManager.FontStatus.Downloading) setValue(StringIds.dzview_msg_downloading);
        else setValue(null);
    }

    /**
     * The row's tap goes to the list, which picks an available font; the value (download) is the
     * button.
     */
    @Override
    protected boolean isClickable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (statusInfo != null && statusInfo.fontStatus == FontManager.FontStatus.NotExists)
            FontManager.downloadFont(statusInfo.fontInfo);
        else
            super.onClick(v);
    }
}
