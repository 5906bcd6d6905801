/*
 * Checks three dialogs and a picker that open over a list host built by ViewKitHosts. The input
 * dialog checks its value through the listener and stays open until that check passes. The loading
 * dialog is shown and dismissed through the ProgressDialogManager singleton. The single-choice
 * popup is pushed onto the host's content view, and the list dialog returns the checked entry's
 * index. Listeners append to one shared events list, so each test can assert both the calls and
 * their order.
 */
package com.syrovia.view;

import static com.syrovia.view.ViewKitHosts.idle;
import static com.syrovia.view.ViewKitHosts.showList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.resources.ViewIds;

import com.syrovia.common.ProgressDialogManager;
import com.syrovia.view.menu.MenuItem2;
import com.syrovia.view.menu.MenuItems;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The text input dialog, the loading dialog and the single-choice confirm popup, opened over a
 * list screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Shared by every listener and popup in a test, so one assertion checks what happened and in
     * what order.
     */
    final List<String> events = new ArrayList<>();

    /**
     * Accepts only non-empty text. The dialog keeps itself open whenever this returns false.
     */
    class NameListener extends InputDialog.InputDialogListener {
        @Override
        public boolean validate(InputDialog dialog) {
            events.add("validate " + dialog.inputEdit.getText());
            return dialog.inputEdit.getText().length() > 0;
        }

        @Override
        public void onCancelled(InputDialog dialog) {
            events.add("cancelled");
        }
    }

    @Test
    public void inputDialogStaysOpenUntilTheValueIsValid() {
        DzListViewActivity host = showList(new ViewKitHosts.RowsPage());
        // The null argument leaves the helper's optional value unset. "Label name" is the hint, ""
        // the starting text and "name" the config's third value.
        InputDialog dialog = InputDialog.create(host, "Rename", null,
                new InputDialog.InputDialogConfig("Label name", "", "name"), new NameListener());
        idle();

        // With the field still empty the check fails, and the dialog must not close.
        dialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialog.dialog.isShowing());
        dialog.inputEdit.setText("Shelf");
        dialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.dialog.isShowing());
        assertEquals("Label name", ((TextView) dialog.dialog.findViewById(ViewIds.iv_value_hint)).getText().toString());

        // A new dialog opened only to be dismissed with the negative button, which must report
        // onCancelled without calling validate.
        InputDialog second = InputDialog.create(host, "Rename", null,
                new InputDialog.InputDialogConfig("Label name", "", "name"), new NameListener());
        second.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(second.dialog.isShowing());
        // The first entry ends in a space because the empty text was appended to "validate ".
        assertEquals(List.of("validate ", "validate Shelf", "cancelled"), events);
    }

    @Test
    public void loadingDialogShowsItsMessageUntilDismissed() {
        DzListViewActivity host = showList(new ViewKitHosts.RowsPage());
        ProgressDialogManager.getInstance().show(host, "Loading", false);
        idle();
        // The manager creates its dialog itself, so the test takes the most recent dialog
        // Robolectric saw.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(ViewIds.tv_message);
        assertEquals("Loading", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());

        ProgressDialogManager.getInstance().dismissDialog();
        idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * A three-choice popup whose callbacks go to the shared events list. checkedIndex picks the
     * choice that starts checked.
     */
    class ChoicePopup extends ListConfirmPopup {
        ChoicePopup(DzActivity activity, int checkedIndex) {
            super(activity, "Insert as", List.of("Text", "Barcode", "QR code"), checkedIndex);
        }

        @Override
        public void onCancelled() {
            events.add("cancelled");
        }

        @Override
        public void onItemSelected(int position) {
            events.add("selected " + position);
        }
    }

    /**
     * Moves the main looper clock one second ahead so tasks that push and close delay are run.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void confirmPopupReportsTheCheckedChoiceOrCancels() {
        DzListViewActivity host = showList(new ViewKitHosts.RowsPage());
        ChoicePopup popup = new ChoicePopup(host, 0);
        // push adds the popup's root view into the host's content frame instead of a separate
        // window.
        popup.push(host);
        settle();
        assertSame(host.findViewById(android.R.id.content), popup.mRoot.getParent());

        // The adapter can hold rows besides the three choices, so the row is found by name from
        // the end. The reported value is still the choice index, 2, not that adapter position.
        int qr = popup.listView.getAdapter().getCount() - 1;
        while (!"QR code".equals(((MenuItem2) popup.listView.getItemAtPosition(qr)).itemName))
            qr--;
        popup.listView.performItemClick(null, qr, popup.listView.getItemIdAtPosition(qr));
        popup.mRoot.findViewById(ViewIds.tv_confirm_ok).performClick();
        settle();
        // Confirming both reports the choice and takes the root out of the content frame.
        assertNull(popup.mRoot.getParent());

        ChoicePopup second = new ChoicePopup(host, 1);
        second.push(host);
        settle();
        // Cancel must remove the popup as well and report onCancelled, not a selection.
        second.mRoot.findViewById(ViewIds.tv_confirm_cancel).performClick();
        settle();
        assertNull(second.mRoot.getParent());
        assertEquals(List.of("selected 2", "cancelled"), events);
    }
    /**
     * Builds a grouped list dialog and checks that the callback gets the chosen entry's index in
     * the given items.
     */
    @Test
    public void listDialogHandsTheCheckedEntrysIndexToTheCallback() {
        DzListViewActivity host = showList(new ViewKitHosts.RowsPage());
        // as the language picker builds it: an empty item after the first entry starts a group
        ListDialog.Builder builder = new ListDialog.Builder("Language", "Finish", 2);
        builder.setItems(List.of("Auto", MenuItems.EMPTY_ITEM, "English", "Deutsch"));
        ListDialog dialog = ListDialog.show(host, builder, new DzActivity.Callback() {
            @Override
            public void onOk(android.app.Activity sender, Object value) {
                events.add("ok " + value);
            }
        });
        idle();
        // The list view may add rows for the group split, so the checked position is mapped back
        // through its MenuItem2 name.
        int checked = dialog.listView.getCheckedItemPosition();
        assertEquals("English", ((MenuItem2) dialog.listView.getItemAtPosition(checked)).itemName);

        int deutsch = dialog.listView.getAdapter().getCount() - 1;
        while (!"Deutsch".equals(((MenuItem2) dialog.listView.getItemAtPosition(deutsch)).itemName))
            deutsch--;
        dialog.listView.performItemClick(null, deutsch, dialog.listView.getItemIdAtPosition(deutsch));
        dialog.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.alertDialog.isShowing());
        // "Deutsch" is index 3 in the given items (Auto 0, empty 1, English 2, Deutsch 3), which
        // is the value passed to onOk.
        assertEquals(List.of("ok 3"), events);
    }
}
