package com.syrovia.view.menu;

import app.resources.ViewIds;

/**
 * Test input for panel rows through the listeners that the rows' views call: a tap on the stepper's
 * button, the segment, the switch, the button or the move arrow. The row must be shown (its view attached).
 */
public final class MenuInput {
    private MenuInput() {
    }

    public static void step(MenuItem2 item, int steps) {
        for (int i = 0; i < Math.abs(steps); i++) {
            ((StepperItem) item).getStepperView().getSegment(steps > 0 ? 1 : 0).performClick();
        }
    }

    public static void select(MenuItem2 item, int index) {
        ((SegmentItem) item).getSegmentView().getSegment(index).performClick();
    }

    public static void toggle(MenuItem2 item) {
        ((SwitcherItem) item).getSwitcherView().performClick();
    }

    public static void press(MenuItem2 item, int button) {
        item.getView().findViewById(button == 0 ? ViewIds.listitem_button_1 : ViewIds.listitem_button_2).performClick();
    }

    /** Taps the right or left arrow dx times, then the down or up arrow dy times. */
    public static void move(MenuItem2 item, int dx, int dy) {
        for (int i = 0; i < Math.abs(dx); i++) item.getView().findViewById(dx > 0 ? ViewIds.move_right : ViewIds.move_left).performClick();
        for (int i = 0; i < Math.abs(dy); i++) item.getView().findViewById(dy > 0 ? ViewIds.move_bottom : ViewIds.move_up).performClick();
    }
}
