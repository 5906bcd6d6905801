/*
 * Each test builds one or more row items with overridden change hooks that append to a shared
 * event list, shows them through ViewKitHosts.showList in a RowsPage, then drives the row views
 * with clicks, long clicks or setters. Assertions check three things: the item's model value, the
 * text or enabled state of its child views, and the exact event list, so both what a hook reports
 * and when it stays silent are pinned down. Looper idling is needed wherever a change reaches the
 * views only through posted work.
 */
package com.syrovia.view.menu;

import static com.syrovia.view.ViewKitHosts.idle;
import static com.syrovia.view.ViewKitHosts.showList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.resources.ViewIds;

import com.syrovia.view.ViewKitHosts;
import com.syrovia.view.ios.IOSStepperView;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.ios.IOSTextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each kind of menu row, shown in the single-list host and changed the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuRowsTest {
    /**
     * Filled by the anonymous rows' hooks; JUnit makes a new test instance per method, so each
     * test starts with it empty and compares the whole list at the end.
     */
    final List<String> events = new ArrayList<>();

    /**
     * Reads a row child by view id; a ClassCastException results if that child is not a TextView.
     */
    private static String text(MenuItem2 item, int id) {
        return ((TextView) item.getChild(id)).getText().toString();
    }

    @Test
    public void switchRowTogglesOnlyWhileEnabled() {
        // The values array maps the unchecked and checked states to "Off" and "On", as the
        // assertions on listitem_value show.
        SwitcherItem sound = new SwitcherItem(null, "Sound", false, true) {
            @Override
            protected void onSwitchChanged(View v, boolean isChecked, IOSStyleView.OnChangeType type) {
                events.add("sound " + isChecked + " " + type);
            }
        };
        sound.values = new Object[]{"Off", "On"};
        // Built with the opposite flags: the asserts below show it starts checked and its switch
        // disabled.
        SwitcherItem locked = new SwitcherItem(null, "Locked", true, false) {
            @Override
            protected void onSwitchChanged(View v, boolean isChecked, IOSStyleView.OnChangeType type) {
                events.add("locked");
            }
        };
        showList(new ViewKitHosts.RowsPage(sound, locked));

        assertEquals("Off", text(sound, ViewIds.listitem_value));
        sound.getSwitcherView().performClick();
        assertTrue(sound.isChecked());
        assertEquals("On", text(sound, ViewIds.listitem_value));
        // A click on the disabled switch leaves it checked and fires no hook, which is why the
        // event list holds only the sound row's entry.
        locked.getSwitcherView().performClick();
        assertTrue(locked.isChecked());
        assertFalse(locked.getSwitcherView().isEnabled());
        assertEquals(List.of("sound true UIClick"), events);
    }

    @Test
    public void stepperRowStepsWithinItsRangeAndRepeatsWhileHeld() {
        // Starts at 1 within 1 to 5, so the previous button starts disabled at the minimum.
        StepperItem copies = new StepperItem("Copies", 1, 1, 5) {
            @Override
            protected void onValueChanged(View v, int oldValue, int newValue, IOSStyleView.OnChangeType type) {
                events.add(oldValue + ">" + newValue + " " + type);
            }
        };
        copies.setOpeProgressListener(selection -> events.add("progress " + selection));
        showList(new ViewKitHosts.RowsPage(copies));
        IOSStepperView stepper = copies.getStepperView();
        IOSTextView prev = stepper.getSegment(0), next = stepper.getSegment(1);

        assertFalse(prev.isEnabled());
        next.performClick();
        // Idle lets the posted row refresh write "2" into the value text before it is read.
        idle();
        assertEquals(2, copies.getValue());
        assertEquals("2", text(copies, ViewIds.listitem_value));
        assertTrue(prev.isEnabled());

        // held down: one step at once, then one every 200 ms until the maximum
        next.setPressed(true);
        // Only pressed plus long-clicked starts the repeat; 2 s of looper time covers 2>3, 3>4 and
        // 4>5, stopping at 5 with next disabled.
        next.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(5, copies.getValue());
        assertFalse(next.isEnabled());
        next.setPressed(false);
        // After release another second passes with the value still 5, showing no step is queued
        // beyond the maximum.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("5", text(copies, ViewIds.listitem_value));
        // The progress listener reports 1 when the hold begins and 0 after it ends, around the
        // held steps.
        assertEquals(List.of("1>2 UINext", "progress 1", "2>3 UINext", "3>4 UINext", "4>5 UINext", "progress 0"), events);
    }

    @Test
    public void segmentRowSelectsTheTappedSegment() {
        // The semicolon-separated text gives three segments, indices 0 Slow, 1 Normal, 2 Fast.
        SegmentValueItem speed = new SegmentValueItem("Speed", 0, "Slow;Normal;Fast") {
            @Override
            protected void onValueChanged(View v, int oldIndex, int selectedIndex, IOSStyleView.OnChangeType type) {
                events.add(oldIndex + ">" + selectedIndex + " " + type);
            }
        };
        showList(new ViewKitHosts.RowsPage(speed));

        assertEquals("Fast", speed.getSegmentView().getSegment(2).getText().toString());
        speed.getSegmentView().getSegment(2).performClick();
        assertEquals(2, speed.getSelectedIndex());
        assertTrue(speed.getSegmentView().getSegment(2).isSelected());
        assertFalse(speed.getSegmentView().getSegment(0).isSelected());
        // Tapping the already selected segment adds no event, so only "0>2 UIClick" is recorded.
        speed.getSegmentView().getSegment(2).performClick();
        assertEquals(List.of("0>2 UIClick"), events);
    }

    @Test
    public void buttonsRowReportsEachButtonAndItsEnabledState() {
        // Three labels fill buttons 1 to 3; button 4 has no label and stays GONE.
        ButtonsItem buttons = new ButtonsItem(null, new Object[]{"Copy", "Move", "Delete"}) {
            @Override
            protected void onFirstClick(View view) {
                events.add("first");
            }

            @Override
            protected void onThirdClick(View view) {
                events.add("third");
            }
        };
        showList(new ViewKitHosts.RowsPage(buttons));

        assertEquals("Delete", text(buttons, ViewIds.listitem_button_3));
        assertEquals(View.GONE, buttons.getChild(ViewIds.listitem_button_4).getVisibility());
        // Events follow tap order, third before first; the second button has no overridden hook.
        buttons.getChild(ViewIds.listitem_button_3).performClick();
        buttons.getChild(ViewIds.listitem_button_1).performClick();
        // Index 2 here is checked against listitem_button_2, and the idle is needed before its
        // enabled state changes.
        buttons.setButtonEnabled(2, false);
        idle();
        assertFalse(buttons.getChild(ViewIds.listitem_button_2).isEnabled());
        assertEquals(List.of("third", "first"), events);
    }

    @Test
    public void nameValueRowShowsItsNewValue() {
        NameValueItem printer = new NameValueItem("Printer", "None");
        showList(new ViewKitHosts.RowsPage(printer));

        assertEquals("Printer", text(printer, ViewIds.listitem_name));
        assertEquals("None", text(printer, ViewIds.listitem_value));
        // The new value reaches the view only after the idle.
        printer.setValue("P1");
        idle();
        assertEquals("P1", text(printer, ViewIds.listitem_value));
    }
}
