package com.syrovia.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.Button;

/**
 * AlertDialog helpers. Titles and messages are given as text or as string resource ids (Integer).
 * The create and show methods return a dialog that is already shown, so that its buttons exist;
 * the listener of a one-button dialog is on its negative button, which cancelling also presses.
 */
public class DialogUtils {

    /** Item 0 is "share as label", item 1 "share as bitmap". */
    public interface ChoiceCallback {
        void onLabel();

        void onBitmap();
    }

    public interface ShareListener extends ChoiceCallback {
    }

    /** Closes the dialog and does nothing else. */
    public static final DialogInterface.OnClickListener defaultListener = new EmptyClickListener();
    public static final DialogInterface.OnClickListener defaultOptions = defaultListener;

    static CharSequence toText(Context context, Object o) {
        if (o instanceof Integer) return context.getText((Integer) o);
        return o == null ? null : o.toString();
    }

    public static AlertDialog.Builder createBuilder(Context context, Object title, Object message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        CharSequence t = toText(context, title);
        CharSequence m = toText(context, message);
        if (t != null) builder.setTitle(t);
        if (m != null) builder.setMessage(m);
        return builder;
    }

    public static AlertDialog show(AlertDialog dialog) {
        dialog.show();
        return dialog;
    }

    /** A shown dialog with a Cancel (negative) button that runs listener. */
    public static AlertDialog createDialog(Context context, Object title, Object message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = createBuilder(context, title, message);
        builder.setNegativeButton(ViewResourceIds.str_cancel, listener);
        builder.setOnCancelListener(new CancelDismissListener());
        return show(builder.create());
    }

    public static AlertDialog showDialog(Context context, int title, int message, DialogInterface.OnClickListener listener) {
        return createDialog(context, title, message, listener);
    }

    /**
     * A shown message dialog with a Close button that runs listener; after the given seconds the
     * button is pressed for the user (0 or less: never).
     */
    public static AlertDialog showMessageDialog(Context context, int title, Object message, int seconds, DialogInterface.OnClickListener listener) {
        final AlertDialog dialog = createDialog(context, title, message, listener);
        setButtonText(dialog, DialogInterface.BUTTON_NEGATIVE, ViewResourceIds.str_close);
        if (seconds > 0) {
            HandlerFactory.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) clickButton(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }, seconds * 1000L);
        }
        return dialog;
    }

    /** A shown dialog with OK (runs okListener) and Cancel (runs cancelListener) buttons. */
    public static AlertDialog showConfirmDialog(Context context, Object title, Object message,
                                                DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = createBuilder(context, title, message);
        builder.setPositiveButton(ViewResourceIds.str_ok, okListener);
        builder.setNegativeButton(ViewResourceIds.str_cancel, cancelListener);
        return show(builder.create());
    }

    public static AlertDialog showConfirm(Context context, Object title, Object message,
                                          DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return showConfirmDialog(context, title, message, okListener, cancelListener);
    }

    public static AlertDialog showQuery(Context context, Object title, Object message,
                                        DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return showConfirmDialog(context, title, message, okListener, cancelListener);
    }

    /** A shown dialog with positive, neutral and negative buttons. */
    public static AlertDialog createConfirmDialog(Context context, Object title, Object message,
                                                  DialogInterface.OnClickListener positive, DialogInterface.OnClickListener neutral,
                                                  DialogInterface.OnClickListener negative) {
        AlertDialog.Builder builder = createBuilder(context, title, message);
        builder.setPositiveButton(ViewResourceIds.str_ok, positive);
        builder.setNeutralButton(ViewResourceIds.str_no, neutral);
        builder.setNegativeButton(ViewResourceIds.str_cancel, negative);
        return show(builder.create());
    }

    /** A progress dialog with the message, not yet shown. */
    @SuppressWarnings("deprecation")
    public static Dialog showProgress(Context context, Object message) {
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(context);
        dialog.setMessage(toText(context, message));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    /** A shown list dialog asking whether to share as label or as bitmap. */
    public static AlertDialog showShareDialog(Context context, ShareListener listener) {
        CharSequence[] items = {context.getText(ViewResourceIds.dzview_share_dialog_label), context.getText(ViewResourceIds.dzview_share_dialog_bitmap)};
        AlertDialog.Builder builder = createBuilder(context, ViewResourceIds.dzview_share_dialog_title, null);
        builder.setItems(items, new ChoiceClickListener(listener));
        return show(builder.create());
    }

    /** Sets the text of a button of a shown dialog. */
    public static void setButtonText(AlertDialog dialog, int which, Object text) {
        Button button = dialog == null ? null : dialog.getButton(which);
        if (button != null) button.setText(toText(dialog.getContext(), text));
    }

    public static void setButton(AlertDialog dialog, int which, Object text) {
        setButtonText(dialog, which, text);
    }

    /** Sets the typeface style (Typeface.BOLD, ITALIC bits) of a button of a shown dialog. */
    public static void setButtonStyle(AlertDialog dialog, int which, int style) {
        Button button = dialog == null ? null : dialog.getButton(which);
        if (button != null) button.setTypeface(button.getTypeface(), style & Typeface.BOLD_ITALIC);
    }

    /** Presses a button of a shown dialog, which runs its listener and dismisses the dialog. */
    public static void clickButton(AlertDialog dialog, int which) {
        Button button = dialog == null ? null : dialog.getButton(which);
        if (button != null) button.performClick();
    }
}
