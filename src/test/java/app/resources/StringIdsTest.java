/*
 * Checks that StringIds constants resolve through the application's resources: one id reads its
 * English text, and another equals the generated app.R id for the app name.
 */
package app.resources;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringIdsTest {
    @Test
    public void pinnedStringIdsReadTheirStrings() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Unknown error", context.getString(StringIds.DzCommon_unknownError));
        assertEquals(app.R.string.app_name, StringIds.app_name);
    }
}
