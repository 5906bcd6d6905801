/*
 * Defines the cloud logo data model. It has a versioned list of logo entries with a cache format
 * version, and entries that hold names and pronunciations, a group, a download URL, server and
 * local versions, and a flag bitmask. Entries compare themselves field by field to detect changes,
 * and print as their local image path.
 */
package com.syrovia.cloud.logo;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;

/**
 * 云端Logo相关的接口定义。
 */
public interface Logo {
    /**
     * LogoManager stamps fileVersion with its cache format version, and reads it again when it
     * loads the cached file.
     */
    class LogoInfos extends ApiResult.VersionItems<LogoInfo> {
        @JSONField
        public String fileVersion;
    }

    /**
     * 云端LOGO对象。行为详见基类{@link Base.CBase}。
     */
    class LogoInfo extends Base.CBase {
        public final static int Flag_Background = 1;

        @JSONField
        public String logoName;            // LOGO名称
        @JSONField
        public String logoNameF;        // LOGO名称发音
        @JSONField
        public String groupName;        // 分组名称
        @JSONField
        public String groupNameF;        // 分组名称发音
        @JSONField
        public String downloadURL;        // 下载URL
        @JSONField
        public String logoVersion;        // 当前版本
        /**
         * Stays empty until the image file is in place, then is set equal to logoVersion when a
         * download completes.
         */
        @JSONField
        public String logoVersionL;        // 本地版本
        @JSONField
        public int logoFlag;


        @Override
        public Base.CResult compareTo(Base.CBase obj) {
            if (obj instanceof LogoInfo) {
                LogoInfo o = (LogoInfo) obj;
                // The first flag covers the names, pronunciations, group, URL and logoFlag, and
                // the second covers logoVersion alone. logoVersionL is left out, so local download
                // progress never counts as a change.
                return union(!TextUtils.equals(logoName, o.logoName)
                                || !TextUtils.equals(logoNameF, o.logoNameF)
                                || !TextUtils.equals(groupName, o.groupName)
                                || !TextUtils.equals(groupNameF, o.groupNameF)
                                || !TextUtils.equals(downloadURL, o.downloadURL)
                                || (logoFlag != o.logoFlag),
                        !TextUtils.equals(logoVersion, o.logoVersion)
                );
            }
            // Any object that is not a LogoInfo counts as fully changed.
            return Base.CResult.BothChanged;
        }

        /**
         * 判断该LOGO是否包含指定标志{@code flag}。
         *
         * @param flag 要判断的标志。可用的标志值：{@link #Flag_Background}。
         * @return 该LOGO包含指定标志{@code flag}则返回{@code true}，否则返回{@code false}。
         */
        public boolean hasFlag(int flag) {
            // Bitwise test: with logoFlag 3 and flag 1, 3 & 1 = 1, so the result is true.
            return (flag & logoFlag) != 0;
        }

        @Override
        public String toString() {
            // Yields null when downloadURL is empty.
            return LogoManager.getLogoFile(this);
        }

    }
}
