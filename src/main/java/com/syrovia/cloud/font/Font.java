package com.syrovia.cloud.font;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;

/**
 * The cloud font catalogue's objects (the twin of {@link com.syrovia.cloud.logo.Logo}).
 */
public interface Font {
    class FontInfos extends ApiResult.VersionItems<FontInfo> {
    }

    /** One cloud font: its name (the file and the label's font name), the name shown, its group. */
    class FontInfo extends Base.CBase {
        @JSONField
        public String fontName;
        @JSONField
        public String fontNameL;
        @JSONField
        public String groupName;
        @JSONField
        public String downloadURL;
        @JSONField
        public String fontVersion;

        @Override
        public Base.CResult compareTo(Base.CBase obj) {
            if (obj instanceof FontInfo) {
                FontInfo o = (FontInfo) obj;
                return union(!TextUtils.equals(fontName, o.fontName)
                                || !TextUtils.equals(fontNameL, o.fontNameL)
                                || !TextUtils.equals(groupName, o.groupName)
                                || !TextUtils.equals(downloadURL, o.downloadURL),
                        !TextUtils.equals(fontVersion, o.fontVersion));
            }
            return Base.CResult.BothChanged;
        }
    }
}
