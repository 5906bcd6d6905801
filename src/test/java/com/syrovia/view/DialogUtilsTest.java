/*
 * Tests the two dialog helpers against a plain activity. A message dialog with a timeout presses
 * its Close button for the user once the seconds have passed, and cancelling a two-button dialog
 * goes to its negative button. Both runs report through one recording listener.
 */
package com.syrovia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
    /**
     * Keeps the last button code and how many times any button was pressed, so a test can check
     * for exactly one press.
     */
    static class Presses implements DialogInterface.OnClickListener {
        int which, count;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.which = which;
            count++;
        }
    }

    @Test
    public void aMessageDialogPressesCloseForTheUserAfterItsSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Presses presses = new Presses();
        // Asks for an auto-close after 3 seconds; the listener must see the press that closes it.
        AlertDialog dialog = DialogUtils.showMessageDialog(activity, ViewResourceIds.str_ok, "Printed", 3, presses);
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // 2900 ms is just short of the 3 seconds, so the dialog must still show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(dialog.isShowing());
        // Another 200 ms brings the clock to 3100 ms, past the timeout, so the automatic Close
        // press has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
        assertEquals(1, presses.count);
        assertEquals(DialogInterface.BUTTON_NEGATIVE, presses.which);
    }

    @Test
    public void cancellingADialogRunsItsNegativeButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Presses presses = new Presses();
        AlertDialog dialog = DialogUtils.showDialog(activity, ViewResourceIds.str_ok, ViewResourceIds.str_no, presses);
        // cancel() stands for a back press or an outside tap; the helper must turn it into one
        // negative-button press.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, presses.count);
        assertEquals(DialogInterface.BUTTON_NEGATIVE, presses.which);
    }
}
