package com.syrovia.view.menu;

import android.view.View;

import com.syrovia.view.ios.IOSStyleView;

/**
 * Test input for panel rows through the listeners that the rows' views call: a stepper press, a
 * tap on the segment's view, a switch tap, a button tap. The row must be shown (its view attached).
 */
public final class MenuInput {
    private MenuInput() {
    }

    public static void step(MenuItem2 item, int steps) {
        StepperItem stepper = (StepperItem) item;
        new StepperChangeListener(stepper).onChanged(item.getView(), stepper.getValue(), stepper.getValue() + steps,
                IOSStyleView.OnChangeType.UIClick);
    }

    public static void select(MenuItem2 item, int index) {
        ((SegmentItem) item).getSegmentView().getSegment(index).performClick();
    }

    public static void toggle(MenuItem2 item) {
        new SwitcherClickListener((SwitcherItem) item).onClick(item.getView());
    }

    public static void press(MenuItem2 item, int button) {
        View view = item.getView();
        ButtonsItem buttons = (ButtonsItem) item;
        if (button == 0) new FirstButtonListener(buttons).onClick(view);
        else new SecondButtonListener(buttons).onClick(view);
    }

    public static void move(MenuItem2 item, int dx, int dy) {
        MoveValueItem move = (MoveValueItem) item;
        move.onMove(item.getView(), move.posX, move.posY, move.posX + dx, move.posY + dy, IOSStyleView.OnChangeType.UIClick);
    }
}
