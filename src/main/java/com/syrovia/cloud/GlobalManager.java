package com.syrovia.cloud;

import app.resources.StringIds;

import com.syrovia.common.DzConfig;
import com.syrovia.view.AppContextHolder;

/**
 * 云端数据共用的全局参数。
 */
public class GlobalManager {
    /**
     * 应用私有数据目录（以'/'结尾），保存登录状态、用户列表等缓存文件。
     */
    public static final String sPrivatePath = AppContextHolder.getAppContext().getFilesDir().getPath() + "/Private/";

    /**
     * 请求接口时是否附带语言参数（配置 webapi_language）。
     */
    public static final boolean sWebApiLanguage = DzConfig.getBoolean(StringIds.webapi_language, false);
}
