/*
 * Checks how a DzActivity reports back to the activity that started it. One test starts a bare
 * subclass with a chained Recorder callback, drives its title, option button, finishOk and
 * teardown, and checks the order of the calls. The other starts an external intent for a result
 * and checks that a result reaches the callback once, through its request code. The recorder logs
 * each callback as a string.
 */
package com.syrovia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syrovia.weida_label.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DzActivityTest {
    /**
     * An empty subclass, so only DzActivity's own behaviour is exercised.
     */
    public static class Screen extends DzActivity {
    }

    /**
     * Logs each callback it gets, in order, and keeps the value passed to onOk.
     */
    static class Recorder extends DzActivity.Callback {
        final List<String> calls = new ArrayList<>();
        Object value;

        @Override
        public void onOk(Activity sender, Object value) {
            calls.add("ok");
            this.value = value;
        }

        @Override
        public void onResult(Activity sender, int requestCode, int resultCode, Intent data) {
            calls.add("result " + resultCode);
        }

        @Override
        public void onPostCreate(DzActivity sender, Bundle savedInstanceState) {
            calls.add("postCreate");
        }

        @Override
        public void onResume(DzActivity sender) {
            calls.add("resume");
        }

        @Override
        protected void onPause() {
            calls.add("pause");
        }

        @Override
        public void onPrevDestroy(DzActivity sender) {
            calls.add("destroy");
        }

        @Override
        protected void onTitleOptionClick(View view) {
            calls.add("option");
        }
    }

    @Test
    public void startedScreenHandsItsLifeTitleOptionAndResultToTheStartersCallback() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Recorder recorder = new Recorder();
        // The recorder is wrapped in a ChainedCallback before it is handed to the starter.
        DzActivity.startActivityWithCallback(Screen.class, main, new DzActivity.ChainedCallback(recorder));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Screen.class.getName(), started.getComponent().getClassName());

        // The screen is built from the exact intent the starter launched, which is how it finds
        // the starter's callback.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class, started).setup();
        Screen screen = controller.get();
        // The title is set from a string resource id and must come back as that resource's text.
        screen.setTitleValue(app.resources.StringIds.main_func_print);
        assertEquals("Print", screen.getTitle().toString());
        screen.setOptionTextOnly("Search");
        // Menu.FIRST is the item id the test selects after the option text is set, and the
        // selection must reach onTitleOptionClick.
        screen.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST));
        // finishOk passes "picked" to onOk and also sets RESULT_OK on the screen.
        screen.finishOk("picked");
        controller.pause().stop().destroy();

        // postCreate and resume come from setup(), option and ok from the calls above, and pause
        // and destroy from the controller's teardown. Stop leaves no entry.
        assertEquals(List.of("postCreate", "resume", "option", "ok", "pause", "destroy"), recorder.calls);
        assertEquals("picked", recorder.value);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void startActivityWithIntentBringsTheResultBackByItsRequestCodeOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Recorder recorder = new Recorder();
        // The intent has no matching activity in the test, but Robolectric still records it as
        // started for a result.
        DzActivity.startActivityWithIntent(new Intent("some.SCAN"), main, recorder);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        // A second result under the same code finds no callback any more.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(List.of("result " + Activity.RESULT_OK), recorder.calls);
        // The single start was already taken from the queue above, so nothing else may have been
        // launched.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
