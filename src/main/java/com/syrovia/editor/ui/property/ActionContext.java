/*
 * A group in the property panel holds a title and the actions added to it, in the order they were
 * added. It hands those actions the host's selection and builds the group's menu rows. Refresh
 * calls pass on to every action in turn. Its DialogManager shows a single-choice list and reports
 * a pick or a cancel through a ResourceSelector callback.
 */
package com.syrovia.editor.ui.property;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.ResourceSelector;
import com.syrovia.view.AppContextHolder;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.WindowHelper;
import com.syrovia.view.menu.FooterItem;
import com.syrovia.view.menu.HeaderItem;
import com.syrovia.view.menu.MenuItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the property panel (also called PropertyGroup): a header and the rows of the
 * actions that register themselves on it. It knows the host's selection from its construction on.
 */
public class ActionContext {
    public final PropertyPanelHost host;
    public final Object title;
    /**
     * Insertion order sets both the row order in getItems and the refresh order.
     */
    protected final List<ControlAction> actions = new ArrayList<>();
    protected DialogManager dialogManager;

    public ActionContext(PropertyPanelHost host, Object title) {
        this.host = host;
        this.title = title;
    }

    /**
     * Called by each action's constructor.
     */
    public void add(ControlAction action) {
        actions.add(action);
    }

    public List<ControlAction> getActions() {
        return actions;
    }

    /**
     * Returns the host's controls field as it is, so readers see the host's current selection.
     */
    public List<BaseControl> getControls() {
        return host.controls;
    }

    public BaseControl getMainControl() {
        return host.getMainControl();
    }

    public DialogManager getDialogManager() {
        // Created on first use and then kept for the life of the group.
        if (dialogManager == null) dialogManager = new DialogManager();
        return dialogManager;
    }

    /**
     * The header followed by each action's row and its hint.
     */
    public List<MenuItem2> getItems() {
        List<MenuItem2> items = new ArrayList<>();
        // A null title gives a group with no header row.
        if (title != null) items.add(new HeaderItem(title));
        for (ControlAction action : actions) {
            MenuItem2 item = action.getMenuItem();
            // An action without a row can still add its footer.
            if (item != null) items.add(item);
            Object footer = action.getFooterHint();
            // Footers that are null or equal to the empty string are skipped.
            if (footer != null && !"".equals(footer)) items.add(new FooterItem(footer));
        }
        return items;
    }

    public void refresh(int code) {
        for (ControlAction action : actions) {
            action.refresh(code);
        }
    }

    /**
     * Shows the panel's choice dialogs. The callback gets the picked index as its second argument,
     * or is told of the cancel.
     */
    public static class DialogManager {
        /**
         * The checked index marks the first choice, and -1 leaves every item unmarked.
         */
        public AlertDialog showSingleChoice(ActionContext owner, int title, List<?> values, int checked,
                                            ResourceSelector.Callback callback) {
            CharSequence[] items = new CharSequence[values.size()];
            for (int i = 0; i < items.length; i++) {
                Object value = values.get(i);
                // A MenuItem2 is shown by its item name, and any other value by String.valueOf, so
                // a null entry shows as "null".
                items[i] = String.valueOf(value instanceof MenuItem2 ? ResourceUtils.toText(((MenuItem2) value).itemName) : value);
            }
            Context context = WindowHelper.getTopActivity();
            // Falls back to the application context when no top activity is known.
            if (context == null) context = AppContextHolder.getContext();
            return new AlertDialog.Builder(context).setTitle(ResourceUtils.getStringById(title))
                    .setSingleChoiceItems(items, checked, new ChoiceListener(callback))
                    .setOnCancelListener(new ChoiceListener(callback)).show();
        }
    }

    static final class ChoiceListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        final ResourceSelector.Callback callback;

        ChoiceListener(ResourceSelector.Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog closes before the callback runs, and the picked index is passed as which.
            dialog.dismiss();
            if (callback != null) callback.applyText(dialog, which);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling with back or a touch outside reaches restoreTexts, not applyText.
            if (callback != null) callback.restoreTexts(dialog);
        }
    }
}
