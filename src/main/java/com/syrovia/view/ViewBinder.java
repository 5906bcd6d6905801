/*
 * Walks a view tree depth-first and attaches a reflective click listener to each view whose id
 * names a public method of the target. bind recurses through ViewGroup children, findClickMethod
 * turns the id's resource entry name into a method name, and MethodClickListener makes the call.
 */
package com.syrovia.view;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

/**
 * Binds clicks on the views of a layout to methods of a target: a view with id "input_cancel" calls
 * target.onInputCancelClick(View), when the target has that public method.
 */
public class ViewBinder {

    /** Binds root and every view under it; returns how many were bound. */
    public static int bind(View root, Object target) {
        // A null root or a null target binds nothing and returns 0.
        if (root == null || target == null) return 0;
        int count = 0;
        // A view without an id is skipped, but its children are still visited.
        if (root.getId() != View.NO_ID) {
            Method m = findClickMethod(root, target);
            if (m != null) {
                root.setOnClickListener(new MethodClickListener(target, m));
                count++;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) count += bind(group.getChildAt(i), target);
        }
        return count;
    }

    /**
     * Builds the name from the id's entry name: "print__now_" splits into "print", "", "now"
     * (trailing empties are dropped), the empty part is skipped, and the result is
     * "onPrintNowClick". Only each part's first letter is raised; the rest keeps its case.
     */
    static Method findClickMethod(View view, Object target) {
        String name;
        try {
            // An id that has no resource entry, such as one set at run time, throws
            // NotFoundException and gets no binding.
            name = view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
        StringBuilder sb = new StringBuilder("on");
        for (String part : name.split("_")) {
            if (!part.isEmpty()) sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        sb.append("Click");
        try {
            // getMethod finds only public methods, inherited ones included, that take exactly one
            // View.
            return target.getClass().getMethod(sb.toString(), View.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    static final class MethodClickListener implements View.OnClickListener {
        final Object target;
        final Method method;

        MethodClickListener(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            try {
                method.invoke(target, v);
            } catch (ReflectiveOperationException e) {
                // Failures of access, and exceptions thrown by the target method, are rethrown
                // unchecked with the method name as the message.
                throw new IllegalStateException(method.getName(), e);
            }
        }
    }
}
