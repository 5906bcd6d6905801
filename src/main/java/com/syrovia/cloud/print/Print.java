/*
 * Declares the JSON bodies for cloud print reports: TemplateInfo carries a template's factory and
 * user IDs, and PrintRecord adds the template ID and copy count that PrintManager posts.
 */
package com.syrovia.cloud.print;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.Base;

/**
 * 打印记录相关的云端对象。
 */
public interface Print {
    /**
     * 云端模板所属的厂商和用户。
     */
    class TemplateInfo extends Base {
        @JSONField
        public String factoryID;

        @JSONField
        public String userID;
    }

    /**
     * 云端模板的一次打印：模板、所属的厂商和用户以及打印的份数。
     */
    class PrintRecord extends TemplateInfo {
        @JSONField
        public String templateID;

        @JSONField
        public int copies;
    }
}
