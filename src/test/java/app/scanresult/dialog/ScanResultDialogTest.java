/*
 * Tests the UHF tag picker that ResultDispatcher.chooseUhfResult shows. Rows come strongest signal
 * first, every tag starts ticked, and tapping a row unticks it. Download sends the ticked tags to
 * the given handler under "uhfResult"; cancel sends a message whose what is -1. resultHandler runs
 * on the main looper and collects the replies, so each test idles that looper after a click.
 */
package app.scanresult.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovia.view.DzActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resources.ViewIds;
import app.scan.DrawableIds;
import app.scan.ResultDispatcher;
import app.scanresult.ScanResult;

@RunWith(RobolectricTestRunner.class)
public class ScanResultDialogTest {
    final List<Message> replies = new ArrayList<>();
    /**
     * Copies each message, because the looper recycles a Message once handleMessage returns and
     * the stored one would have its fields cleared.
     */
    final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Message copy = new Message();
            copy.copyFrom(msg);
            replies.add(copy);
        }
    };

    Dialog showPicker() {
        // A DzActivity is built and set up before the picker is asked for; the dialog is then
        // fetched as the latest one shown.
        Robolectric.buildActivity(DzActivity.class).setup();
        // The signals 35, 90 and 0 are out of order, so the sort shows: the rows should be
        // E200-0002 (90), E200-0001 (35) and E200-0003 (0).
        ArrayList<ScanResult> tags = new ArrayList<>(Arrays.asList(
                new ScanResult("E200-0001", "TID-A", 35),
                new ScanResult("E200-0002", "TID-B", 90),
                new ScanResult("E200-0003", "TID-C", 0)));
        ResultDispatcher.chooseUhfResult(tags, resultHandler);
        // Runs what chooseUhfResult posted to the main looper, including showing the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsTheTagsStrongestFirstAndReturnsTheChosenOnes() {
        Dialog dialog = showPicker();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(ViewIds.templateList);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) {
            // A null convertView makes the adapter build a fresh row, so each starts in its
            // initial, ticked state.
            rows[i] = adapter.getView(i, null, list);
            assertTrue(((CheckBox) rows[i].findViewById(ViewIds.checkScanResult)).isChecked());
        }
        assertEquals("E200-0002", ((TextView) rows[0].findViewById(ViewIds.tv_epcValue)).getText().toString());
        assertEquals("TID-B", ((TextView) rows[0].findViewById(ViewIds.tv_tidValue)).getText().toString());
        assertEquals("E200-0003", ((TextView) rows[2].findViewById(ViewIds.tv_epcValue)).getText().toString());
        // Signal 90 shows the strongest icon, 0 the empty one.
        assertEquals(DrawableIds.rssi_5, shadowOf(((ImageView) rows[0].findViewById(ViewIds.iv_rssi)).getDrawable()).getCreatedFromResId());
        assertEquals(DrawableIds.rssi_0, shadowOf(((ImageView) rows[2].findViewById(ViewIds.iv_rssi)).getDrawable()).getCreatedFromResId());

        // Tapping a row unticks it; its tag is left out.
        rows[1].performClick();
        assertFalse(((CheckBox) rows[1].findViewById(ViewIds.checkScanResult)).isChecked());
        // Redrawn, as when the list scrolls, it stays unticked.
        assertFalse(((CheckBox) adapter.getView(1, rows[1], list).findViewById(ViewIds.checkScanResult)).isChecked());
        // tv_download confirms the choice; idling then delivers the reply message to
        // resultHandler.
        dialog.findViewById(ViewIds.tv_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(1, replies.size());
        // The chosen list keeps the display order without the unticked row 1 (E200-0001):
        // E200-0002 first, then E200-0003 with TID-C and signal 0.
        ArrayList<ScanResult> chosen = replies.get(0).getData().getParcelableArrayList("uhfResult");
        assertEquals(2, chosen.size());
        assertEquals("E200-0002", chosen.get(0).getEpc());
        assertEquals("TID-C", chosen.get(1).getTid());
        assertEquals(0, chosen.get(1).getRssi());
    }

    @Test
    public void cancelReportsACancel() {
        Dialog dialog = showPicker();
        dialog.findViewById(ViewIds.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, replies.size());
        // A cancel reply is marked only by what = -1; no tag list is checked.
        assertEquals(-1, replies.get(0).what);
    }
}
