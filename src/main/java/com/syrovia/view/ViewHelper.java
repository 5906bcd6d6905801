/*
 * Static helpers for finding, removing and checking views, and for setting text, images and
 * compound drawables only when their content changes. The set-if-changed methods store the last
 * content in a view tag under one key, use a shared placeholder for null, and skip the work when
 * the same content comes again. getViewDrawable turns resource ids, PackedInt, Drawable or Bitmap
 * content into a Drawable with bounds set. Lookups return null instead of throwing on null input
 * or a failed lookup.
 */
package com.syrovia.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.syrovia.common.ObjectHelper;
import com.syrovia.common.PackedInt;
import com.syrovia.common.ResourceIds;
import com.syrovia.common.StringUtils;
import com.syrovia.common.TagLogger;

/**
 * 常用的View操作。
 */
public abstract class ViewHelper {
    public static final TagLogger logger = TagLogger.getInstance("DzView");

    /**
     * Returns the first child of the activity's android.R.id.content frame, which is the root of
     * the layout it set. The result is null for a null activity, or when the lookup throws, for
     * example because no content frame exists yet.
     */
    public static View getContentView(final Activity activity) {
        if (activity == null) return null;
        try {
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
            return viewGroup.getChildAt(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 判断一个View及其所有父窗口是否都可见。
     */
    public static boolean isShownInHierarchy(View view) {
        if (view == null) return false;
        // 逐级向上查找
        while (view != null) {
            // Any ancestor that is INVISIBLE or GONE makes the result false. The walk stops at the
            // first parent that is not a View, such as the view root.
            if (view.getVisibility() != View.VISIBLE) return false;
            // 继续在父窗口中检查
            ViewParent parent = view.getParent();
            view = (parent instanceof View) ? (View) parent : null;
        }
        return true;
    }

    /**
     * 将一个View从父窗口中移除。
     */
    public static boolean removeFromParent(View view) {
        if (view == null) return false;
        ViewParent parent = view.getParent();
        // A view with no parent, or whose parent is not a ViewGroup, is left in place and gives
        // false.
        if (!(parent instanceof ViewGroup)) return false;
        ((ViewGroup) parent).removeView(view);
        return true;
    }

    /**
     * 获取 id = "@android:id/content" 的控件的第一个子控件。
     */
    public static View getContentChild(View topView) {
        // Same lookup as getContentView but starting from any view, such as a window's decor view;
        // a view with no content frame gives null.
        if (topView == null) return null;
        try {
            ViewGroup viewGroup = topView.findViewById(android.R.id.content);
            return viewGroup.getChildAt(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 在 {@code activity} 中根据id查找控件。
     *
     * @param activity 查找控件的Activity。
     * @param id       控件的标识。
     * @return 查找结果。
     */
    public static View findViewSafe(Activity activity, int id) {
        if (activity == null) return null;
        // Catches Throwable, so any failure during the lookup comes back as null instead of
        // propagating.
        try {
            return activity.findViewById(id);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 在 {@code parentView} 中根据id查找控件。
     *
     * @param parentView 查找控件的父窗口。
     * @param id         控件的标识。
     * @return 查找结果。
     */
    public static View findChildViewSafe(View parentView, int id) {
        if (parentView == null) return null;
        try {
            return parentView.findViewById(id);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 从 {@code view} 中查找指定类型的 {@code viewClass} 的View（或者子View）。
     *
     * @param view             查找的起点View，如果该View已经是需要查找的类，那么返回它。
     * @param viewClass        要查找View的类。
     * @param allowEmbeddedCls 是否继续在子View的子View中查找。
     * @param                  <V> 要查找控件的类型。
     * @return 查找到的第一个View，如果没有，返回空。
     */
    public static <V extends View> V findViewOrDescendantByClass(View view, Class<V> viewClass, boolean allowEmbeddedCls) {
        if (view == null || viewClass == null) return null;
        // The start view itself is returned when it already matches, before any child is searched.
        if (viewClass.isAssignableFrom(view.getClass())) return (V) view;
        return findDescendantByClass(view, viewClass, allowEmbeddedCls);
    }

    /**
     * Shorthand that searches the whole subtree, nested levels included.
     */
    public static <V extends View> V findViewByClass(View view, Class<V> viewClass) {
        return findViewOrDescendantByClass(view, viewClass, true);
    }

    /**
     * 从 {@code view} 中查找指定类型的 {@code viewClass} 的子View。
     *
     * @param view             查找的起点父View。
     * @param viewClass        要查找View的类。
     * @param allowEmbeddedCls 是否继续在子View的子View中查找。
     * @param                  <V> 要查找控件的类型。
     * @return 查找到的第一个View，如果没有，返回空。
     */
    public static <V extends View> V findDescendantByClass(View view, Class<V> viewClass, boolean allowEmbeddedCls) {
        if (view == null || viewClass == null || !(view instanceof ViewGroup)) return null;
        ViewGroup viewGroup = (ViewGroup) view;
        // The search is depth-first in child order: a child's subtree is searched fully before the
        // next sibling. For a group [A[B], C] where only B and C match, B is returned. With
        // allowEmbeddedCls false, only direct children are checked.
        for (int i = 0, size = viewGroup.getChildCount(); i < size; i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView == null) continue;
            if (viewClass.isAssignableFrom(childView.getClass())) return (V) childView;
            if (allowEmbeddedCls) {
                V result = findDescendantByClass(childView, viewClass, true);
                if (result != null) return result;
            }
        }
        return null;
    }

    /**
     * Marks null content in the tag. This lets a view whose last content was null be told apart
     * from a view never set, whose tag is null, so the first call with null still clears the view.
     */
    public static final Object nullPlaceholder = new Object();

    protected static Object tagOrPlaceholder(Object content) {
        return (content == null) ? nullPlaceholder : content;
    }

    /**
     * 设置文本（如果有变化的情况）到一个TextView控件。
     *
     * @param view    要设置的TextView。
     * @param content 要设置的内容。
     * @return 设置后是否有可见内容。
     */
    public static boolean setTextIfChanged(TextView view, Object content) {
        if (view == null) return false;
        Object tag = tagOrPlaceholder(content);
        // The text is rebuilt only when the stored tag differs, so two calls with the same
        // resource id convert it once. Text changed elsewhere is not noticed, because only the tag
        // is compared.
        if (!ObjectHelper.equalsNullSafe(view.getTag(ResourceIds.DzCommon_setTagKey_content), tag)) {
            view.setTag(ResourceIds.DzCommon_setTagKey_content, tag);
            // A null conversion result becomes an empty string, which clears the text.
            String text = StringUtils.nullToEmpty(ResourceUtils.toText(content));
            // Skips a redundant setText when the view already shows this exact text.
            if (!StringUtils.isEqualNullSafe(view.getText(), text)) {
                view.setText(text);
            }
        }
        // Reflects the view's current text, so it is true even when nothing changed, as long as
        // some text is shown.
        return !TextUtils.isEmpty(view.getText());
    }

    /**
     * A PackedInt is unwrapped first. A positive Integer is loaded as a drawable resource, a
     * Drawable is used as is, and a Bitmap is wrapped. Zero, negative ids, null and other types
     * give null.
     */
    public static Drawable getViewDrawable(View view, Object content) {
        if (view == null) return null;
        if (content == null) return null;
        Drawable drawable = null;
        try {
            if (content instanceof PackedInt) content = ((PackedInt) content).value;
            if (content instanceof Integer) {
                int drawableId = (Integer) content;
                if (drawableId > 0) {
                    drawable = ResourcesCompat.getDrawable(view.getResources(), drawableId, null);
                }
            } else if (content instanceof Drawable) {
                drawable = (Drawable) content;
            } else if (content instanceof Bitmap) {
                drawable = new BitmapDrawable(view.getResources(), (Bitmap) content);
            }
        } catch (Throwable e) {
            // Any failure, such as an unknown resource id, is logged and gives null instead of
            // throwing.
            logger.error("", "DzView.getViewDrawable(.., ..) failed for %s", e.toString());
        }
        if (drawable != null) {
            // TextView.setCompoundDrawables draws drawables at their existing bounds, so they are
            // set here. The minimum size equals the intrinsic size, or 0 when there is none.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }


    /**
     * 设置图片（如果有变化的情况）到一个ImageView控件。
     *
     * @param view    要设置的ImageView。
     * @param content 要设置的内容。
     * @return 设置后是否有可见内容。
     */
    public static boolean setImageIfChanged(ImageView view, Object content) {
        if (view == null) return false;
        Object tag = tagOrPlaceholder(content);
        // Unchanged content returns at once and reports whether a drawable is currently shown.
        if (ObjectHelper.equalsNullSafe(view.getTag(ResourceIds.DzCommon_setTagKey_content), tag)) {
            return (view.getDrawable() != null);
        }
        view.setTag(ResourceIds.DzCommon_setTagKey_content, tag);
        Drawable drawable = getViewDrawable(view, content);
        // A null drawable clears the image. The tag still records the content, so the same content
        // is not tried again after a failed conversion.
        view.setImageDrawable(drawable);
        return (drawable != null);
    }

    /**
     * 设置文本（如果有变化的情况）和左边图标到一个TextView控件。
     *
     * @param view         要设置的TextView。
     * @param content      要设置的内容。
     * @param leftContent  左边图标。
     * @return 设置后是否有可见内容。
     */
    public static boolean setTextAndDrawables(TextView view, Object content, Object leftContent) {
        return setTextWithDrawables(view, content, leftContent,null, null, null);
    }

    /**
     * 设置文本（如果有变化的情况）和四周图标到一个TextView控件。
     *
     * @param view         要设置的TextView。
     * @param content      要设置的内容。
     * @param leftContent  左边图标。
     * @param topContent   上面图标。
     * @param rightContent 右边图标。
     * @param bottomContent 下面图标。
     * @return 设置后是否有可见内容。
     */
    public static boolean setTextWithDrawables(TextView view, Object content, Object leftContent, Object topContent, Object rightContent, Object bottomContent) {
        if (view == null) return false;
        // Text goes through the change check, but the four drawables are rebuilt and set on every
        // call.
        setTextIfChanged(view, content);
        return setCompoundDrawables(view, leftContent, topContent, rightContent, bottomContent);
    }

    /**
     * 设置左边图标到一个TextView控件。
     *
     * @param view         要设置的TextView。
     * @param leftContent  左边图标。
     * @return 设置后是否有可见内容。
     */
    public static boolean setCompoundDrawables(TextView view, Object leftContent) {
        return setCompoundDrawables(view, leftContent, null, null, null);
    }

    /**
     * 设置四周图标到一个TextView控件。
     *
     * @param view         要设置的TextView。
     * @param leftContent  左边图标。
     * @param topContent   上面图标。
     * @param rightContent 右边图标。
     * @param bottomContent 下面图标。
     * @return 设置后是否有可见内容。
     */
    public static boolean setCompoundDrawables(TextView view, Object leftContent, Object topContent, Object rightContent, Object bottomContent) {
        if (view == null) return false;
        Drawable leftDrawable = getViewDrawable(view, leftContent);
        Drawable topDrawable = getViewDrawable(view, topContent);
        Drawable rightDrawable = getViewDrawable(view, rightContent);
        Drawable bottomDrawable = getViewDrawable(view, bottomContent);
        view.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
        // True if any side has a drawable or the text is non-empty.
        return leftDrawable != null || topDrawable != null || rightDrawable != null || bottomDrawable != null || !TextUtils.isEmpty(view.getText());
    }

    /**
     * 用于判断坐标是否在某个View范围内部
     */
    public static boolean isEventInView(View view, MotionEvent event) {
        // Compares the event's raw screen coordinates with the view's on-screen rectangle, and the
        // edges count as inside. A 100x50 view at (10,20) accepts x from 10 to 110 and y from 20
        // to 70. A null view throws.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        return !(event.getRawX() < left
                || event.getRawX() > left + view.getWidth()
                || event.getRawY() < top
                || event.getRawY() > top + view.getHeight());
    }

    /**
     * One shared ClickListener instance for callers to attach to views.
     */
    public static View.OnClickListener clickListener =  new ClickListener();

}
