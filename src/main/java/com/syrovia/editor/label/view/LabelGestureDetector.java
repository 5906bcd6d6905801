/*
 * Turns touches on a Full-mode LabelView into selection and movement of label controls. onDown2
 * maps the touch point into label coordinates, hit-tests the label, then selects the hit control
 * or clears the selection, and keeps the hit in hitResult. The scroll, single-tap and double-tap
 * callbacks of that gesture act on the kept hit until onFinished clears it. The view's change
 * engine gets onGroupAdded in onDown2 and onGroupRemoved in onFinished, which bracket the gesture.
 */
package com.syrovia.editor.label.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import com.syrovia.common.LooperHelper;
import com.syrovia.editor.R;
import com.syrovia.editor.gesture.DzGestureDetector;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.SelectionManager;
import com.syrovia.editor.label.manager.select.ContentSelector;

import java.util.HashMap;

class LabelGestureDetector extends DzGestureDetector
{
    final LabelView view;

    LabelGestureDetector(LabelView view, Context context, boolean useZoom) {
        super(context, useZoom);

        this.view = view;
    }
    /**
     * Hit from the last down event; null if it missed, hit the label itself, or the gesture has
     * finished.
     */
    BaseControl.HitTestResult hitResult = null;
    /**
     * Whether the hit control was already first-selected before onDown2 selected it.
     */
    boolean firstSelected = false;
    /**
     * Keeps lock messages to one per gesture; onDown2 resets it.
     */
    boolean lockWarned = false;

    @Override
    public void onSingleTap(MotionEvent e, boolean shift) {
        super.onSingleTap(e, shift);

        // In multiple-selection mode, tapping a control that was already first-selected toggles it
        // off, while tapping any other control keeps the selection made in onDown2.
        if(hitResult != null && firstSelected && view.getSelectionManager().getSelectionMode() == SelectionManager.SelectionMode.Multiple) {
            view.getSelectionManager().deselect(hitResult.control);
        }
    }

    @Override
    public void onScroll2(MotionEvent e, float dx, float dy) {
        super.onScroll2(e, dx, dy);

        if(!view.getCanScroll()) {
            return;
        }

        if (hitResult != null) {
            if (!view.getLabelControl().isLocked()) {
                // View-pixel deltas are converted with viewToLabel and negated; a reversed hit
                // flips both signs back.
                float fx = -view.getEnvironmentManager().viewToLabel(dx);
                float fy = -view.getEnvironmentManager().viewToLabel(dy);

                if (hitResult.reversed) {
                    fx = -fx;
                    fy = -fy;
                }

                //移动选择中的元素
                HashMap<BaseControl, Boolean> exists = new HashMap<>();
                boolean anyLocked = false;

                // Every BaseControl in the selection moves with the part that was hit, and all of
                // them share one exists map for this scroll step; a move that returns a locked
                // control raises anyLocked.
                for(Object item : view.getSelectedItems()) {
                    if(item instanceof BaseControl) {
                        BaseControl moved = ((BaseControl)item).move(hitResult.part, fx, fy, exists);

                        if (moved != null && moved.isLocked())
                            anyLocked = true;
                    }
                }

                if (anyLocked && !lockWarned) {
                    lockWarned = true;

                    LooperHelper.showMessage(R.string.DzLabelEditor_lockMovement_is_locked_object);
                }

            } else {
                // The whole label is locked, so nothing moves and the warning shows once per
                // gesture.
                if(!lockWarned) {
                    lockWarned = true;
                    LooperHelper.showMessage(R.string.DzLabelEditor_lockMovement_is_locked);
                }
            }
        }
    }

    // 结束滑动
    @Override
    public void onScrollEnd(MotionEvent e, float dx, float dy) {
        super.onScrollEnd(e, dx, dy);
    }

    @Override
    public void onDoubleTap2(MotionEvent e) {
        super.onDoubleTap2(e);

        if(view.getSelectionManager().getSelectionMode() == SelectionManager.SelectionMode.Multiple) {
            if(hitResult != null) {
                view.getSelectionManager().deselect(hitResult.control);
            }

        } else {
            // Outside multiple-selection mode the selected items go to the content selector
            // helper, then the touch callback is notified if one is set.
            ContentSelector.ContentSelectionHelper.selectFromIterable(view.getSelectedItems());

            if(view.onItemTouchCallback != null) {
                view.onItemTouchCallback.onItemTouch();
            }
        }
    }

    @Override
    public void onDown2(MotionEvent e) {
        // Reported to the change engine before super.onDown2 runs.
        if(view.changeEngine != null) view.changeEngine.onGroupAdded(this);

        super.onDown2(e);

        firstSelected = false;
        lockWarned = false;
        // Offset first, then zoom: view pixels become label coordinates for hitTest.
        PointF pt = view.toLocalPoint(e.getX(), e.getY());
        pt = view.getEnvironmentManager().viewToLabel(pt);
        hitResult = view.getLabelControl().hitTest(pt);
        // The do/while(false) lets every miss case break to the clear-selection code; a hit
        // selects, plays a click and returns.
        do {
            if(hitResult == null || hitResult.control == null || hitResult.control == view.getLabelControl()) {
                break;
            }

            // Read before select(), so it reflects the state from before this gesture.
            firstSelected = hitResult.control.getSelectedType() == SelectionManager.SelectedType.First;
            view.getSelectionManager().select(hitResult.control);

            view.playSoundEffect(SoundEffectConstants.CLICK);

            return;

        } while(false);

        // On a miss the select listener is notified, then the selection is cleared and hitResult
        // dropped.
        if (view.selectListener != null) {
            view.selectListener.onSelectionChanged();
        }
        view.getSelectionManager().clearSelection();

        hitResult = null;
    }

    @Override
    public void onFinished(MotionEvent e) {
        super.onFinished(e);

        hitResult = null;
        if(view.changeEngine != null) view.changeEngine.onGroupRemoved(this);
    }

    @Override
    public void onZoom(MotionEvent e, float scale, float focusingScale) {
        super.onZoom(e, scale, focusingScale);
    }

    @Override
    public void onZoomEnd(MotionEvent e, float scale, float focusingScale) {
        super.onZoomEnd(e, scale, focusingScale);
    }
}
