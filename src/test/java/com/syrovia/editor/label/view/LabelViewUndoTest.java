/*
 * Drives LabelView's undo history through the moves of one text control. Edits enter the history
 * when a timed flush runs on the main looper, which the test advances by five seconds with
 * Robolectric; until then an edit is pending, and undo handles the pending edit first. addChange
 * and removeChange with the same token group the moves made between them into one step.
 */
package com.syrovia.editor.label.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrovia.editor.R;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.ImageDirectories;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LabelViewUndoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A move is undone and redone in the right direction, and the dirty mark follows. */
    @Test
    public void undoAndRedoAMove() {
        ImageDirectories.init(tmp.getRoot().getAbsolutePath());
        LabelView view = new LabelView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.editMode, "2").build());
        BaseControl c = view.getLabelControl().createControl("Text");
        view.getLabelControl().addChild(c);
        c.setX(5);
        // Lets the pending flush run, so the setup edits are recorded before the dirty mark is
        // cleared as the baseline.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        view.setDirty(false);
        assertFalse(view.getDirty());

        c.move(10, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(15f, c.getX(), 0.01f);
        assertTrue(view.getDirty());
        assertTrue(view.canUndo());

        assertTrue(view.undo());
        assertEquals(5f, c.getX(), 0.01f);
        // Undoing back to the state saved by setDirty(false) clears the dirty mark again.
        assertFalse(view.getDirty());
        assertTrue(view.canRedo());

        assertTrue(view.redo());
        assertEquals(15f, c.getX(), 0.01f);
        assertTrue(view.getDirty());

        // An edit still waiting for the timed flush is its own undo step, the newest one:
        // undone at once, before the flush
        c.move(10, 0);
        assertTrue(view.undo());
        assertEquals(15f, c.getX(), 0.01f);
        assertTrue(view.undo());
        assertEquals(5f, c.getX(), 0.01f);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));

        // followed at once by a gesture's group
        c.move(10, 0);
        Object gesture = new Object();
        view.addChange(gesture);
        c.move(10, 0);
        view.removeChange(gesture);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(view.undo());
        assertEquals(15f, c.getX(), 0.01f);
        assertTrue(view.undo());
        assertEquals(5f, c.getX(), 0.01f);
    }
}
