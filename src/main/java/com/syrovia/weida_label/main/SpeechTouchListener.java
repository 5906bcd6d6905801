/*
 * Push-to-talk handling for the speech activity. Pressing starts the recorder and switches the
 * hint and the button image to the recording state; releasing or cancelling stops the recorder and
 * restores both.
 */
package com.syrovia.weida_label.main;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import app.resources.DrawableIds;
import app.resources.StringIds;

class SpeechTouchListener implements View.OnTouchListener {
    final DzSpeechActivity activity;

    SpeechTouchListener(DzSpeechActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on ACTION_DOWN is what keeps the later UP or CANCEL events coming
                // to this listener, so recording can be stopped.
                this.activity.recorder.startListening(activity);

                this.activity.hintView.setText(StringIds.release_and_stop_record);
                this.activity.speechButton.setBackgroundResource(DrawableIds.toolbtn_speeching);
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL is treated like UP, so a gesture taken over by a parent view still stops
            // recording and restores the idle UI.
            case MotionEvent.ACTION_CANCEL:
                this.activity.recorder.stopListening();
                this.activity.speechButton.setBackgroundResource(DrawableIds.toolbtn_speech);
                this.activity.hintView.setText(StringIds.press_and_start_record);
                return true;
            // Other actions return false and leave recording and the button
            // image unchanged.
            default:
                return false;
        }
    }
}
