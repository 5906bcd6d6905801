/*
 * Checks how HandlerBroadcaster fans out events. With no handler registered, sendEvent returns
 * false, and a handler added twice still gets only one message. Each registered handler gets its
 * own message carrying what, arg1, arg2 and obj, and a removed handler gets nothing more. Messages
 * reach the handlers through the main looper, which is idled before counting.
 */
package com.syrovia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HandlerBroadcasterTest {
    private static Handler recorder(List<Message> into) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) keeps a copy, because the message handed in is recycled once
                // handleMessage returns.
                into.add(Message.obtain(msg));
            }
        };
    }

    @Test
    public void eachRegisteredHandlerGetsItsOwnCopyOfTheEvent() {
        HandlerBroadcaster broadcaster = new HandlerBroadcaster();
        assertFalse(broadcaster.sendEvent(1));

        List<Message> first = new ArrayList<>(), second = new ArrayList<>();
        Handler a = recorder(first);
        broadcaster.addHandler(a);
        // The duplicate add has no effect: the first list still ends up with a single message.
        broadcaster.addHandler(a);
        broadcaster.addHandler(recorder(second));

        assertTrue(broadcaster.sendEventFull(7, 1, 2, "label"));
        ShadowLooper.idleMainLooper();

        assertEquals(1, first.size());
        assertEquals(1, second.size());
        Message m = second.get(0);
        assertEquals(7, m.what);
        assertEquals(1, m.arg1);
        assertEquals(2, m.arg2);
        assertEquals("label", m.obj);

        broadcaster.removeHandler(a);
        broadcaster.sendEvent(8);
        ShadowLooper.idleMainLooper();
        assertEquals(1, first.size());
        assertEquals(8, second.get(1).what);
    }
}
