/*
 * Wraps an AlertDialog holding one text field whose value a listener must validate before the
 * dialog closes. create builds and shows the dialog and wires the OK, cancel and dismiss paths to
 * confirm and cancel. The state byte lets only the first of these finish: once a confirm succeeds
 * onCancelled is never called, and cancel does its work at most once.
 */
package com.syrovia.view;

import app.resources.ViewIds;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Objects;

public class InputDialog
{

    public static class InputDialogConfig
    {
        public final int inputType;
        public final int imeOptions;
        public final Object title;
        public final Object message;
        public final Object hint;

        public InputDialogConfig(Object title, Object message, Object hint, int inputType, int imeOptions)
        {
            this.title = title;
            this.message = message;
            this.hint = hint;
            this.inputType = inputType;
            // the full-screen input editor is always disabled
            this.imeOptions = (0x10000000 | imeOptions);
        }

        public InputDialogConfig(Object title, Object message, Object hint, int inputType)
        {
            this(title, message, hint, inputType, 268435462);
        }

        public InputDialogConfig(Object title, Object message, Object hint)
        {
            this(title, message, hint, 1);
        }
    }

    public static class InputDialogListener
    {
        public void onCancelled(InputDialog dialog)
        {
        }

        /**
         * The base version throws a NullPointerException, so any listener given to create must
         * override validate. Returning true closes the dialog; returning false keeps it open and
         * refocuses the field.
         */
        public boolean validate(InputDialog dialog)
        {
            throw null;
        }

        public void onCreated(InputDialog dialog)
        {
        }
    }

    protected void hideKeyboard()
    {
        this.dialog.getWindow().setSoftInputMode(50);
        KeyboardUtils.hideSoftInput(this.inputEdit);
    }

    protected void confirm()
    {
        // state 0 means open. A successful confirm sets 1 and cancel sets 2, after which both
        // methods return here without doing anything.
        if (this.state != 0)
        {
            return;
        }
        if (this.callback.validate(this))
        {
            this.state = 1;
            hideKeyboard();
            // dismiss() fires InputDialogDismissListener, which calls cancel(); state is already
            // 1, so onCancelled is skipped.
            this.dialog.dismiss();
        }
        else
        {
            this.inputEdit.requestFocus();
        }
    }

    protected void cancel()
    {
        if (this.state != 0)
        {
            return;
        }
        // Example: a back press dismisses while state is 0, so this reports onCancelled once. A
        // cancel-button click runs this first, and the dismissal that follows returns at the check
        // above.
        this.state = 2;
        hideKeyboard();
        this.callback.onCancelled(this);
    }

    public static InputDialog create(Context context, Object title, Object message, final InputDialogConfig config, final InputDialogListener listener)
    {
        final AlertDialog.Builder alertBuilder = DialogUtils.createBuilder(context, title, message);
        alertBuilder.setCancelable(true);
        alertBuilder.setNegativeButton(ViewResourceIds.str_cancel, null);
        alertBuilder.setPositiveButton(ViewResourceIds.str_ok, null);
        final AlertDialog alertDialog = alertBuilder.create();
        View dialogContent = View.inflate(context, LayoutRes.layout_input_value, null);
        final InputDialog newInstance = new InputDialog(alertDialog, listener, (EditText)dialogContent.findViewById(ViewIds.iv_value_edit));
        // The config's title fills the label above the field and its message pre-fills the field.
        // create's own title and message go to the dialog builder.
        ViewHelper.setTextIfChanged((TextView)dialogContent.findViewById(ViewIds.iv_value_hint), config.title);
        ViewHelper.setTextIfChanged(newInstance.inputEdit, config.message);
        newInstance.inputEdit.setHint(ResourceUtils.toText(config.hint));
        newInstance.inputEdit.setInputType(config.inputType);
        newInstance.inputEdit.setImeOptions(config.imeOptions);
        alertDialog.setView(dialogContent);
        // Shown before the buttons are touched, because AlertDialog creates its button views only
        // when it is first shown and getButton returns null before that.
        DialogUtils.show(alertDialog);
        Objects.requireNonNull(alertDialog.getWindow()).setSoftInputMode(34);
        alertDialog.setOnDismissListener(new InputDialogDismissListener(newInstance));
        alertDialog.setButton(-2, ResourceUtils.getStringById(ViewResourceIds.str_cancel), new InputDialogCancelListener(newInstance));
        // replaces the default handler so the dialog stays open when validation fails
        alertDialog.getButton(-1).setOnClickListener(new InputDialogConfirmListener(newInstance));
        // onCreated runs after the dialog is visible and wired, so the listener can adjust
        // inputEdit.
        listener.onCreated(newInstance);
        return newInstance;
    }

    protected InputDialog(AlertDialog dialog, InputDialogListener callback, EditText inputEdit)
    {
        this.state = 0;
        this.dialog = dialog;
        this.callback = callback;
        this.inputEdit = inputEdit;
        KeyboardUtils.showSoftInput(this.inputEdit);
    }

    public final EditText inputEdit;
    public final AlertDialog dialog;
    public final InputDialogListener callback;
    protected byte state;
}
