/*
 * The screen is reached only through start, which hands the activity and caller's callback to
 * SpeechStartCallback along with a record-audio permission request. onCreate then builds the views
 * and one SpeechRecognizerHelper, whose results come back through onResult and are posted to the
 * UI thread. onDestroy releases the recognizer.
 */
package com.syrovia.weida_label.main;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.R;
import app.resources.StringIds;
import app.speech.SpeechRecognizerHelper;
import com.syrovia.common.PermissionUtils;
import com.syrovia.view.CmActivity;
import com.syrovia.view.DzActivity;

/**
 * Text input by voice: recording runs while the button is held, recognised text is inserted at the
 * caret, and the title's OK hands the edited text to the callback.
 */
public class DzSpeechActivity extends DzActivity implements SpeechRecognizerHelper.ResultListener {
    EditText editText;
    TextView hintView;
    View speechButton;
    SpeechRecognizerHelper recorder;

    public static void start(CmActivity activity, Callback callback) {
        // Nothing here opens the screen itself; what follows the permission answer is up to
        // SpeechStartCallback.
        PermissionUtils.requestPermission(activity, Manifest.permission.RECORD_AUDIO, new SpeechStartCallback(activity, callback));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech);
        setTitleValue(StringIds.tool_action_speech);
        setOptionTextOnly(StringIds.str_ok);
        editText = findViewById(R.id.speech_text);
        hintView = findViewById(R.id.speech_hint);
        speechButton = findViewById(R.id.speech_button);
        recorder = new SpeechRecognizerHelper(this);
        // The recognizer is created here and destroyed in onDestroy, one pair per screen instance;
        // the touch listener set next drives it.
        recorder.createRecognizer();
        speechButton.setOnTouchListener(new SpeechTouchListener(this));
    }

    @Override
    public void onResult(String result) {
        // The recognizer may report from another thread, so the text change is posted to the UI
        // thread.
        runOnUiThread(new SpeechInsertTextRunnable(this, result));
    }

    @Override
    protected void onTitleOptionClick(View view) {
        // The whole field goes back, typed edits included, not just the recognised pieces.
        finishOk(editText.getText().toString());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Release the recognizer before the superclass tears the activity down.
        recorder.destroyRecognizer();
        super.onDestroy();
    }
}
