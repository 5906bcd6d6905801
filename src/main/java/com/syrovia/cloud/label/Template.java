/*
 * Declares the JSON shapes used for cloud template calls: template descriptions, upload, download
 * and delete payloads, a versioned list of templates, and the request and result for favourite
 * templates. The only behaviour is TemplateInfo.compareTo, which sorts differences between two
 * descriptions into name changes and data changes. It hands those two flags to union from
 * Base.CBase. TemplateRequest, TemplateResult, DeleteTemplateInfo and UploadTemplateInfo inherit
 * that comparison. FavorTemplateResult carries its favourites as TemplateInfo objects.
 */
package com.syrovia.cloud.label;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;

import java.util.List;

/**
 * 模板
 *
 */
public interface Template {

    class TemplateInfo extends Base.CBase {
        /**
         * 模板ID。<br>
         */
        @JSONField
        public String templateID;

        /**
         * 模板名称。<br>
         * 在中文环境下有效
         */
        @JSONField
        public String templateName;

        /**
         * 繁体
         */
        @JSONField
        public String templateNameF;

        /**
         * 国际英文名
         */
        @JSONField
        public String internationalName;

        /**
         * 模板版本。<br>
         * 格式：YYYYMMDD:HHmmss.sss
         */

        @JSONField
        public String templateVersion;

        /**
         * 模板版本。<br>
         */
        @JSONField
        public String templateVersionL;

        /**
         * 长度。<br>
         * 1：单列。<br>
         * 2：双列。<br>
         */
        @JSONField
        public int templateFlag;

        /**
         * 模版状态: 0:不需要, 1:需要 下载
         */
        @JSONField
        public int templateState;

        /**
         * The name flag covers id, the three names, templateFlag and templateState. The data flag
         * covers templateVersion alone; templateVersionL affects neither. For example, two infos
         * that differ only in templateVersion give union(false, true). A null or non-TemplateInfo
         * argument fails instanceof and yields BothChanged.
         */
        @Override
        public Base.CResult compareTo(Base.CBase other) {
            if (other instanceof TemplateInfo) {
                final TemplateInfo bother = (TemplateInfo) other;
                boolean bNameChanged = templateFlag != bother.templateFlag
                        || templateState != bother.templateState
                        || !TextUtils.equals(templateID, bother.templateID)
                        || !TextUtils.equals(templateName, bother.templateName)
                        || !TextUtils.equals(templateNameF, bother.templateNameF)
                        || !TextUtils.equals(internationalName, bother.internationalName);
                boolean bDataChanged = !TextUtils.equals(templateVersion, bother.templateVersion);
                return union(bNameChanged, bDataChanged);
            }

            return Base.CResult.BothChanged;
        }
    }

    /**
     * userIDs and templateContent are extra payload only. The inherited compareTo ignores them, so
     * two requests differing only in content compare as unchanged.
     */
    class TemplateRequest extends TemplateInfo {

        /**
         * 用户ID列表<br>
         * 用所有用户的ID组成，或用“,”分开。<br>
         * {{loginID}} 或 {{userToken}}, {{userToken}},{{userToken}}
         */
        @JSONField
        public String userIDs;

        /**
         * 【仅下载时有效】
         * 模板内容;
         */
        @JSONField
        public String templateContent;
    }

    /**
     * As with TemplateRequest, templateContent plays no part in compareTo.
     */
    class TemplateResult extends TemplateInfo {
        /**
         * 【仅下载时有效】
         * 模板内容;
         */
        @JSONField
        public String templateContent;
    }

    /**
     * 模板信息列表。
     */
    class TemplateInfos extends ApiResult.VersionItems<TemplateInfo> {
    }

    // region 账号云端-删除模板
    class DeleteTemplateInfo extends TemplateInfo {
        /**
         * loginID and printerSeries travel with the inherited template fields, but compareTo does
         * not look at them.
         */
        @JSONField
        public String loginID;

        @JSONField
        public String printerSeries;
    }
    // endregion

    /**
     * 指定账号云端-添加模板
     */
    class UploadTemplateInfo extends TemplateInfo {

        /**
         * 用户ID列表<br>
         * 用所有用户的ID组成，或用“,”分开。<br>
         * {{loginID}} 或 {{userToken}}, {{userToken}},{{userToken}}
         */
        @JSONField
        public String userIDs;

        /**
         * 模板内容;
         */
        @JSONField
        public String templateContent;
    }

    /**
     * 收藏模板请求
     */
    class FavorTemplateRequest extends Base {
        /**
         * 指定机型
         */
        @JSONField
        public String modelName;

        /**
         * 设置默认模板ID
         */
        @JSONField
        public String defaultTmplID;

        /**
         * 要收藏的模板ID。<br>
         * 用“,”分隔。<br>
         */
        @JSONField
        public String addFavorTemplates;

        /**
         * 要删除收藏的模板ID。<br>
         * 用“,”分隔。<br>
         */
        @JSONField
        public String delFavorTemplates;

        /**
         * 替换所有收藏的模板收藏的模板ID。<br>
         * 用“,”分隔。<br>
         */
        @JSONField
        public String setFavorTemplates;
    }

    /**
     * 收藏模板结果
     */
    class FavorTemplateResult extends Base {
        /**
         * 项目名称
         */
        @JSONField
        public String factoryName;

        /**
         * 打印机型号
         */
        @JSONField
        public String printerModel;

        /**
         * 收藏模板信息版本
         */
        @JSONField
        public String infoVersion;

        /**
         * 默认模板ID
         */
        @JSONField
        public String defaultTmplID;

        /**
         * 默认模板版本
         */
        @JSONField
        public String defaultTmplVersion;

        /**
         * fastjson builds each array element as a plain TemplateInfo, so only the base fields are
         * filled.
         */
        @JSONField
        public List<TemplateInfo> favorTemplates;
    }
}
