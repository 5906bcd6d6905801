package com.syrovia.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Popup views that slide in at the bottom of an activity's content and out again. Each activity
 * keeps the list of its open popups, the newest last.
 */
public class DzPopupViews {
    protected static final WeakHashMap<Activity, ArrayList<PopupCallback>> sManagers = new WeakHashMap<Activity, ArrayList<PopupCallback>>();

    /**
     * The open popups of an activity, the newest last.
     */
    public static synchronized ArrayList<PopupCallback> getPopups(Activity activity) {
        ArrayList<PopupCallback> list = sManagers.get(activity);
        if (list == null) {
            list = new ArrayList<PopupCallback>();
            sManagers.put(activity, list);
        }
        return list;
    }

    public static class PopupCallback {
        protected static final long ANIMATION_DURATION = 250L;

        protected final View mRoot;
        protected Activity mActivity;
        protected ArrayList mManager;

        public PopupCallback(View root) {
            mRoot = root;
        }

        /**
         * Shows the popup over the activity's content, unless it is open already.
         */
        public void push(Activity activity) {
            if (mActivity != null)
                return;
            mActivity = activity;
            mManager = getPopups(activity);
            mManager.add(this);

            ViewGroup content = (ViewGroup)activity.findViewById(android.R.id.content);
            content.addView(mRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(ANIMATION_DURATION);
            animation.setAnimationListener(new PopupOpenListener(this));
            mRoot.startAnimation(animation);
        }

        /**
         * Slides the popup out and removes it; does nothing when it is not open.
         */
        public void pop() {
            if (mActivity == null)
                return;
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            animation.setDuration(ANIMATION_DURATION);
            animation.setAnimationListener(new PopupCloseListener(this, null));
            mRoot.startAnimation(animation);
        }


        protected void onOpenEnter() {
        }

        protected void onOpenExit() {
        }

        protected void onCloseEnter() {
        }

        protected void onCloseExit() {
        }
    }
}
