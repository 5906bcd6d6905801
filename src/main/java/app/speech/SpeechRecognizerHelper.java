/*
 * Wraps an Android SpeechRecognizer bound to the imported recognition service and acts as that
 * recognizer's listener; only final results are used, and every other callback is empty.
 * createRecognizer must run before startListening, stopListening or destroyRecognizer, since those
 * use the recognizer directly; a second create does nothing while one exists. startListening
 * stores the callback, which onResults later feeds with a single flattened string.
 */
package app.speech;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.baidu.speech.VoiceRecognitionService;

public class SpeechRecognizerHelper implements RecognitionListener {

    public interface ResultListener
    {
        public void onResult(String result);
    }

    private SpeechRecognizer recognizer;
    private Context context;
    private ResultListener callback;

    public SpeechRecognizerHelper(Context context)
    {
        this.context = context;
    }

    public synchronized void createRecognizer()
    {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context,
                new ComponentName(context, VoiceRecognitionService.class));
            // Registering this object is what routes onResults back here.
            recognizer.setRecognitionListener(this);
        }
    }

    public synchronized void destroyRecognizer()
    {
        recognizer.stopListening();
        recognizer.destroy();
        recognizer = null;
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onResults(Bundle results) {
        if (callback != null) {
            // The result list's toString gives text such as "[hello, hallo]"; dropping the
            // brackets leaves "hello, hallo", with all candidates separated by commas, and any
            // bracket inside the recognized text is dropped too.
            String result = results.get(SpeechRecognizer.RESULTS_RECOGNITION).toString();
            result = result.replace("]", "").replace("[", "");
            callback.onResult(result);
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    public void startListening(ResultListener callback)
    {
        this.callback = callback;

        Intent intent = new Intent();
        prepareIntent(intent);

        recognizer.startListening(intent);
    }

    public void stopListening()
    {
        recognizer.stopListening();
    }

    private void prepareIntent(Intent intent)
    {
    }
}
