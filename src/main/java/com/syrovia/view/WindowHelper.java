/*
 * Lists the process's window roots by reflecting on the platform's window manager singleton. Each
 * root is wrapped in a ViewInfo holding its root view, context, Activity, visibility flag and
 * title. getWindowManager finds the singleton, and getViewInfos reads its mRoots into a list,
 * treating later entries as higher windows. The top, bottom and finish methods scan that list for
 * a visible Activity window, falling back to the last or first Activity window found. Roots that
 * fail to wrap are logged and skipped, and a failure to reach the singleton gives null.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.common.ReflectUtils;
import com.syrovia.common.TagLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Silences the lint warning for String.format without a Locale, which ViewInfo.toString uses.
 */
@SuppressLint("DefaultLocale")
public abstract class WindowHelper {
    public static final TagLogger logger = TagLogger.getInstance("DzWindow");

    /**
     * 关闭第一个前台Activity之上的所有Activity。
     * @return 关闭多少个Activity。
     */
    public static int finishActivitiesAbove() {
        // Picks the lowest visible Activity window, or else the lowest Activity window, then
        // finishes each Activity window above it from the top down. With roots [A1 hidden, A2
        // visible, W without Activity, A3], A3 is finished and 1 is returned. An Activity owning
        // several windows above is finished and counted once per window.
        ArrayList<ViewInfo> viewRoots = getViewInfos();
        int someActivity = -1;
        int topTask = -1;
        if (viewRoots != null) {
            // 查找第一个前台显示的Activity，以及第一个Activity
            for (int i = 0; i < viewRoots.size(); i++) {
                ViewInfo viewInfo = viewRoots.get(i);
                if (viewInfo.activity != null) {
                    if (viewInfo.appVisible) {
                        // 一个前台Activity
                        topTask = i;
                        break;
                    }
                    if (someActivity < 0) {
                        // 第一个Activity
                        someActivity = i;
                    }
                }
            }
        }
        // When getViewInfos returned null, someActivity is still -1, so the method returns 0 here
        // before viewRoots is read below.
        if (topTask < 0) {
            // 没有前台Activity，使用第一个Activity
            if (someActivity < 0) {
                return 0;
            } else {
                topTask = someActivity;
            }
        }

        // topTask 以上的都关闭掉。
        int finishCount = 0;
        for (int i = viewRoots.size() - 1; i > topTask; i--) {
            ViewInfo viewInfo = viewRoots.get(i);
            if (viewInfo.activity != null) {
                // A failing finish is printed and still counted, so the result counts attempts.
                try {
                    viewInfo.activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishCount++;
            }
        }
        return finishCount;
    }

    /**
     * Snapshot of one window root, read through reflection when constructed; its fields never
     * change, so visibility can go stale.
     */
    public static class ViewInfo {
        public final Object viewRoot;
        public final View rootView;
        public final Context context;
        public final Activity activity;
        public final boolean appVisible;
        public final CharSequence title;

        public ViewInfo(Object viewRoot) throws ClassCastException {
            this.viewRoot = viewRoot;
            // Reads the root's private mAppVisible and mView fields by name. A non-View mView
            // throws ClassCastException, which getViewInfos catches, skipping that root.
            appVisible = ReflectUtils.getBooleanField(this.viewRoot, "mAppVisible");
            rootView = (View) ReflectUtils.getFieldValue(this.viewRoot, "mView");
            // Find the first child view
            View firstView = null;
            if (rootView instanceof ViewGroup) {
                firstView = ((ViewGroup) rootView).getChildAt(0);
            }
            // A root with no children, or one that is not a group, stands in for its own first
            // child. A null mView leaves firstView null, so getContext throws and getViewInfos
            // skips the root.
            if (firstView == null) firstView = rootView;

            context = firstView.getContext();
            activity = AppContextHolder.getActivity(context);
            // The title is known only when the context resolves to an Activity.
            title = (activity != null) ? activity.getTitle() : null;
        }

        public int getTaskId() {
            // 0 marks windows without an Activity.
            return (activity == null) ? 0 : activity.getTaskId();
        }

        @Override
        public String toString() {
            // Produces text such as "ViewInfo.MainActivity [TaskId=12, mTitle=Home,
            // mAppVisible=true]".
            return String.format("ViewInfo.%s [TaskId=%d, mTitle=%s, mAppVisible=%s]",
                    (context == null) ? null : context.getClass().getSimpleName(), getTaskId(), title, appVisible);
        }
    }

    /**
     * 获取所有窗口的ViewInfo。
     */
    public static ArrayList<ViewInfo> getViewInfos() {
        // Returns null when the window manager cannot be found or reading fails, but an empty list
        // when mRoots is null.
        try {
            Object windowManager = getWindowManager();
            if (windowManager == null) return null;
            ArrayList<ViewInfo> views = new ArrayList<ViewInfo>();
            Object mRoots = ReflectUtils.getFieldValue(windowManager, "mRoots");
            if (mRoots != null) {
                // mRoots may be an Iterable or an Object array; any other type fails the array
                // cast, is caught below and gives null.
                if (mRoots instanceof Iterable) {
                    for (Object viewRoot : (Iterable) mRoots) {
                        try {
                            // Each root has its own try block, so one bad window is logged and
                            // skipped without losing the rest.
                            views.add(new ViewInfo(viewRoot));
                        } catch (Throwable e) {
                            logger.warn("", "DzWindow.getViewInfos() new ViewInfo(%s) failed.", viewRoot);
                        }
                    }
                } else {
                    for (Object viewRoot : (Object[]) mRoots) {
                        try {
                            views.add(new ViewInfo(viewRoot));
                        } catch (Throwable e) {
                            logger.warn("", "DzWindow.getViewInfos() new ViewInfo(%s) failed.", viewRoot);
                        }
                    }
                }
            }
            return views;
        } catch (ClassCastException e) {
            logger.error("", "DzWindow.getViewInfos() failed for %s", e.toString());
        } catch (Throwable e) {
            logger.error("", "DzWindow.getViewInfos() failed for %s", e.toString());
        }
        return null;
    }

    /**
     * 获取最上层的Activity。
     */
    public static Activity getTopActivity() {
        // Null when no window belongs to an Activity.
        ViewInfo viewInfo = getTopViewInfo();
        return (viewInfo != null) ? viewInfo.activity : null;
    }

    /**
     * 获取最上层的ViewInfo。
     */
    public static ViewInfo getTopViewInfo() {
        // Scans from the last entry down and returns the first visible Activity window; with none
        // visible it returns the last Activity window. [A visible, B hidden] gives A, and [A
        // hidden, B hidden] gives B.
        ArrayList<ViewInfo> viewRoots = getViewInfos();
        ViewInfo topTasks = null;
        if (viewRoots != null) {
            // 从上往下查找前台显示的Activity，以及最上面的Activity
            for (int i = viewRoots.size() - 1; i >= 0; i--) {
                ViewInfo viewInfo = viewRoots.get(i);
                if (viewInfo.activity != null) {
                    if (viewInfo.appVisible) {
                        // 一个前台Activity
                        return viewInfo;
                    }
                    if (topTasks == null) {
                        // 最上面的Activity
                        topTasks = viewInfo;
                    }
                }
            }
        }
        // 没有前台Activity，返回最上面的Activity
        return topTasks;
    }

    /**
     * 获取第一个有效的Activity。
     */
    public static Activity getBottomActivity() {
        ViewInfo viewInfo = getBottomViewInfo();
        return (viewInfo != null) ? viewInfo.activity : null;
    }

    /**
     * 获取第一个有效的ViewInfo。
     */
    public static ViewInfo getBottomViewInfo() {
        // Same scan as getTopViewInfo but from the first entry up: [A hidden, B visible] gives B,
        // and with none visible the first Activity window is returned.
        ArrayList<ViewInfo> viewRoots = getViewInfos();
        ViewInfo bottomTasks = null;
        if (viewRoots != null) {
            // 从下往上查找前台显示的Activity，以及第一个Activity
            for (int i = 0; i < viewRoots.size(); i++) {
                ViewInfo viewInfo = viewRoots.get(i);
                if (viewInfo.activity != null) {
                    if (viewInfo.appVisible) {
                        // 一个前台Activity
                        return viewInfo;
                    }
                    if (bottomTasks == null) {
                        // 第一个Activity
                        bottomTasks = viewInfo;
                    }
                }
            }
        }
        // 没有前台Activity，返回第一个Activity
        return bottomTasks;
    }

    /**
     * Uses WindowManagerGlobal.getInstance when that class exists, otherwise
     * WindowManagerImpl.getDefault, both called through reflection. Each failure is logged and
     * gives null.
     */
    protected static Object getWindowManager() {
        Class<?> gClass = null;
        try {
            gClass = Class.forName("android.view.WindowManagerGlobal");
            logger.debug("DzWindow.getWindowManager() with android.view.WindowManagerGlobal");
        } catch (ClassNotFoundException e) {
            logger.debug("DzWindow.getWindowManager() without android.view.WindowManagerGlobal");
        }
        Object instance = null;
        if (gClass != null) {
            Method method = ReflectUtils.findMethod(gClass, "getInstance", null);
            if (method == null) {
                logger.error("DzWindow.getWindowManager() failed for getInstance failed.");
                return null;
            }
            try {
                // 调用静态方法获取实例
                instance = method.invoke(null);
            } catch (IllegalArgumentException e) {
                logger.error("DzWindow.getWindowManager() failed for getInstance failed for IllegalArgumentException.");
                return null;
            } catch (IllegalAccessException e) {
                logger.error("DzWindow.getWindowManager() failed for getInstance failed for IllegalAccessException.");
                return null;
            } catch (InvocationTargetException e) {
                logger.error("DzWindow.getWindowManager() failed for getInstance failed for InvocationTargetException.");
                return null;
            }
        } else {
            Class<?> mClass = null;
            try {
                mClass = Class.forName("android.view.WindowManagerImpl");
            } catch (ClassNotFoundException e) {
                logger.error("DzWindow.getWindowManager() failed for android.view.WindowManagerImpl class not found.");
                return null;
            }
            Method method = ReflectUtils.findMethod(mClass, "getDefault", null);
            if (method == null) {
                logger.error("DzWindow.getWindowManager() failed for getDefault failed.");
                return null;
            }
            try {
                // 调用静态方法获取实例
                instance = method.invoke(null);
            } catch (IllegalArgumentException e) {
                logger.error("DzWindow.getWindowManager() failed for getDefault failed for IllegalArgumentException.");
                return null;
            } catch (IllegalAccessException e) {
                logger.error("DzWindow.getWindowManager() failed for getDefault failed for IllegalAccessException.");
                return null;
            } catch (InvocationTargetException e) {
                logger.error("DzWindow.getWindowManager() failed for getDefault failed for InvocationTargetException.");
                return null;
            }
        }

        // A null instance is logged but still returned, and getViewInfos then returns null.
        if (instance == null) {
            logger.error("DzWindow.getWindowManager() failed for return value is null.");
        }
        return instance;
    }
}
