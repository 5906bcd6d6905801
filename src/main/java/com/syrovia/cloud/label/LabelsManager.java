/*
 * Keeps three lists of label templates (local, online and cloud), each mirroring one folder of
 * .wdfx files and a Labels.bin JSON index, and keeps the two server-backed lists in step with a
 * template service. loadLabelInfos reads and repairs the index on a worker thread, swaps the
 * result in under DzApplication.sLock and broadcasts WhatLabelList; readers call waitReady first,
 * so they wait while a load runs. For the cloud and online lists, the refresh*LabelsList methods
 * fetch the server list and onNewCloudList merges it. refreshCloudLabelsContent then queues
 * downloads in a CloudTemplateRequests round that runs up to three at a time and writes each file
 * through onNewCloudLabel. Changes schedule a debounced index save, and static helpers delete,
 * upload and share templates, chaining batches through callbacks and static state.
 */
package com.syrovia.cloud.label;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import dz.printer.strings.StringIds;

import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.Base;
import com.syrovia.cloud.OnComplateCallback;
import com.syrovia.cloud.login.Login;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.print.Print;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.PathUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzArrayList;
import com.syrovia.common.DzArrays;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.DzConfig;
import com.syrovia.common.FileUtils;
import com.syrovia.common.WorkThread;
import com.syrovia.common.PackedInt;
import com.syrovia.common.StringUtils;
import com.syrovia.common.LooperHelper;
import com.syrovia.common.HandlerBroadcaster;
import com.syrovia.data.DzTagObject;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.manager.ManagerTag;
import com.syrovia.view.HandlerFactory;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.DialogUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance holds one folder's label list; the three static singletons below are told apart by
 * identity throughout, as in isLocal, the loader's local-only folder scan and the cloud/online
 * branches of the refresh methods.
 */
public class LabelsManager implements ManagerTag {
    // 本地文件单例
    public static final LabelsManager sLocalLabels = new LabelsManager();

    // 在线文件单例
    public static final LabelsManager sOnlineLabels = new LabelsManager();

    // 云端文件单例
    public static final LabelsManager sCloudLabels = new LabelsManager();

	// 当前云端文件对应的用户ID，为空表示处于未初始化状态
    protected static String sCloudUserID = null;

    // 当前在线文件对应的用户ID，为空表示处于未初始化状态
    protected static String sOnlineUserID = null;

    // 是否显示在线文件列表
    public static boolean sShownOnlineLabels = DzConfig.getBoolean(StringIds.app_shown_online, true);

    // 打开的最后一个文件
    protected static String sLastRecentOpened = null;
    /**
     * These flags are set to true by deleteLabel(LabelsManager, String, DeleteLabelCallback) when
     * a callback is given, and read by deleteLabels to choose which list gets
     * WhatAllLabelsDeleted; nothing in this class sets them back to false.
     */
    public static boolean hasLocalLabelDeleted = false ;// 只删除本地文件返回需要刷新列表
    public static boolean hasOnlineLabelDeleted = false ;// 只删除在线文件返回需要刷新列表
    public static boolean hasCloudLabelDeleted = false ;// 只删除云端文件返回需要刷新列表
    /**
     * The callback receives whatever uploadTemplateRequest passed on: a
     * Template.UploadTemplateInfo when the upload succeeded or the ApiResult when it failed, which
     * batchUploadLabels tells apart with instanceof.
     */
    public interface UploadLabelCallback{
        void uploadLabel(Object object);
    }

    /**
     * Listeners get the What* codes below through this broadcaster. WhatLabelOpened and the local
     * WhatAllLabelsDeleted are sent on sLocalLabels' broadcaster whichever list changed, so code
     * following the opened label listens there.
     */
    public final HandlerBroadcaster piLabelChanged = new HandlerBroadcaster() ; // 应用程序模板数据更改回调接口

    /**
     * WhatLabelList goes out with no object after a whole list is loaded, closed or merged; Added,
     * Updated and Deleted carry the LabelInfo; WhatLabelOpened carries a LabelControl from
     * onLabelChanged (null for the file-path variant) or a path string from onLabelDeleted.
     */
    public static final int WhatLabelList = 1;// 模板数据列表整体变更
    public static final int WhatLabelAdded = 2;// 新增一条模板数据
    public static final int WhatLabelUpdated = 3;// 更新一条模板数据
    public static final int WhatLabelDeleted = 4;// 删除一条模板数据
    public static final int WhatStartDeleteLabel = 5;// 通知开始批量删除模板
    public static final int WhatAllLabelsDeleted = 6;// 通知删除模板已完成
    public static final int WhatStartUploadLabel = 7;// 通知开始批量上传模板
    public static final int WhatAllLabelsUploaded = 8;// 通知批量上传模板已完成
    public static final int WhatLabelOpened = 9;// 通知单个模板打开
    public static final int WhatLabelsFinished = 10;// 通知更新模板已完成

    /**
     * Batch upload state lives in statics, so one batch is tracked at a time:
     * batchUploadLabels(List, List, callback) overwrites these three fields and the chain in
     * batchUploadLabels() consumes mUploadLabelInfos from the front.
     */
    public static List<String> mUserIDList ;
    public static BatchUploadLabelsCallback mBatchUploadCallback ;
    public static List<LabelsManager.LabelInfo> mUploadLabelInfos ;//批量上传列表
    public static BatchDeleteLabelsCallback mBatchDeleteCallback ;
    /**
     * The caller's list itself is stored, not a copy, so deleteLabels removes items from the very
     * list the caller passed in.
     */
    private static List<LabelsManager.LabelInfo> mDeleteLabelInfos ;// 批量删除列表

    /**
     * Blocks the calling thread until none of the three lists is mid-load; each waitReady polls,
     * so this takes as long as the slowest folder load.
     */
    public static void waitAllReady() {
        sLocalLabels.waitReady();
        sOnlineLabels.waitReady();
        sCloudLabels.waitReady();
    }

    /**
     * Each load below returns at once and finishes on a background thread, so init does not wait
     * for any list. The login handler is registered last, so later login changes re-drive the
     * cloud list through onLoginChanged.
     */
    public static void init(Context aContext) {
        // 加载本地模板目录
        sLocalLabels.loadLabelInfos(ImageDirectories.localLabelsDir);
        updateOnlineTemplateList();
        loadCloudLabelInfos(LoginManager.getLoginUserID());
        OpenedLabels.loadOpenedLabels();
        LoginManager.piLoginChanged.addHandler(sLoginHandler);
    }

    // 登录状态改变时，切换或刷新云端模板
    protected static final Handler sLoginHandler = new Handler(Looper.getMainLooper()) {
        // The message content is ignored; the current login result is read again when the message
        // is handled on the main looper.
        @Override public void handleMessage(Message msg) {
            sCloudLabels.onLoginChanged(LoginManager.getLoginResult());
        }
    };
    /**
     * The online user is the most recent user, else the one stored in configuration; with neither,
     * nothing is loaded and the online list stays as it is. The list is loaded only when
     * UserManager.saveUserID accepts the ID.
     */
    public static void updateOnlineTemplateList(){
        // 没有最近的用户时，使用配置中保存的在线用户ID
        String s = UserManager.getLastUserID();
        if(StringUtils.isNullOrEmpty(s))
            s = DzConfig.getString(StringIds.app_online_userid);
        if(StringUtils.isNullOrEmpty(s))
            return;
        if(UserManager.saveUserID(s))
            loadOnlineLabelInfos(s);
    }
    // 切换了在线服务用户时调用
    public static boolean loadOnlineLabelInfos(String aUserID) {
        // The user ID is recorded under the shared lock before the folder loads, so
        // refreshCloudLabelsContent and onNewCloudList compare against the new user at once. An
        // empty ID closes the online list; otherwise the ID is appended to onlineLabelsDir, giving
        // one folder per user.
        synchronized(DzApplication.sLock) {
            sOnlineUserID = aUserID;
        }
        if(TextUtils.isEmpty(aUserID))
            return sOnlineLabels.loadLabelInfos(null);
        // 保存用户ID
        UserManager.saveUserID(aUserID);
        return sOnlineLabels.loadLabelInfos(ImageDirectories.onlineLabelsDir + aUserID);
    }

    /**
     * Every subfolder of cloudLabelsDir is taken as one user's cloud folder, named by its user ID.
     * listFiles returns null when the folder is missing or unreadable, which yields an empty list.
     */
    public static List<String> listCloudUserIDs() {
        List<String> userIDs = new ArrayList<String>();
        File[] files = new File(ImageDirectories.cloudLabelsDir).listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isDirectory()) {
                    userIDs.add(f.getName());
                }
            }
        }
        return userIDs;
    }

    // 切换了云服务用户时调用
    public static boolean loadCloudLabelInfos(String aUserID) {
        // As in loadOnlineLabelInfos, for the cloud list: the recorded ID is what the refresh
        // methods compare with the login user before touching sCloudLabels.
        synchronized(DzApplication.sLock) {
            sCloudUserID = aUserID;
        }
        if(TextUtils.isEmpty(aUserID))
            return sCloudLabels.loadLabelInfos(null);
        return sCloudLabels.loadLabelInfos(ImageDirectories.cloudLabelsDir + aUserID);
    }

    public static String getCloudUserID() {
        synchronized(DzApplication.sLock) {
            return sCloudUserID;
        }
    }

    /** 获取云端模板所属的厂家和用户信息 */
    public static boolean getCloudTemplateInfo(String aTemplateID, Print.TemplateInfo anInfo) {
        // Fills anInfo with the factory and user that own a template. A template in the loaded
        // cloud list belongs to the logged-in user, so the login result supplies both IDs;
        // otherwise each user folder on disk is searched for "<ID>.wdfx" and LoginManager is asked
        // for that user's details. Any exception while searching gives false.
        if(TextUtils.isEmpty(aTemplateID) || anInfo == null)
            return false;
        sCloudLabels.waitReady();
        synchronized(DzApplication.sLock) {
            // The key has the same form as the mMapLabels keys: the file name with extension,
            // upper-cased, so "ab12.wdfx" looks up "AB12.WDFX".
            String fnUpper = StringUtils.toUpperOrEmpty(aTemplateID + ".wdfx");
            if(sCloudLabels.mMapLabels.containsKey(fnUpper)) {
                Login.LoginStatus loginStatus = LoginManager.getLoginStatus();
                if(loginStatus != null && loginStatus.loginResult != null) {
                    anInfo.factoryID = loginStatus.loginResult.factoryID;
                    anInfo.userID = loginStatus.loginResult.userID;
                    return true;
                }
            }
        }
        try {
            // 在其他云端用户的目录中查找
            for(String userID : listCloudUserIDs()) {
                if(FileUtils.isFileExists(FileUtils.formatDirectory(ImageDirectories.cloudLabelsDir + userID) + aTemplateID + ".wdfx")
                        && LoginManager.getCloudTemplateInfo(userID, anInfo)) {
                    return true;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** 获取有效的模板文件名称 */
    public static String getValidFileName(String aFileName) {
        // Two result shapes. When the name contains an ID of five upper-case hex groups of 8, 4,
        // 4, 4 and 12 digits, the result is the name's directory plus that ID plus ".wdfx".
        // Otherwise the name is parsed as a tagged object and its bare "templateID" value is
        // returned, without directory or extension. Lower-case hex does not match the pattern and
        // takes the second path. Any throwable gives null.
        if(StringUtils.isNullOrEmpty(aFileName))
            return null;
        try {
            String path = FileUtils.getDirectory(aFileName);
            String templateID = "";
            // Example: for "/d/1A2B3C4D-0000-1111-2222-333344445555 (2).wdfx" the matcher finds
            // the ID, and the result is the directory part, as FileUtils.getDirectory returns it,
            // joined with "1A2B3C4D-0000-1111-2222-333344445555.wdfx".
            java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("[A-F0-9]{8}-[A-F0-9]{4}-[A-F0-9]{4}-[A-F0-9]{4}-[A-F0-9]{12}").matcher(aFileName);
            if(matcher.find()) {
                templateID = matcher.group();
            } else {
                DzTagObject object = DzTagObject.parse(aFileName);
                if(object != null)
                    return object.getValue("templateID");
            }
            if(StringUtils.isNullOrEmpty(templateID))
                return null;
            return path + templateID + ".wdfx";
        } catch(Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    // 资源释放
    public static void fini() {
        // closeLabelInfos writes any pending index save before clearing, so edits made just before
        // shutdown reach Labels.bin. OpenedLabels is closed after all three lists.
        sCloudLabels.closeLabelInfos();
        sCloudUserID = null;

        sOnlineLabels.closeLabelInfos();
        sOnlineUserID = null;

        sLocalLabels.closeLabelInfos();
        OpenedLabels.closeRunnable();
    }

    /**
     * Name of the JSON index kept inside each list's folder beside the template files.
     */
    public static final String fnLabels = "Labels.bin";

    public static class LabelInfo extends Base.CBase {
        @JSONField(serialize=false)
        protected LabelsManager manager;

        @JSONField
        public String fileName ; // 模板文件名称，允许改变
        @JSONField
        public String labelName ; // 模板名称，允许改变

        @JSONField
        public String template ; // 模板ID
        @JSONField
        public int labelFlag ; // 模板标识
        @JSONField
        public int labelState  ; // 模板状态

        /**
         * labelVersion is the server's current version, set from the template list; labelVersionL
         * is the version of the downloaded file, set together with labelVersion in
         * onNewCloudLabel. refreshCloudLabelsContent queues a download when they differ or when
         * fileSize is 0 or less (no file yet).
         */
        @JSONField
        public String labelVersion  ; // 模板版本号，与labelVersionL相同表示处于最新状态
        @JSONField
        public String labelVersionL ; // 最近版本号，与labelVersion不同表示有更新

        /**
         * lastModified and fileSize are compared with the file on disk at load; a mismatch makes
         * loadLabelInfos re-read the file header.
         */
        @JSONField
        public long lastModified ; // 文件最近更新时间，毫秒
        @JSONField
        public long fileSize ; // 文件大小

        @JSONField
        public String internationalName ; // 模板国际化名称

        @JSONField
        public float labelWidth ; // 打印纸宽度
        @JSONField
        public float labelHeight ; // 打印纸长度
        @JSONField
        public DzBitmap.Direction orientation ; // 标签内容方向
        @JSONField
        public LabelControl.GapType gapType ; // 标签纸类型

        /**
         * A stored 0 is replaced by 255 when the folder loads.
         */
        @JSONField
        public int printDarkness ; // 打印浓度
        @JSONField
        public String dataFile ; // 打印数据文件

        @JSONField(serialize=false)
        public String getFileName() {
            // Returns null for a row not attached to a list, such as one built with the
            // no-argument constructor before a manager is set; otherwise it waits for the list to
            // be ready and joins its folder with fileName.
            if (manager == null) {
                return null;
            }
            return manager.getFileName(this);
        }

        @JSONField(serialize=false)
        public LabelsManager getManager() {
            return manager;
        }

        /**
         * internationalName holds entries separated by "|=|". The first entry that starts with the
         * locale and "=" supplies the text after its "=". For example, "zh=标签|=|en=Label" with locale
         * "en" gives "Label". A matching entry with an empty text falls back to labelName. This getter is serialized
         * along with the fields.
         */
        @JSONField
        public String getShownLabelName() {
            if (!StringUtils.isNullOrEmpty(internationalName)) {
                // The match is exact up to "=": locale "en" uses "en=Label" but not "en_US=Label",
                // and locale "en_US" skips an "en=" entry.
                String locale = DzApplication.getAppInfo().locale;
                // split takes a regular expression; putting each | inside a character class makes
                // it a literal bar, so the separator is exactly "|=|".
                String[] entries = internationalName.split("[|]=[|]");
                for (String entry : entries) {
                    if (entry.startsWith(locale + "=")) {
                        String[] parts = StringUtils.splitByChars(entry, "=");
                        if (parts != null && parts.length >= 2) {
                            return parts[1];
                        }
                        break;
                    }
                }
            }
            return labelName;
        }

        @JSONField(serialize=false)
        public boolean isLocal() {
            // The kind is decided by which singleton owns the row, by reference, so a row with a
            // null manager is none of local, online or cloud.
            return manager == sLocalLabels;
        }

        @JSONField(serialize=false)
        public boolean isOnline() {
            return manager == sOnlineLabels;
        }

        @JSONField(serialize=false)
        public boolean isCloud() {
            return manager == sCloudLabels;
        }

        /**
         * Results merge two checks with Base.CBase.union: content and version. Against another
         * row, content is the whole toString(false) text and version is labelVersion. Against a
         * server TemplateInfo, content is flag, state, name, international name and ID, and
         * version is templateVersion. onNewCloudList skips a server entry only when the result is
         * Equal. Any other type gives BothChanged.
         */
        @Override
        public Base.CResult compareTo(Base.CBase aValue) {
            if (aValue instanceof LabelInfo) {
                LabelInfo r = (LabelInfo) aValue;
                Base.CResult v1 = TextUtils.equals(toString(false), r.toString(false))
                        ? Base.CResult.Equal
                        : Base.CResult.ContentChanged;

                Base.CResult v2 = TextUtils.equals(labelVersion, r.labelVersion)
                        ? Base.CResult.Equal
                        : Base.CResult.VersionChanged;
                return Base.CBase.union(v1, v2);
            } else if (aValue instanceof Template.TemplateInfo) {
                Template.TemplateInfo r = (Template.TemplateInfo) aValue;
                Base.CResult v1 = labelFlag == r.templateFlag
                        && labelState == r.templateState
                        && TextUtils.equals(labelName, r.templateName)
                        && TextUtils.equals(internationalName, r.internationalName)
                        && TextUtils.equals(template, r.templateID)
                        ? Base.CResult.Equal
                        : Base.CResult.ContentChanged;

                Base.CResult v2 = TextUtils.equals(labelVersion, r.templateVersion)
                        ? Base.CResult.Equal
                        : Base.CResult.VersionChanged;
                return Base.CBase.union(v1, v2);
            }
            return Base.CResult.BothChanged;
        }

        /**
         * Leaves manager null; loadLabelInfos attaches each parsed row to its list after reading
         * Labels.bin.
         */
        public LabelInfo() {
            super();
        }

        public LabelInfo(LabelsManager aManager) {
            super();
            this.manager = aManager;
        }
    }

    /**
     * Besides items, the version fields from ApiResult.VersionItems are used: version holds the
     * server list version, and versionL equals it only while every row is downloaded and current.
     * fileVersion is the index format written by this code.
     */
    public static class LabelInfos extends ApiResult.VersionItems<LabelInfo> {
        @JSONField
        public String fileVersion ;
    }

    /** 标签列表文件的格式版本号 */
    public static final String FileVersion = "1.3" ;

    /** 列表项分隔符 */
    protected static final String mSep = "," ;

    /**
     *  初始化状态
     *    0   -- 未初始化状态
     *    1   -- 初始化状态，正在打开标签目录
     *    2   -- 已初始化状态，完成打开标签目录
     */
    protected volatile int mInitStage = 0 ;

    /** 默认的存储路径 */
    protected String mBasePath = "" ;

    /** 标签文件的列表信息 */
    protected LabelInfos mLabelInfos = new LabelInfos() ;

    /** 标签文件名称（大写）与列表对象的对应信息 */
    protected Map<String, LabelInfo> mMapLabels = new HashMap<String, LabelInfo>() ;

    /** 获取标签列表 */
    public List<LabelInfo> getLabels() {
        // Returns the live list held by this manager, not a copy, so later changes made under the
        // lock show through it. loadLabelInfos and onNewCloudList replace the list object, after
        // which an earlier result no longer tracks the manager.
        waitReady() ;
        synchronized(DzApplication.sLock) {
            return (mLabelInfos == null ? null : mLabelInfos.items) ;
        }
    }

    /** 获取标签列表信息 */
    public LabelInfos getLabelInfos() {
        // The LabelInfos object is replaced on each folder load and on close, so a held reference
        // can go stale in the same way.
        waitReady() ;
        synchronized(DzApplication.sLock) {
            return mLabelInfos ;
        }
    }

    /** 获取标签文件的全路径名称 */
    protected String getFileName(LabelInfo anInfo) {
        // Null when the row or its fileName is null. The folder string is read under the lock
        // because loadLabelInfos and closeLabelInfos swap it.
        if(anInfo == null || anInfo.fileName == null)
            return null ;
        waitReady() ;
        synchronized(DzApplication.sLock) {
            return mBasePath + anInfo.fileName ;
        }
    }

    /** 当前是否已经准备工作完成 */
    public boolean isReady() {
        // mInitStage is volatile, so this read needs no lock. Stages 0 and 2 both count as ready:
        // a closed list answers at once with its empty contents.
        return (mInitStage != 1) ;
    }

    /** 等待初始化完成 */
    public void waitReady() {
        // Polls every 50 ms with no time limit; an interrupt ends the wait early and returns even
        // if the load is still running.
        while(!isReady()) {
            try {
                Thread.sleep(50) ;
            }
            catch(Throwable e) {
                break ;
            }
        }
    }

    /** 获取下一个未占用的标签名称默认名称 */
    public String getFirstUnusedName() {
        // Numbering starts at 1, so with a prefix "Label" the first free name among "Label1",
        // "Label2" and so on is returned.
        waitReady() ;
        return getNextUnusedName(ResourceUtils.getStringById(StringIds.DzLabelEditor_default_label_prefix), 1) ;
    }

    /** 获取下一个未占用的标签名称 */
    public String getNextUnusedName(String aLabelName) {
        // Continues a numbered name: "Tag_7" gives the first free one from "Tag_8" on; "Tag_"
        // gives "Tag_1"; "Tag" and "Tag_ab" get "_" appended and start at 1, giving "Tag_1" and
        // "Tag_ab_1". An empty name falls back to getFirstUnusedName.
        if(TextUtils.isEmpty(aLabelName))
            return getFirstUnusedName() ;
        waitReady() ;
        int index = aLabelName.lastIndexOf('_') ;
        if(index >= 0) {
            if(index + 1 >= aLabelName.length())
                return getNextUnusedName(aLabelName, 1) ;
            String suffix = aLabelName.substring(index + 1) ;
            // At most nine digits keeps the number within int range (999999999 is below
            // 2147483647); a longer suffix, or one that fails to parse, falls through to the
            // appended "_" form.
            if (suffix.length() <= 9 && TextUtils.isDigitsOnly(suffix)) {
                try {
                    index = PackedInt.parse(suffix).value + 1;
                    return getNextUnusedName(aLabelName.substring(0, aLabelName.length() - suffix.length()), index);
                } catch (Exception e) {
                }
            }
        }
        return getNextUnusedName(aLabelName + "_", 1) ;
    }

    /** 从指定序号开始获取未占用的标签名称 */
    protected String getNextUnusedName(String labelNamePrefix, int index) {
        // Loops until a name is free. index is post-incremented, so the first try uses the given
        // index. isLabelNameUsed ignores case, so an existing "tag_1" blocks "Tag_1".
        while(true) {
            String labelName = labelNamePrefix + (index ++) ;
            if(!isLabelNameUsed(labelName))
                return labelName ;
        }
    }

    /** 判断标签名称是否已经使用 */
    public boolean isLabelNameUsed(String aFuzzyName) {
        // An empty name counts as used, so the name generators never hand one out. Only labelName
        // is compared, not the localized shown name.
        if(TextUtils.isEmpty(aFuzzyName))
            return true ;
        waitReady() ;
        synchronized(DzApplication.sLock) {
            for(LabelInfo item : mLabelInfos.items) {
                if(StringUtils.isEqualIgnoreCase(aFuzzyName, item.labelName))
                    return true ;
            }
            return false ;
        }
    }

    /** 判断数据文件是否已经使用 */
    public boolean isDataFileUsed(String aFuzzyName) {
        // Unlike isLabelNameUsed, an empty name is reported as not used. Matching ignores case and
        // compares the stored dataFile string as it is.
        if(TextUtils.isEmpty(aFuzzyName))
            return false ;
        waitReady() ;
        synchronized(DzApplication.sLock) {
            for(LabelInfo item : mLabelInfos.items) {
                if(StringUtils.isEqualIgnoreCase(aFuzzyName, item.dataFile))
                    return true ;
            }
            return false ;
        }
    }

    /**
     * 加载保存标签的目录
     * @param aBasePath 保存标签的目录，为null表示关闭所有资源
     * @return true 加载成功，false 表示没有需要关闭的目录
     */
    public boolean loadLabelInfos(String aBasePath) {
        // An empty path closes the list. When the list is already closed (empty mBasePath),
        // nothing is done and false is returned, so no second WhatLabelList goes out.
        if(TextUtils.isEmpty(aBasePath)) {
            synchronized(DzApplication.sLock) {
                if(TextUtils.isEmpty(mBasePath))
                    return false ;
            }
            closeLabelInfos() ;
            piLabelChanged.sendEvent(WhatLabelList) ;
            return true ;
        }
        // The folder is created first, and mInitStage is set to 1 on the caller's thread before
        // the worker starts, so every reader that comes after this call waits for the new
        // contents.
        final String basePath = FileUtils.formatDirectory(aBasePath) ;
        FileUtils.createDirectory(basePath) ;
        mInitStage = 1 ;
        final LabelsManager manager = this ;
        new WorkThread(){
            @Override public void loop() {
                // A missing or unparsable index yields a fresh empty one, so the folder scan below
                // can rebuild the list from the files.
                LabelInfos labelInfos = Base.parse(FileUtils.readTextFile(basePath + fnLabels), LabelInfos.class) ;
                if (labelInfos == null) {
                    labelInfos = new LabelInfos() ;
                }
                if (labelInfos.items == null) {
                    labelInfos.items = new DzArrayList<LabelInfo>() ;
                }

                // refresh is true when the stored format version sorts before FileVersion. This
                // forces every row's header to be re-read even when its size and time match.
                boolean refresh = (StringUtils.compareNullSafe(labelInfos.fileVersion, FileVersion) < 0) ;
                boolean modified = false ;
                Map<String, LabelInfo> mapLabels = new HashMap<String, LabelInfo>() ;
                // Walks backward so remove(index) only shifts rows already visited.
                for (int index = labelInfos.items.size() - 1; index >= 0; -- index) {
                    LabelInfo label = labelInfos.items.get(index) ;
                    if (label == null || TextUtils.isEmpty(label.fileName)) {
                        labelInfos.items.remove(index) ;
                        modified = true ;
                        continue ;
                    }
                    // Duplicates are matched case-insensitively, and walking backward keeps the
                    // later row. Example: ["a.wdfx", "A.WDFX"] keeps index 1 and removes index 0.
                    if (mapLabels.containsKey(StringUtils.toUpperOrEmpty(label.fileName))) {
                        labelInfos.items.remove(index) ;
                        modified = true ;
                        continue ;
                    }
                    File file = new File(basePath + label.fileName) ;
                    // A missing file keeps its row only when the server has given it a version:
                    // the row waits for download, and labelVersionL is cleared so
                    // refreshCloudLabelsContent queues it. A row without labelVersion is dropped.
                    // When labelVersionL was already empty nothing changed, and modified is left
                    // alone.
                    if (!file.exists()) {
                        if (!TextUtils.isEmpty(label.labelVersion)) {
                            label.manager = manager ;
                            mapLabels.put(StringUtils.toUpperOrEmpty(label.fileName), label) ;
                            if (TextUtils.isEmpty(label.labelVersionL)) {
                                continue ;
                            }
                            label.labelVersionL = null ;
                        } else {
                            labelInfos.items.remove(index) ;
                        }
                        modified = true ;
                        continue ;
                    }

                    // A change in size, time or format triggers a header re-read; a file that can
                    // no longer be read loses its row.
                    if (refresh || label.lastModified != file.lastModified() || label.fileSize != file.length()) {
                        if (!loadLabelInfo(label, file)) {
                            labelInfos.items.remove(index) ;
                            modified = true ;
                            continue ;
                        }
                        modified = true ;
                    }
                    // Older index rows may lack these values; defaults fill them in and mark the
                    // index for saving.
                    if (label.orientation == null) {
                        label.orientation = DzBitmap.Direction.Normal ;
                        modified = true ;
                    }
                    if (label.gapType == null) {
                        label.gapType = LabelControl.GapType.Gap ;
                        modified = true ;
                    }
                    if (label.printDarkness == 0) {
                        label.printDarkness = 255 ;
                        modified = true ;
                    }
                    label.manager = manager ;
                    mapLabels.put(StringUtils.toUpperOrEmpty(label.fileName), label) ;
                }

                // Only the local folder is scanned for untracked .wdfx files; the online and cloud
                // lists take their rows from the server list instead.
                if (manager != sCloudLabels && manager != sOnlineLabels) {
                    List<String> tmps = FileUtils.listFileNames(basePath, "*.wdfx") ;
                    if (tmps != null) {
                        for (String tmp : tmps) {
                            if (mapLabels.containsKey(StringUtils.toUpperOrEmpty(tmp))) continue;
                            File file = new File(basePath + tmp) ;
                            LabelInfo label = new LabelInfo(LabelsManager.this) ;
                            if (loadLabelInfo(label, file)) {
                                labelInfos.items.add(label) ;
                                mapLabels.put(StringUtils.toUpperOrEmpty(label.fileName), label) ;
                                modified = true ;
                            }
                        }
                    }
                }

                // Copying into a fresh DzArrayList sorts by name and guarantees that the items
                // list is a DzArrayList, which onLabelChanged casts it to.
                DzArrayList<LabelInfo> newItems = new DzArrayList<LabelInfo>();
                newItems.addAll(labelInfos.items);
                newItems.sort(LabelInfoComparator);
                labelInfos.items = newItems;

                // Stamping the current format means the next load skips the forced refresh.
                if (!StringUtils.isEqualNullSafe(labelInfos.fileVersion, FileVersion)) {
                    labelInfos.fileVersion = FileVersion;
                    modified = true ;
                }

                // Folder, list, map and stage change together under the lock, so no reader sees a
                // new list with the old folder or map.
                synchronized (DzApplication.sLock) {
                    mBasePath = basePath ;
                    mLabelInfos = labelInfos ;
                    mMapLabels = mapLabels ;
                    mInitStage = 2 ;
                }
                piLabelChanged.sendEvent(WhatLabelList) ;

                // Saving goes through saveLabelInfos, which writes after a short delay; it is
                // skipped when nothing changed.
                if (modified) {
                    saveLabelInfos() ;
                }

                // 刷新云端模板列表
                if (manager == sCloudLabels) {
                    HandlerFactory.getHandler().post(new Runnable() {
                        @Override public void run() {
                            refreshCloudLabelsList(false) ;
                        }
                    }) ;
                }

                // 刷新在线模板列表
                if (manager == sOnlineLabels) {
                    HandlerFactory.getHandler().post(new Runnable() {
                        @Override public void run() {
                            refreshOnlineLabelsList(false) ;
                        }
                    });
                }
            }
        }.start(4) ;
        // true means the load was started; the contents arrive later, signalled by WhatLabelList.
        return true ;
    }

    /** 关闭 */
    public void closeLabelInfos() {
        // A pending index save is run now, under the same lock, so it writes the current list to
        // the current folder before both are cleared. Stage 0 makes waitReady return at once.
        synchronized(DzApplication.sLock) {
            if(mAutoSaveRunnable != null) {
                mAutoSaveRunnable.run() ;
                mAutoSaveRunnable = null ;
            }
            mInitStage = 0 ;
            mBasePath = "" ;
            mLabelInfos = new LabelInfos() ;
            mMapLabels.clear() ;
        }
    }

    /** 按标签名称比较排序 */
    public static final Comparator<LabelInfo> LabelInfoComparator = new Comparator<LabelInfo>() {
        // Case-insensitive and null-safe on labelName; used for every full sort and for addSorted.
        @Override public int compare(LabelInfo anItem1, LabelInfo anItem2) {
            return StringUtils.compareIgnoreCaseNullSafe(anItem1.labelName, anItem2.labelName) ;
        }
    } ;

    /**
     * Called with the lock held by both public onLabelChanged variants. The row moves only when
     * its name changed, ignoring case: remove then addSorted keeps the list sorted without a full
     * sort. If the changed file is the most recently opened one, the local list's listeners get
     * WhatLabelOpened with the control, which is null when the change came from a file path.
     */
    protected void onLabelChanged(String aLabelName, LabelInfo aLabelInfo, LabelControl label) {
        if(!StringUtils.isEqualIgnoreCase(aLabelName, aLabelInfo.labelName)) {
            DzArrayList<LabelInfo> newItems = (DzArrayList<LabelInfo>) mLabelInfos.items ;
            newItems.remove(aLabelInfo) ;
            newItems.addSorted(aLabelInfo, LabelInfoComparator);
        }

        piLabelChanged.sendEventWithObject(WhatLabelUpdated, aLabelInfo) ;
        saveLabelInfos();
        if (StringUtils.isEqualIgnoreCase(OpenedLabels.sLastRecentOpened, aLabelInfo.getFileName())) {
            sLocalLabels.piLabelChanged.sendEventWithObject(WhatLabelOpened, label) ;// 通知当前打开的标签已更新
        }
    }

    /**
     * The row is added without checking for an existing key, so callers must check mMapLabels
     * first, as the public onLabelChanged variants do. The list is fully re-sorted, then the map
     * is updated, listeners are told and a save is scheduled.
     */
    protected void onLabelAdded(LabelInfo aLabelInfo) {
        synchronized(DzApplication.sLock) {
            String v = StringUtils.toUpperOrEmpty(aLabelInfo.fileName);
            mLabelInfos.items.add(aLabelInfo);
            Collections.sort(mLabelInfos.items, LabelInfoComparator);
            mMapLabels.put(v, aLabelInfo);
            // 通知新增标签
            piLabelChanged.sendEventWithObject(WhatLabelAdded, aLabelInfo);
            // 保存标签列表信息
            saveLabelInfos();
        }
    }

    /**
     * Missing files are ignored, and a file whose header can't be read adds nothing.
     */
    protected void onLabelAdded(String aFileName) {
        if(!FileUtils.isFileExists(aFileName))
            return ;
        waitReady() ;
        LabelInfo aLabelInfo = new LabelInfo(this) ;
        if(loadLabelInfo(aLabelInfo, aFileName))
            onLabelAdded(aLabelInfo) ;
    }

    /**
     * The control's file is not checked; loadLabelInfo from a control always succeeds.
     */
    protected void onLabelAdded(LabelControl aLabelControl) {
        waitReady() ;
        LabelInfo aLabelInfo = new LabelInfo(this) ;
        if(loadLabelInfo(aLabelInfo, aLabelControl))
            onLabelAdded(aLabelInfo) ;
    }

    /**
     * Only the file-name part of aFileName is used for the lookup, upper-cased to match the map
     * keys. A known row is reloaded in place, keeping its server fields, and re-sorted if renamed;
     * an unknown file is added. On a read failure null is returned, and a known row keeps its old
     * values because loadLabelInfo writes nothing when the header can't be read.
     */
    public LabelInfo onLabelChanged(String aFileName) {
        String fnUpper = StringUtils.toUpperOrEmpty(FileUtils.getFileName(aFileName)) ;
        if(TextUtils.isEmpty(fnUpper))
            return null ;
        waitReady() ;
        synchronized(DzApplication.sLock) {
            LabelInfo aLabelInfo = null ;
            if(mMapLabels.containsKey(fnUpper)) {
                aLabelInfo = mMapLabels.get(fnUpper) ;
                String oldLabelName = aLabelInfo.labelName ;
                if(!loadLabelInfo(aLabelInfo, aFileName))
                    return null ;
                onLabelChanged(oldLabelName, aLabelInfo, null) ;
            } else {
                aLabelInfo = new LabelInfo(this) ;
                if(!loadLabelInfo(aLabelInfo, aFileName))
                    return null ;
                onLabelAdded(aLabelInfo) ;
            }
            return aLabelInfo ;
        }
    }

    // 更新或添加标签项
    public LabelInfo onLabelChanged(LabelControl aLabelControl) {
        // Works like the file-path variant, but the values come from the open control, and the
        // control is passed on with WhatLabelOpened.
        String fnUpper = StringUtils.toUpperOrEmpty(FileUtils.getFileName(aLabelControl.getFileName())) ;
        if(TextUtils.isEmpty(fnUpper))
            return null ;
        waitReady() ;
        synchronized(DzApplication.sLock) {
            LabelInfo aLabelInfo = null ;
            if(mMapLabels.containsKey(fnUpper)) {
                aLabelInfo = mMapLabels.get(fnUpper);
                String oldLabelName = aLabelInfo.labelName ;
                if(!loadLabelInfo(aLabelInfo, aLabelControl))
                    return null ;
                onLabelChanged(oldLabelName, aLabelInfo, aLabelControl) ;
            }
            else {
                aLabelInfo = new LabelInfo(this);
                if(!loadLabelInfo(aLabelInfo, aLabelControl))
                    return null ;
                onLabelAdded(aLabelInfo) ;
            }
            return aLabelInfo ;
        }
    }

    /**
     * 删除标签项
     * @param aFileName 删除的标签项对应全路径文件名称
     * @return 返回删除的标签项对应的标签信息，为null表示不需要处理
     */
    public LabelInfo onLabelDeleted(String aFileName) {
        // Only the row is removed here; the files are deleted by the caller. When
        // OpenedLabels.getRecentOpened() then differs, ignoring case, from
        // OpenedLabels.sLastRecentOpened, the local list's listeners get WhatLabelOpened with the
        // new recent path. An unknown name returns null and changes nothing.
        String v = StringUtils.toUpperOrEmpty(FileUtils.getFileName(aFileName)) ;
        if(TextUtils.isEmpty(v))
            return null ;
        waitReady() ;
        synchronized(DzApplication.sLock) {
            LabelInfo item = null ;
            if(mMapLabels.containsKey(v)) {
                item = mMapLabels.get(v) ;
                mLabelInfos.items.remove(item) ;
                mMapLabels.remove(v);
                OpenedLabels.delete(aFileName);
                piLabelChanged.sendEventWithObject(WhatLabelDeleted, item) ;
                saveLabelInfos() ;
                String currRecent = OpenedLabels.sLastRecentOpened;
                String newRecent = OpenedLabels.getRecentOpened();
                if (!StringUtils.isEqualIgnoreCase(currRecent, newRecent)) {
                    sLocalLabels.piLabelChanged.sendEventWithObject(WhatLabelOpened, newRecent);
                }
            }
            return item ;
        }
    }

    /** 登录状态改变时，切换或刷新云端模板 */
    public boolean onLoginChanged(Login.LoginResult aLoginResult) {
        // sTemplateRequests belongs to this instance, and the login handler calls this method on
        // sCloudLabels, so a logout ends only the cloud list's round. Every path returns false.
        if(aLoginResult == null || aLoginResult.loginType == 0) {
            // A logout ends the running download round, whose results are no longer taken, so that
            // the next login of the same user starts a new one instead of skipping its templates.
            synchronized(DzApplication.sLock) {
                sTemplateRequests = null;
            }
            return false ;
        }
        // A login without a factory ID leaves the cloud list as it is.
        if(TextUtils.isEmpty(aLoginResult.factoryID))
            return false ;
        waitReady() ;
        String loginUserID = LoginManager.getLoginUserID() ;
        synchronized(DzApplication.sLock) {
            // A different user switches the cloud folder, and that load posts
            // refreshCloudLabelsList itself; the same user only refreshes the list.
            if(!StringUtils.isEqualIgnoreCase(sCloudUserID, loginUserID)) {
                loadCloudLabelInfos(loginUserID) ;
            } else {
                refreshCloudLabelsList(false) ;
            }
            return false ;
        }
    }

    /**
     *  读取模板文件信息
     * @param aFileName 模板文件的全路径名称
     */
    protected static boolean loadLabelInfo(LabelInfo aLabelInfo, String aFileName) {
        // False when the file is missing; otherwise the result of loadLabelInfo(LabelInfo, File).
        File file = new File(aFileName) ;
        if(!file.exists())
            return false ;
        return loadLabelInfo(aLabelInfo, file) ;
    }

    /** 读取标签视图对应的模板文件信息 */
    public static LabelInfo loadLabelInfo(LabelView aLabelView, LabelsManager aManager) {
        // Builds a detached row for the view's file, with aManager set but not added to that list;
        // null when the view is null or its file can't be read.
        if(aLabelView == null)
            return null ;
        String fileName = aLabelView.getFileName() ;
        LabelInfo aLabelInfo = new LabelInfo(aManager) ;
        if(loadLabelInfo(aLabelInfo, fileName))
            return aLabelInfo ;
        return null ;
    }

    /**
     * 从标签控件加载标签相关信息，适用于新增、修改、删除标签项
     * @param aLabelControl 标签控件对象
     */
    protected static boolean loadLabelInfo(LabelInfo aLabelInfo, LabelControl aLabelControl) {
        // Always returns true. Size and time come from the control's file on disk. For a file not
        // yet written, java.io.File gives 0 for both, and a row with fileSize 0 counts as not
        // downloaded in refreshCloudLabelsContent.
        LabelControl.LabelInfo v = new LabelControl.LabelInfo(aLabelControl) ;
        aLabelInfo.fileName = FileUtils.getFileName(v.fileName) ;
        aLabelInfo.labelName = v.labelName ;
        aLabelInfo.internationalName = v.internationalName ;
        aLabelInfo.labelWidth = v.labelWidth ;
        aLabelInfo.labelHeight = v.labelHeight ;
        aLabelInfo.orientation = v.orientation ;
        aLabelInfo.gapType = v.gapType ;
        aLabelInfo.printDarkness = v.printDarkness ;
        aLabelInfo.dataFile = v.dataFile ;

        File file = new File(aLabelControl.getFileName()) ;
        aLabelInfo.lastModified = file.lastModified() ;
        aLabelInfo.fileSize = file.length() ;
        return true ;
    }

    /**
     *  读取模板文件信息
     * @param file 是已经确认存在的文件名称
     */
    public static boolean loadLabelInfo(LabelInfo aLabelInfo, File file) {
        // Only fields from the file header are written. template, labelFlag, labelState and both
        // version fields are left alone, so a reload keeps what the server list set. When the
        // header can't be read, nothing is written and false is returned.
        LabelControl.LabelInfo v = LabelControl.loadLabelInfo(file.getPath()) ;
        if (v == null)
            return false ;
        aLabelInfo.fileName = FileUtils.getFileName(v.fileName) ;
        aLabelInfo.labelName = v.labelName ;
        aLabelInfo.internationalName = v.internationalName ;
        aLabelInfo.labelWidth = v.labelWidth ;
        aLabelInfo.labelHeight = v.labelHeight ;
        aLabelInfo.orientation = v.orientation ;
        aLabelInfo.gapType = v.gapType ;
        aLabelInfo.printDarkness = v.printDarkness ;
        aLabelInfo.dataFile = v.dataFile ;

        aLabelInfo.lastModified = file.lastModified() ;
        aLabelInfo.fileSize = file.length() ;
        return true ;
    }

    /** 自动保存数据库运行实体 */
    protected Runnable mAutoSaveRunnable ;

    /** 保存模板列表表信息 */
    protected void saveLabelInfos() {
        // Debounces saves: the first call posts a runnable 100 ms ahead, and later calls see it
        // pending and do nothing. The runnable clears the field under the lock before taking its
        // snapshot, so a change after that point schedules another save. The text is written
        // outside the lock, and an empty folder (a closed list) skips the write.
        synchronized(DzApplication.sLock) {
            if(mAutoSaveRunnable == null) {
                mAutoSaveRunnable = new Runnable() {
                    @Override public void run() {
                        waitReady() ;
                        String basePath = null ;
                        String content = null ;
                        synchronized(DzApplication.sLock) {
                            mAutoSaveRunnable = null ;
                            basePath = mBasePath ;
                            content = mLabelInfos.toString() ;
                        }
                        if(!TextUtils.isEmpty(basePath)) {
                            FileUtils.writeTextFile(basePath + fnLabels, content) ;
                        }
                    }
                } ;
                // 延迟100毫秒保存
                HandlerFactory.getHandler().postDelayed(mAutoSaveRunnable, 100L) ;
            }
        }
    }

    /** The template list request under way: one for each list, so that the cloud and online lists don't cancel each other's. */
    protected Request<String> sCurrListRequest = null ;

    /**
     * The download round for this list, or null when idle. A round is abandoned by replacing or
     * clearing this field; isValid checks identity, so callbacks from an abandoned round change
     * nothing.
     */
    protected CloudTemplateRequests sTemplateRequests;

    /**
     * One download round. newTemplateCount counts rows with no file yet and updateTemplateCount
     * counts rows whose versions differ; refreshCloudLabelsContent adds to both. The refreshed
     * counts are raised by onNewCloudLabel as files are written. waitingTemplates and mapRequests
     * are keyed by upper-cased template ID, and triggerRequests moves an ID from waiting to
     * running while onFinished removes it.
     */
    protected class CloudTemplateRequests {
        // 要刷新的新模板数量，通过对比获取
        int newTemplateCount = 0;

        // 已刷新的新模板数量
        int newRefreshedCount = 0;

        // 要更新的模板数量，通过对比获取
        int updateTemplateCount = 0;

        // 已更新的模板数量
        int updateRefreshedCount = 0;

        // 待刷新的模板列表，请求完成时移除
        final Map<String, String> waitingTemplates = new HashMap<String, String>();

        // 执行中的请求列表 <模板ID, 请求实体>，请求完成时移除
        final Map<String, Request<String>> mapRequests = new HashMap<String, Request<String>>();

        /**
         * Status codes already shown in this round, kept as keys with null values.
         */
        final Map<String, Object> mapShownErrors = new HashMap<String, Object>();

        /**
         * The user the round was started for; isValid compares it with the current user on every
         * answer.
         */
        final String loginUserID;

        /**
         * The list that started the round; downloaded files are written into its folder and update
         * its rows.
         */
        LabelsManager sManager;
        String loginID;

        CloudTemplateRequests( LabelsManager aManager, String aLoginUserID) {
            this.loginUserID = aLoginUserID;
            sManager = aManager;
            if (aManager == sCloudLabels) {
                loginID = LoginManager.getLoginID();
            }
        }

        /**
         * Used by refreshCloudLabelsContent to skip templates already waiting or downloading, so a
         * second refresh during a round adds only new work.
         */
        boolean contains(String aTemplateID) {
            String templateIDUpper = StringUtils.toUpperOrEmpty(aTemplateID);
            synchronized(DzApplication.sLock) {
                if(mapRequests.containsKey(templateIDUpper))
                    return true;
                return waitingTemplates.containsKey(templateIDUpper);
            }
        }

        int getRefreshedCount() {
            return newRefreshedCount + updateRefreshedCount;
        }

        Request<String> getRequest(String aTemplateID) {
            synchronized(DzApplication.sLock) {
                return mapRequests.get(StringUtils.toUpperOrEmpty(aTemplateID));
            }
        }

        int getTemplateCount() {
            return newTemplateCount + updateTemplateCount;
        }

        /**
         * An answer counts only when all three checks hold: this is still the current round; the
         * user has not changed (the login user for the cloud list, the last user otherwise); and
         * the request stored for the ID is the very one answering. Example: after a logout clears
         * sTemplateRequests, a late answer fails the first check.
         */
        boolean isValid( String aTemplateID, Request<String> aRequest) {
            synchronized(DzApplication.sLock) {
                if (CloudTemplateRequests.this != sTemplateRequests) {
                    return false;
                }
                String currLoginUserID;
                if (sManager == sCloudLabels) {
                    currLoginUserID = LoginManager.getLoginUserID();
                } else {
                    currLoginUserID = UserManager.getLastUserID();
                }
                if (!StringUtils.isEqualIgnoreCase(loginUserID, currLoginUserID)) {
                    return false;
                }
                return getRequest(aTemplateID) == aRequest;
            }
        }

        /**
         * Returns false when no round runs or the ID isn't running, and true for an answer from an
         * abandoned round or when this call ends the round. Removing the finished request frees a
         * slot, which triggerRequests fills at once from the waiting IDs.
         */
        boolean onFinished( String aTemplateID, boolean isSucceed) {
            synchronized(DzApplication.sLock) {
                if (sTemplateRequests == null) {
                    return false;
                }
                if (sTemplateRequests != this) {
                    return true;
                }
                aTemplateID = StringUtils.toUpperOrEmpty(aTemplateID);
                if (!mapRequests.containsKey(aTemplateID)) {
                    return false;
                }
                mapRequests.remove(aTemplateID);
                triggerRequests();
                int refreshedCount = getRefreshedCount();
                int templateCount = getTemplateCount();
                // The round ends when nothing runs or waits. Example: with 10 templates counted
                // and 8 written, 8 is below 10, so the second message shows 8 and 2. The round is
                // then cleared, and WhatLabelsFinished tells listeners.
                if (mapRequests.isEmpty() && waitingTemplates.isEmpty()) {
                    if (refreshedCount >= templateCount) {
                        LooperHelper.showToast(ResourceUtils.formatString(StringIds.msg_label_sync_end, new Object[]{ refreshedCount})) ;
                    } else {
                        LooperHelper.showToast(ResourceUtils.formatString(StringIds.msg_label_sync_end2, new Object[]{refreshedCount, templateCount - refreshedCount})) ;
                    }
                    sTemplateRequests = null;
                    piLabelChanged.sendEvent(WhatLabelsFinished);
                    return true;
                } else if (isSucceed && (getRefreshedCount() % 5 == 0)) {
                    LooperHelper.showToast(ResourceUtils.formatString(StringIds.msg_label_sync_ongoing, new Object[]{refreshedCount, templateCount - refreshedCount})) ;
                }
                return false;
            }
        }

        /************************************************************************
         * 定义一个函数，仅供 triggerRequests 中添加请求时调用
         */
        void putRequest( String aTemplateID, Request<String> aRequest) {
            aTemplateID = StringUtils.toUpperOrEmpty(aTemplateID);
            if(TextUtils.isEmpty(aTemplateID))
                return ;
			// 互斥操作请求映射表
            synchronized(DzApplication.sLock) {
                mapRequests.put(aTemplateID, aRequest);
            }
        }

        /************************************************************************
         * 触发等待中的模板请求
         */
        void triggerRequests() {
			// 最多同时执行3个请求
            while(true) {
                // Keeps at most three downloads running. Example: 7 waiting and none running
                // starts 3 and leaves 4; each onFinished then starts one more. An ID is removed
                // from waiting before its request is built, so when ApiResult.request returns null
                // that ID leaves the round without running. Callers hold the shared lock.
                if (waitingTemplates.isEmpty() || mapRequests.size() >= 3) {
                    break ;
                }
                // waitingTemplates is a HashMap, so downloads start in no set order; the
                // upper-cased key is sent as the template ID.
                final String templateID = DzArrays.first(waitingTemplates.keySet());
                waitingTemplates.remove(templateID);
                Map<String, String> params = new HashMap<String, String>();
                params.put("templateID", templateID);
                String url_value = LoginManager.sCloudURL + "/api/template";
                Request<String> request = ApiResult.request(url_value,
                        params, RequestMethod.GET, Template.TemplateResult.class,
                        new ApiResult.Listener<Template.TemplateResult>() {

                            @Override
                            public void onFailed(ApiResult result) {
                                synchronized(DzApplication.sLock) {
                                    // mRequest is the listener's own request. An answer that is
                                    // not the stored request for this ID, or that comes from an
                                    // abandoned round or another user, is dropped without
                                    // counting.
                                    if (!isValid(templateID, mRequest)) {
                                        return;
                                    }
                                    onFinished(templateID, false);
                                    // Errors with a status code of 90 or more are shown once per
                                    // code per round, while the round is still current; lower
                                    // codes are shown every time.
                                    if (result.statusCode >= 90) {
                                        String key = Integer
                                                .toString(result.statusCode);
										// 同一错误码只提示一次
                                        if (sTemplateRequests == CloudTemplateRequests.this
                                                && !mapShownErrors
                                                        .containsKey(key)) {
                                            mapShownErrors.put(key, null);
                                            super.onFailed(result);
                                        }
                                    } else {
                                        super.onFailed(result);
                                    }
                                }
                            }

                            @Override
                            public void onSucceed(
                                    final Template.TemplateResult templateResult) {
                                // An answer for a different ID counts as a failed download; the
                                // comparison ignores case because the request sent the upper-cased
                                // ID.
                                if (!StringUtils.isEqualIgnoreCase(templateID, templateResult.templateID)) {
                                    onFinished(templateID, false);
                                    return;
                                }
                                if (!isValid(templateID, mRequest)) {
                                    return;
                                }
                                super.onSucceed(templateResult);
                                // Writing and parsing the file run on a worker thread;
                                // onNewCloudLabel re-checks validity, and onFinished records the
                                // outcome.
                                new WorkThread() {
                                    @Override
                                    public void loop() {
                                        boolean isSucceed = onNewCloudLabel(sManager, mRequest, templateResult);
                                        onFinished(templateID, isSucceed);
                                    }
                                }.start(4);
                            }
                        });
                if (request != null) {
                    putRequest(templateID, request);
                }
            }
        }
    }

	// 刷新模板数据
    public int refreshCloudLabelsContent() {
		// Queues downloads for this list's rows. Returns -1 when there is no current user or the
		// list belongs to another user, and 0 when nothing needs downloading (the round ends and
		// WhatLabelsFinished is sent). Otherwise it returns the number of templates running plus
		// waiting.
		final String currLoginUserID ;
		String currUserID = null;
        waitReady();
        if(this == sCloudLabels) {
            currLoginUserID = LoginManager.getLoginUserID();
            currUserID = sCloudUserID;
        } else {
            currLoginUserID = UserManager.getLastUserID();
            currUserID = sOnlineUserID;
        }
        if(TextUtils.isEmpty(currLoginUserID))
            return -1;
        synchronized(DzApplication.sLock) {
            if(!StringUtils.isEqualIgnoreCase(currUserID, currLoginUserID))
                return -1;
            // A round for another user has all its running requests cancelled and is dropped; a
            // round for the same user is kept, and new work adds to its counts.
            if(sTemplateRequests != null) {
                if(!StringUtils.isEqualIgnoreCase(currUserID,
                        sTemplateRequests.loginUserID)){ // 用户变更则取消所有的请求
                    for(Request<String> v : sTemplateRequests.mapRequests.values()) {
                        // 取消所有请求
                        v.cancel() ;
                    }
                    sTemplateRequests = null;
                }
            }
            if(sTemplateRequests == null) {
                sTemplateRequests = new CloudTemplateRequests(this,currUserID) ;
            }
            // Example: rows A (fileSize 0), B (labelVersion "3", labelVersionL "2") and C ("5" and
            // "5") raise newTemplateCount to 1 and updateTemplateCount to 1 and queue A and B; C
            // is current and skipped. The file's base name is the template ID.
            for(LabelInfo template : mLabelInfos.items) {
                String fileName = FileUtils.getBaseName(template.fileName) ;
                if (sTemplateRequests.contains(fileName)) {
                    continue;
				}// 正在刷新中的跳过
                if(template.fileSize <= 0) {
                    sTemplateRequests.newTemplateCount ++ ;
                } else if(!TextUtils.equals(template.labelVersion, template.labelVersionL)) {
                    sTemplateRequests.updateTemplateCount ++ ;
                } else 
                    continue ;
                sTemplateRequests.waitingTemplates.put(StringUtils
                        .toUpperOrEmpty(fileName), fileName) ;
			}
            if(sTemplateRequests.waitingTemplates.isEmpty()) {
                // Downloads still in flight keep the round running: onFinished ends it.
                if(!sTemplateRequests.mapRequests.isEmpty())
                    return sTemplateRequests.mapRequests.size();
                sTemplateRequests = null;
                piLabelChanged.sendEvent(WhatLabelsFinished);
                return 0;
            }
            LooperHelper
                    .showToast(ResourceUtils.formatString(
                            StringIds.msg_label_sync_begin, new Object[] { sTemplateRequests.waitingTemplates.size() })) ;
            // When version equals versionL the list was fully synced. Clearing versionL marks it
            // unsynced until onNewCloudLabel finds every row current and copies version back, so
            // after an interrupted round refreshCloudLabelsList fetches the server list again.
            if (StringUtils.isEqualIgnoreCase(mLabelInfos.version,
                    mLabelInfos.versionL)) {
                // 清空已同步的版本号，所有模板都更新后再恢复
                mLabelInfos.versionL = "";
                saveLabelInfos();
            }
            sTemplateRequests.triggerRequests();
            return sTemplateRequests.mapRequests.size() + sTemplateRequests.waitingTemplates.size();
		}
	}

    // 保存下载的云端模板并更新标签项
    protected boolean onNewCloudLabel(LabelsManager aManager, Request<String> aRequest, Template.TemplateResult aTemplateResult) {
        // Runs on a worker thread for one downloaded template. Validity is checked, the file is
        // written outside the lock and parsed, and validity is checked again before the row
        // changes, because the round can be dropped while the file is written. Returns true only
        // when a listed row was updated; a file that won't load is deleted.
        String v ;
        synchronized(DzApplication.sLock) {
            if (sTemplateRequests == null) {
                return false;
            }
            if (!sTemplateRequests.isValid(aTemplateResult.templateID, aRequest)) {
                return false;
            }
            // 云平台标签内容保存路径
            if (!isInBaseDir(aManager.mBasePath, aTemplateResult.templateID + ".wdfx")) {
                return false;
            }
            v = aManager.mBasePath + aTemplateResult.templateID + ".wdfx" ;
        }
        FileUtils.writeTextFile(v, aTemplateResult.templateContent) ;

        LabelControl label = LabelControl.load(v, new LabelManager(false));

        //单个标签项更新保存
        if(label != null && label.reload()) {
            synchronized(DzApplication.sLock) {
                if (sTemplateRequests == null) {
                    return false;
                }
                if (!sTemplateRequests.isValid(aTemplateResult.templateID, aRequest)) {
                    return false;
                }
                String v1 = StringUtils.toUpperOrEmpty(FileUtils.getFileName(v)) ;
                if(aManager.mMapLabels.containsKey(v1)) {
                    LabelInfo item = aManager.mMapLabels.get(v1) ;
                    item.labelVersion = aTemplateResult.templateVersion;
                    item.labelVersionL = aTemplateResult.templateVersion;
                    // The count is chosen before onLabelChanged re-reads the file size: a row
                    // still at 0 counts as new, any other as an update.
                    if (item.fileSize <= 0) {
                        sTemplateRequests.newRefreshedCount ++;
                    } else {
                        sTemplateRequests.updateRefreshedCount ++;
                    }
                    aManager.onLabelChanged(label);
                    // Once every counted template is written, versionL is restored only if every
                    // row has a file and matching versions, marking the whole list as synced for
                    // refreshCloudLabelsList.
                    if (sTemplateRequests.getRefreshedCount() >= sTemplateRequests.getTemplateCount()) {
                        boolean allLatestVersion = true;
                        for (LabelInfo label1 : aManager.mLabelInfos.items) {
                            if (label1.fileSize <= 0 || !TextUtils.equals(label1.labelVersion, label1.labelVersionL)) {
                                allLatestVersion = false;
                                break;
                            }
                        }
                        if (allLatestVersion) {
                            aManager.mLabelInfos.versionL = aManager.mLabelInfos.version;
                        }
                    }
                    saveLabelInfos();
                    return true;
                }
            }
        } else {
            FileUtils.removeFile(v);
        }
        return false;
    }

    // 判断文件名称拼接后是否仍位于指定目录中
    private static boolean isInBaseDir(String aBasePath, String aFileName) {
        // Both paths are made canonical, which resolves "." and ".." and can resolve symbolic
        // links. The base gets a trailing separator so that "/a/b" does not accept "/a/bc/x". Any
        // IOException gives false.
        try {
            String base = new File(aBasePath).getCanonicalPath();
            String path = new File(aBasePath + aFileName).getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

	/**
	 * Acts only while the cloud folder belongs to the logged-in user. Only a list already synced
	 * at the login version can skip the server: with showTip false it goes straight to
	 * refreshCloudLabelsContent. Example: stored version "7", versionL "7" and login version "7"
	 * skip the fetch, while versionL "" or a login version "8" (which is stored first) fetch the
	 * list.
	 */
	public void refreshCloudLabelsList(boolean showTip) {
		final String loginUserID = LoginManager.getLoginUserID();
        final String templateVersion = LoginManager.getLoginResult().templateVersion;
        final String loginID = LoginManager.getLoginID();
        final boolean isValid = StringUtils.isEqualIgnoreCase(sCloudUserID, loginUserID);
        if (TextUtils.isEmpty(loginUserID))
            return;
        waitReady();
        synchronized (DzApplication.sLock) {
            if (isValid) {
                boolean needRequest = true;
                if (!StringUtils.isEqualIgnoreCase(mLabelInfos.version, templateVersion)) {
                    mLabelInfos.version = templateVersion;
                    saveLabelInfos();
                } else if (StringUtils.isEqualIgnoreCase(mLabelInfos.version, mLabelInfos.versionL)) {
                    needRequest = showTip;
                }
                if (needRequest) {
                    // Any list request still running for this instance is cancelled first, and its
                    // answer is dropped by the mRequest check.
                    if (sCurrListRequest != null) {
                        sCurrListRequest.cancel();
                        sCurrListRequest = null;
                    }
                    requestTemplateVersion(this,loginID,loginUserID, showTip);
                } else {
                    refreshCloudLabelsContent();
                }
            }
        }
    }

    public void refreshOnlineLabelsList(boolean showTip) {
		// Unlike the cloud variant, this always fetches. The folder and online user are set from
		// the last user, a save is scheduled for that folder, and the last user ID serves as both
		// loginID and user ID.
		final String lastUserID = UserManager.getLastUserID();
        mBasePath = FileUtils.formatDirectory(ImageDirectories.onlineLabelsDir + lastUserID) ;
        sOnlineUserID = lastUserID;
        waitReady();
        synchronized (DzApplication.sLock) {
            saveLabelInfos();
            if (sCurrListRequest != null) {
                sCurrListRequest.cancel();
                sCurrListRequest = null;
            }
            requestTemplateVersion(this,lastUserID,lastUserID,showTip);
        }
    }

    /**
     * Sends a GET with loginID for the server template list. Both user IDs compared in the
     * callbacks are taken when the request is sent, so that check matches the caller's ID against
     * the user current at send time; onNewCloudList checks the current user again. An answer whose
     * request is no longer the stored one is dropped.
     */
    public void requestTemplateVersion(final LabelsManager manager, String loginID, String loginUserID, final boolean showTip){
        String currLoginUserID ;
        final String loginUserID_value = loginUserID ;
        if(manager == sCloudLabels) {
            currLoginUserID = LoginManager.getLoginUserID();
        } else {
            currLoginUserID = UserManager.getLastUserID() ;
        }
        String requestUrl ;
        final String requestUserID = currLoginUserID ;
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginID", loginID);

        requestUrl = LoginManager.sCloudURL + "/api/version/template" ;
        if ((sCurrListRequest = ApiResult.request(requestUrl, params,
                RequestMethod.GET, Template.TemplateInfos.class,
                new ApiResult.Listener<Template.TemplateInfos>() {

                    @Override
                    public void onFailed(ApiResult result) {
                        if (sCurrListRequest != mRequest) {
                            return;
                        }
                        sCurrListRequest = null;
                        if (!StringUtils.isEqualIgnoreCase(loginUserID_value, requestUserID)) {
                            return;
                        }
                        // A failed list request for the same user still sends WhatLabelsFinished,
                        // as the end of a download round does.
                        piLabelChanged.sendEvent(WhatLabelsFinished);
                        super.onFailed(result);
                    }

                    @Override
                    public void onSucceed(Template.TemplateInfos templateInfos) {
                        if (sCurrListRequest != mRequest) {
                            return;
                        }
                        sCurrListRequest = null;
                        if (!StringUtils.isEqualIgnoreCase(loginUserID_value, requestUserID)) {
                            return;
                        }
                        super.onSucceed(templateInfos);
                        // A result of 0 means nothing needed downloading; -1 shows no toast.
                        if (onNewCloudList(manager,loginUserID_value,templateInfos) == 0 && showTip) {
                            LooperHelper.showToast(StringIds.msg_label_refresh_none) ;
                        }
                    }
                })) != null && showTip) {
            // The refresh toast appears only when the request was created and showTip is set.
            LooperHelper.showToast(StringIds.msg_label_refresh_now) ;
        }
	}

	// 更新同步模板列表
    protected int onNewCloudList(final LabelsManager aManager, final String aLoginUserID, Template.TemplateInfos aTemplateInfos) {
        // Merges the server list into aManager, then queues downloads. Returns -1 for a null
        // manager, an empty user or a user other than the current one; for the online list the
        // passed ID is taken as current, so that check passes. When the list's folder belongs to
        // another user, nothing is merged and refreshCloudLabelsContent returns -1.
        if(aManager == null)
            return -1;
        if(TextUtils.isEmpty(aLoginUserID))
            return -1;
        final String loginUserID ;
        final String currUserID ;
        if(aManager == sCloudLabels) {
            loginUserID = LoginManager.getLoginUserID();
            currUserID = sCloudUserID;
        } else {
            loginUserID = aLoginUserID;
            currUserID = sOnlineUserID;
        }
        Map<String, LabelInfo> mapTemplateInfo = null ;
        boolean modified = false;
        synchronized(DzApplication.sLock) {
            if(!StringUtils.isEqualIgnoreCase(aLoginUserID, loginUserID)){ // 本地和云端模板用户不一致
                return -1;
            }
            if (StringUtils.isEqualIgnoreCase(currUserID, aLoginUserID)) {
                if (!StringUtils.isEqualIgnoreCase(aTemplateInfos.version, aManager.mLabelInfos.version)) {
                    aManager.mLabelInfos.version = aTemplateInfos.version;
                    modified = true;
                }
                // mapTemplateInfo serves as a set of upper-cased file names the server still
                // lists; its values stay null.
                mapTemplateInfo = new HashMap<String, LabelInfo>();
                if(aTemplateInfos.items != null) {
                    for (Template.TemplateInfo template : aTemplateInfos.items) {
                        if (!isInBaseDir(aManager.mBasePath, template.templateID + ".wdfx")) {
                            continue;
                        }
                        String fileName = StringUtils.toUpperOrEmpty(template.templateID + ".wdfx");
                        mapTemplateInfo.put(fileName, null);
                        if (aManager.mMapLabels.containsKey(fileName)) {
                            LabelInfo item = aManager.mMapLabels.get(fileName);
                            // A changed entry takes the server's ID, flag, state and version. Its
                            // labelVersion then differs from labelVersionL, so the content pass
                            // downloads it and the file header supplies any new name.
                            if(item.compareTo(template) == Base.CResult.Equal)
                                continue ;
                            item.template = template.templateID;
                            item.labelFlag = template.templateFlag;
                            item.labelState = template.templateState;
                            item.labelVersion = template.templateVersion;
                            // 需要重新获取云端模板内容
                        } else {
                            // A new row has no file yet, so fileSize stays 0 and it is downloaded
                            // as a new template. templateNameF is preferred for the name when set.
                            LabelInfo item = new LabelInfo(aManager);
                            item.template = template.templateID;
                            item.fileName = template.templateID + ".wdfx";

                            item.labelName = StringUtils
                                    .isNullOrEmpty(template.templateNameF) ? template.templateName
                                    : template.templateNameF;

                            item.labelFlag = template.templateFlag;
                            item.labelState = template.templateState;
                            item.labelVersion = template.templateVersion;
                            aManager.mLabelInfos.items.add(item);
                            aManager.mMapLabels.put(fileName, item);
                        }
                        modified = true;
                    }
                }
                // Rows the server no longer lists are collected first and removed afterwards, so
                // the list isn't changed while it is walked. Files sharing the row's base name are
                // deleted with it.
                Map<String, LabelInfo> removedTemplateInfo = new HashMap<String, LabelInfo>();
                for (LabelInfo item : aManager.mLabelInfos.items) {
                    String fileName = StringUtils.toUpperOrEmpty(item.fileName);
                    if (!mapTemplateInfo.containsKey(fileName)) {
                        removedTemplateInfo.put(fileName, item);
                    }
                }
                // 删除已经不存在的项
                for (LabelInfo item : removedTemplateInfo.values()) {
                    aManager.mLabelInfos.items.remove(item);
                    aManager.mMapLabels.remove(StringUtils.toUpperOrEmpty(item.fileName));
                    FileUtils
                            .deleteFiles(aManager.mBasePath,
                                    FileUtils.getBaseName(item.fileName) + ".*");
                    modified = true;
                }
                // A re-sorted copy replaces the list only after a change, keeping it a sorted
                // DzArrayList.
                if(modified) {
                    DzArrayList<LabelInfo> infos = new DzArrayList<LabelInfo>() ;
                    infos.addAll(aManager.mLabelInfos.items) ;
                    infos.sort(LabelInfoComparator) ;
                    aManager.mLabelInfos.items = infos ;
                }
            }
        }
		// 通知更新模板列表
        if(modified) {
            // Listeners and the save run outside the lock, and the download pass then runs on this
            // instance.
            aManager.piLabelChanged.sendEvent(WhatLabelList);
            saveLabelInfos();
		}

        return refreshCloudLabelsContent();
    }


    /**
     * The row's kind picks the path. A local row is deleted only with local delete permission, and
     * a cloud row only with template delete permission and an existing file. An online row is not
     * deleted here; without permission only a toast is shown. In each branch that does not reach
     * deleteLabel the callback is not called, so a batch in deleteLabels stops there.
     */
    public static void deleteLabel(final LabelInfo item, final DeleteLabelCallback callback) {
        if(item == null)
            return;
        final String fileName = item.getFileName() ;
        if(item.isLocal()) {
			if (LoginManager.canDeleteLocalTemplate()) {
                deleteLabel(sLocalLabels, fileName, callback);
            }
        } else if(item.isOnline()) {
            if (!LoginManager.canDeleteOnlineTemplate()) {
                // 提示没有删除在线模板的权限
                LooperHelper.showToast(DzApplication.getContext().getResources().getText(StringIds.msg_label_delete_online)) ;
			}
        } else if (item.isCloud()) {
            // A missing template file stops the deletion.
            if(!LoginManager.canDeleteTemplate() || !FileUtils.isFileExists(fileName))
                return ;
            deleteLabel(sCloudLabels, fileName, callback);
		}
	}

    /**
     * The IDs go in the query string of a DELETE request. The callback gets the
     * Template.DeleteTemplateInfo on success or the ApiResult on failure; only a failure also runs
     * the default listener handling.
     */
    private static void deleteTemplateRequest(String loginID,
                                              String templateID, final OnComplateCallback callback) {

        String url_value = LoginManager.sCloudURL + "/api/template?loginID="
                + loginID + "&templateID=" + templateID;
        ApiResult.request(url_value, (Map) null,
                RequestMethod.DELETE, Template.DeleteTemplateInfo.class,
                new ApiResult.Listener<Template.DeleteTemplateInfo>() {

                    @Override
                    public void onFailed(ApiResult result) {
                        super.onFailed(result);
                        if (callback != null) {
                            callback.onComplate(result);
                        }
                    }

                    @Override
                    public void onSucceed(Template.DeleteTemplateInfo templateInfos) {
                        if (callback != null) {
                            callback.onComplate(templateInfos);
                        }
                    }
                });
    }

    /**
     * Wraps one row in a list and goes through the confirmed batch path.
     */
    public static void batchDeleteLabels(Context context, LabelInfo anLabelInfo, BatchDeleteLabelsCallback batchDeleteCallback){
        List<LabelInfo> labelInfo = new ArrayList<LabelsManager.LabelInfo>() ;
        labelInfo.add(anLabelInfo) ;
        batchDeleteLabels(context, labelInfo,batchDeleteCallback) ;
    }

    public static void batchUploadLabels(Context context, List<String> anUserIDList, LabelInfo anLabelInfo,
                                         BatchUploadLabelsCallback callback){
        List<LabelInfo> labelInfo = new ArrayList<LabelsManager.LabelInfo>() ;
        labelInfo.add(anLabelInfo) ;
        batchUploadLabels(context, anUserIDList, labelInfo, callback) ;
    }

    /**
     * The list and callback are stored before the dialog opens; only a confirm sends
     * WhatStartDeleteLabel on the cloud list and starts the chain.
     */
    public static void batchDeleteLabels(Context context, List<LabelInfo> anLabelInfoList,
                                         BatchDeleteLabelsCallback batchDeleteCallback){
        mDeleteLabelInfos = anLabelInfoList ;
        mBatchDeleteCallback = batchDeleteCallback ;
        DialogUtils.showConfirmDialog(context, Integer.valueOf(StringIds.msg_delete_title),
                Integer.valueOf(StringIds.msg_delete_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sCloudLabels.piLabelChanged.sendEvent(WhatStartDeleteLabel);
                deleteLabels();
            }
        }, DialogUtils.defaultListener);
    }
	
	/**
	 * Deletes the first row and, in its callback, removes it and recurses, so rows go one at a
	 * time and a cloud row waits for the server's answer. When the list is empty,
	 * WhatAllLabelsDeleted goes to the local list if any local row was deleted, else to the cloud
	 * list if a cloud row was; then onSuccess runs. The online flag's branch sends nothing.
	 */
	public static void deleteLabels() {
        if (mDeleteLabelInfos == null){
            return;
        }

        if(mDeleteLabelInfos.size() > 0){
            deleteLabel(mDeleteLabelInfos.get(0), new DeleteLabelCallback() {
                @Override
                public void deletedLabel() {
                    mDeleteLabelInfos.remove(0);
                    deleteLabels();
                }
            });

        }else {
            // 本地模板和云端模板分开刷新
            if (hasLocalLabelDeleted) {
                sLocalLabels.piLabelChanged.sendEvent(WhatAllLabelsDeleted);
            } else if (hasCloudLabelDeleted) {
                sCloudLabels.piLabelChanged.sendEvent(WhatAllLabelsDeleted);
            } else if (hasOnlineLabelDeleted) {

            }
            if (mBatchDeleteCallback != null) {
                mBatchDeleteCallback.onSuccess();
            }
        }
    }

    public interface DeleteLabelCallback{
        void deletedLabel();
    }

	public static void deleteLabel(LabelsManager aManager, final String aFileName, final DeleteLabelCallback callback) {
        // Removes the files matching the base name plus ".*" in the file's own folder. When
        // nothing was deleted, no other step runs and the callback is not called.
        if(FileUtils.deleteFiles(FileUtils.getDirectory(aFileName), FileUtils.getBaseName(aFileName) + ".*") > 0) {// 删除模板相关的所有文件
            // A local row leaves the list at once; the flag is set only when a callback was given.
            if(aManager == sLocalLabels) {
                aManager.onLabelDeleted(aFileName) ;
                if (callback != null){
                    hasLocalLabelDeleted = true ;
                    callback.deletedLabel();
                }
            } else if(aManager == sCloudLabels) {
                // For a cloud row, the server is asked after the local files are gone. Only its
                // success removes the row from sCloudLabels, while a failure still calls the
                // callback so a batch moves on.
                deleteTemplateRequest(LoginManager.getLoginID(),
                        FileUtils.getBaseName(aFileName),
                        new OnComplateCallback() {
                    @Override
                    public void onComplate(Object object) {
                        if (object instanceof Template.DeleteTemplateInfo) {
                            sCloudLabels.onLabelDeleted(aFileName);
                            if (callback != null){
                                hasCloudLabelDeleted = true ;
                                callback.deletedLabel();
                            }
                        } else if (object instanceof ApiResult) {
                            if (callback != null){
                                callback.deletedLabel();
                            }
                        }
                    }
                });
            }
		}
	}

    public interface BatchUploadLabelsCallback{
        void onSuccess() ;
    }

    public interface BatchDeleteLabelsCallback{
        void onSuccess() ;
    }

    /**
     * The message suffix differs when LoginManager.getLoginType() returns 3. Confirming starts the
     * chain and then sends WhatStartUploadLabel.
     */
    public static void batchUploadLabels(Context context, final List<String> anUserIDList,
                                         final List<LabelInfo> anLabelInfoList, final BatchUploadLabelsCallback callback){
        String message = ResourceUtils
                .getStringById(StringIds.upload_selected_template_to);
        String uploadText = "";
        if (LoginManager.getLoginType() == 3) {
            uploadText = message + ResourceUtils.getStringById(StringIds.tip_bound_owner) ;
        } else {
            uploadText = message + ResourceUtils.getStringById(StringIds.specified_users) ;
		}
		DialogUtils.showConfirmDialog(context, Integer.valueOf(StringIds.msg_upload_title), uploadText,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                batchUploadLabels(anUserIDList, anLabelInfoList, callback);
                sCloudLabels.piLabelChanged.sendEvent(WhatStartUploadLabel) ;
            }
        }, DialogUtils.defaultListener);
    }

    /**
     * Stores the batch in the static fields, replacing any earlier one, and starts the chain.
     */
    public static void batchUploadLabels(List<String> anUserIDList, List<LabelInfo> anLabelInfoList, BatchUploadLabelsCallback callback){
        mUserIDList = anUserIDList ;
        mUploadLabelInfos = anLabelInfoList ;
        mBatchUploadCallback = callback ;
        batchUploadLabels() ;
    }

    /**
     * Uploads the first row; success removes it and recurses, so rows go up one at a time. A
     * failure shows a toast, sends WhatAllLabelsUploaded and stops, leaving the failed row first
     * in the list. Without upload permission nothing is sent and no callback runs. On an empty
     * list, the success callback, toast and event happen only when a callback was stored.
     */
    public static void batchUploadLabels(){
        if (mUploadLabelInfos == null){
            return;
        }
        if(mUploadLabelInfos.size() > 0){
            final LabelInfo info = mUploadLabelInfos.get(0) ;
            if (LoginManager.canUploadTemplate()) {
                upLoadLabel(info, mUserIDList, new UploadLabelCallback() {
                    @Override
                    public void uploadLabel(Object object) {
                        if (object instanceof Template.UploadTemplateInfo) {
                            mUploadLabelInfos.remove(0) ;
                            batchUploadLabels() ;
                        }else {
                            LooperHelper.showToast(DzConfig.getString(StringIds.msg_upload_failed_message)) ;
                            sCloudLabels.piLabelChanged.sendEvent(WhatAllLabelsUploaded) ;
                        }
                    }
                });
            }

        }else {
            if (mBatchUploadCallback != null) {
                mBatchUploadCallback.onSuccess();
                LooperHelper.showToast(DzConfig.getString(StringIds.msg_upload_success_message)) ;
                sCloudLabels.piLabelChanged.sendEvent(WhatAllLabelsUploaded) ;
            }
        }
    }

    public static void upLoadLabel(LabelInfo label, List<String> anUserIDList, UploadLabelCallback callback) {
        // The user IDs are sent as one comma-joined string; a null list sends nothing.
        if (anUserIDList == null){
            return ;
        }
        upLoadLabel(label , StringUtils.join(",", anUserIDList), callback) ;
    }

    /**
     * The template ID is the file's base name, and the content is the label packed by
     * uploadTemContent and read back as text.
     */
    public static void upLoadLabel(LabelInfo item, String anUserIDs, final UploadLabelCallback callback){
        if (item == null) {
            return;
        }
        LabelControl label = LabelControl.load(
                item.getFileName(), new LabelManager(
                        false));
        String content = uploadTemContent( item.getFileName(), label);
        String templateID = FileUtils.getBaseName(item.fileName);
        String templateName = item.labelName;
		// 上传模板到选中的用户
        Template.UploadTemplateInfo uploadTemplateInfo = new Template.UploadTemplateInfo();

        uploadTemplateInfo.templateID = templateID;

        uploadTemplateInfo.templateName = templateName;
        uploadTemplateInfo.templateContent = content;
        uploadTemplateInfo.userIDs = anUserIDs;

        uploadTemplateRequest(uploadTemplateInfo,
                new OnComplateCallback() {

                    @Override
                    public void onComplate(Object result) {
                        if (callback != null) {
                            callback.uploadLabel(result);
                        }
                    }
                });
    }
    
    private static void uploadTemplateRequest( final Template.UploadTemplateInfo templateInfo,final OnComplateCallback callback) {
        // loginID goes in the query string. The callback receives the answered object on success
        // or the ApiResult on failure, after the default listener handling in both cases.
        String url_value = LoginManager.sCloudURL + "/api/template?loginID="
                + LoginManager.getLoginID();
        ApiResult.request(url_value, templateInfo,
                Template.UploadTemplateInfo.class,
                new ApiResult.Listener<Template.UploadTemplateInfo>() {
                    @Override
                    public void onFailed(ApiResult result) {
                        super.onFailed(result);
                        if (callback != null) {
                            callback.onComplate(result);
                        }
                    }

                    @Override
                    public void onSucceed(Template.UploadTemplateInfo option) {
                        super.onSucceed(option);
                        if (callback != null) {
                            callback.onComplate(option);
                        }
                    }
                });
    }

    /** 分享当前打开的标签 */
    public static void shareLabel(Context context, LabelView aLabelView) {
        // Shares whichever label was opened most recently.
        shareLabel(context, aLabelView, OpenedLabels.getRecentOpened());
    }

    /** 选择以图片或模板文件的方式分享标签 */
    public static void shareLabel(final Context context, final LabelView aLabelView, final String aLabelPath) {
        // Without a path only a tip is shown; otherwise the user picks image or template sharing.
        if (TextUtils.isEmpty(aLabelPath)) {
            LooperHelper.showToast(context.getResources().getString(StringIds.dzview_share_dialog_tip));
            return;
        }
        DialogUtils.showShareDialog(context, new DialogUtils.ShareListener() {
            @Override
            public void onBitmap() {
                shareLabelBmp(context, aLabelView, aLabelPath);
            }

            @Override
            public void onLabel() {
                shareLabelTemp(context, aLabelView, aLabelPath);
            }
        });
    }

    /** 以预览图片的方式分享标签 */
    public static void shareLabelBmp(Context context, LabelView aLabelView, String aLabelPath) {
        // Preview mode is switched on and left on. The page is drawn at the control's draw scale
        // and saved as "<base name>.png" in shareTempDir. A same-named file in another app's share
        // cache under external storage is removed first, and the image goes to a chooser through a
        // content Uri from FileUtils.getUriForFile.
        aLabelView.setPreviewMode(true);
        String bmpPath = ImageDirectories.shareTempDir + FileUtils.getBaseName(aLabelPath) + ".png";
        String qqPath = FileUtils.formatDirectory(FileUtils.formatDirectory(Environment.getExternalStorageDirectory().getAbsolutePath())
                + "Android/data/com.tencent.mobileqq/cache/share/") + FileUtils.getBaseName(aLabelPath) + ".png";
        LabelControl labelControl = aLabelView.getLabelControl();
        DzBitmap.save(aLabelView.drawPage(BaseControl.DrawResult.Preview, labelControl.getDrawScale()), bmpPath);
        File file = new File(bmpPath);
        // 删除之前分享留下的同名文件
        if (FileUtils.isFileExists(qqPath)) {
            FileUtils.removeFile(qqPath);
        }
        Uri uri = FileUtils.getUriForFile(context, file);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.addFlags(1);
        intent.addFlags(268435456);
        intent.putExtra("android.intent.extra.STREAM", uri);
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(StringIds.dzview_msg_share)));
    }

    /** 以模板文件的方式分享标签 */
    public static void shareLabelTemp(Context context, LabelView aLabelView, String aLabelPath) {
        // The share folder is emptied and recreated, then the label is packed there. The content
        // comes from the view's own file, while the folder and name for the companion files come
        // from aLabelPath. Same-named files left by earlier shares in two other apps' folders are
        // removed. Sharing happens only when the packed file is not empty.
        if (aLabelView == null)
            return;
        String sharePath = ImageDirectories.shareTempDir;
        if (PathUtils.exists(sharePath)) {
            PathUtils.deleteDir(sharePath);
        }
        if (!PathUtils.createDir(ImageDirectories.shareTempDir))
            return;
        File file = uploadShareFile(aLabelPath, LabelControl.load(aLabelView.getFileName(), new LabelManager(false)));
        String rootPath = FileUtils.formatDirectory(Environment.getExternalStorageDirectory().getAbsolutePath());
        String qqPath = FileUtils.formatDirectory(rootPath + "Android/data/com.tencent.mobileqq/cache/share/") + FileUtils.getFileName(aLabelPath);
        String wxPath = FileUtils.formatDirectory(rootPath + "tencent/MicroMsg/Download/") + FileUtils.getFileName(aLabelPath);
        // 删除之前分享留下的同名文件
        if (FileUtils.isFileExists(qqPath)) {
            FileUtils.removeFile(qqPath);
        }
        if (FileUtils.isFileExists(wxPath)) {
            FileUtils.removeFile(wxPath);
        }
        if (file != null && file.length() > 0) {
            Uri uri = FileUtils.getUriForFile(context, file);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("application/wdfx");
            intent.addFlags(1);
            intent.addFlags(268435456);
            intent.putExtra("android.intent.extra.STREAM", uri);
            context.startActivity(Intent.createChooser(intent,
                    context.getResources().getString(StringIds.dzview_msg_share)));
        }
    }

    /**
     * 获取上传的模板内容
     * @param label
     */
    public static String uploadTemContent(String anTemName, LabelControl label) {
        // Packs the label into shareTempDir, reads the saved .wdfx back as text and deletes the
        // folder. Reading comes before deleting, and a failure at any step, cleanup included,
        // gives null.
        if(!PathUtils.createDir(ImageDirectories.shareTempDir)) {
            return null;
        }
        File file = uploadShareFile(anTemName, label);
        if (file == null || file.length() <= 0) {
            return null;
        }
        String content = FileUtils.getFileContent(file);
        if (StringUtils.isNullOrEmpty(content)) {
            return null;
        }
        // 读取内容后删除临时目录
		if (!PathUtils.deleteDir(ImageDirectories.shareTempDir)) {
            return null;
        }
        return content;
    }

    /**
     * Lists the plain files in path whose names start with anFileName (after trimming) and end
     * with "_dtmp". The match is a prefix, so "AB" matches both "AB_1_dtmp" and "ABC_dtmp". Empty
     * arguments or an unreadable folder give an empty list.
     */
    public static ArrayList<String> getFilesName(String path, String anFileName) {
        ArrayList<String> files = new ArrayList<String>();
        if (TextUtils.isEmpty(path)) {
            return files;
		}
        if(TextUtils.isEmpty(anFileName)) {
            return files ;
        }
        File file = new File(path);
        File[] tempList = file.listFiles();
        if (tempList == null) {
            return files;
        }
        for (int i = 0; i < tempList.length; i++) {
            if (!tempList[i].isDirectory()) {
                String name = tempList[i].getName();
                if (name.trim().startsWith(anFileName)
                        && name.endsWith("_dtmp")) {
                    files.add(name);
                }
            }
		}
		return files;
	}

    /**
     * 获取模板所在的所有文件的资源
     * @param anTemName
     * @return
     */
    public static File uploadShareFile(String anTemName, LabelControl label) {
        // Returns the packed .wdfx in shareTempDir, or null when the label or name is missing, the
        // folder isn't a labels folder, or saving fails.
        if(label == null){
            return null;
        }
        if(StringUtils.isNullOrEmpty(anTemName))
            return null ;
        String dir = FileUtils.getDirectory(anTemName);
        String tail = FileUtils.getFileName(anTemName);
        String small = FileUtils.getBaseName(anTemName);
        String path = ImageDirectories.shareTempDir + tail;
        String srclabel = "";
        // The source directory is the label's own folder, if it lies under the local, online or
        // cloud labels folder. Any other folder returns null.
        if (dir.equals(ImageDirectories.localLabelsDir)) {
            srclabel = ImageDirectories.localLabelsDir;
        } else if (dir.startsWith(ImageDirectories.onlineLabelsDir)) {
            srclabel = dir;
        } else if (dir.startsWith(ImageDirectories.cloudLabelsDir)) {
            srclabel = dir;
        }
        if(StringUtils.isNullOrEmpty(srclabel))
            return null ;
		// The label's "_dtmp" companion files are copied beside it.
		ArrayList<String> files = getFilesName(srclabel, small);
        for (String string : files) {
            if (!StringUtils.endsWith(string, ".wdfx")) {
                FileUtils.copyFile(srclabel + string,ImageDirectories.shareTempDir + string);
            }
		}
        // 标签包含数据文件时，复制数据文件的图片资源
        if(label.hasData(true))
        {
            // With data, the data file's ".images" folder under dataFilesDir is copied into
            // shareTempDir before saving; if either step fails, the plain save below is tried.
            String dataFile = label.getExcelData().fileName;

            String imageDir = ImageDirectories.dataFilesDir + FileUtils.getBaseName(dataFile) + ".images";
            if(PathUtils.copyDir(imageDir, ImageDirectories.shareTempDir) && label.saveToFile(path, true)) {
                return new File(path) ;
            }
        }
        // The label is saved under its own file name, and the save's result decides between the
        // file and null.
        if(!label.saveToFile(path, true)) {
            return null ;
        }
        return new File(path) ;
	}

}
