/*
 * Stand-in for the speech SDK's recognition service (the SDK is not served by any registry): a
 * plain RecognitionService with no engine behind it, so that SpeechRecognizer can bind to it.
 * Recognition results come from Android's SpeechRecognizer (under Robolectric, as its shadow
 * delivers them).
 */
package com.baidu.speech;

import android.content.Intent;
import android.speech.RecognitionService;

public class VoiceRecognitionService extends RecognitionService {
    @Override
    protected void onStartListening(Intent recognizerIntent, Callback listener) {
    }

    @Override
    protected void onCancel(Callback listener) {
    }

    @Override
    protected void onStopListening(Callback listener) {
    }
}
