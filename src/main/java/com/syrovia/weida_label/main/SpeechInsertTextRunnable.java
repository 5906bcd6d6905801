package com.syrovia.weida_label.main;

import android.text.Editable;

/**
 * Inserts a text string into DzSpeechActivity's edit field at the cursor position.
 */
class SpeechInsertTextRunnable implements Runnable {
    final DzSpeechActivity activity;
    final String text;

    SpeechInsertTextRunnable(DzSpeechActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        Editable ed = this.activity.editText.getEditableText();
        int s = this.activity.editText.getSelectionStart();
        // A missing selection (-1), or a cursor at or past the end, appends; for example, cursor 5
        // in a five-character text appends.
        if (s < 0 || s >= ed.length()) {
            ed.append(this.text);
        } else {
            ed.insert(s, this.text);
        }
    }
}
