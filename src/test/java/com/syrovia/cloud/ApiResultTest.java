/*
 * Tests cloud requests made through the User and Template types against CloudTestServer. A
 * user-list answer reaches the callback as a typed object. A refused login and an unreachable
 * server each end in a toast, with no value passed to the callback. Template lists compare by
 * version and items, and serialize to text that parses back.
 */
package com.syrovia.cloud;

import static com.syrovia.cloud.CloudTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syrovia.cloud.label.Template;
import com.syrovia.cloud.user.User;

import host.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ApiResultTest {

    /** The user list request: the answer reaches the caller typed; a refusal and no server are toasted. */
    @Test
    public void requestAnswersAndFailures() throws Exception {
        CloudTestServer cloud = new CloudTestServer();
        try {
            AtomicReference<Object> answer = new AtomicReference<>();
            // The callback is answer::set; waitFor keeps idling the main looper until the answer
            // is delivered.
            User.UserInfos.getUserInfos(CloudServer.ONLINE_LOGIN_ID, answer::set);
            waitFor(() -> answer.get() != null);
            User.UserInfos infos = (User.UserInfos) answer.get();
            assertEquals("1", infos.version);
            User.UserInfo user = infos.items.get(0);
            assertEquals("Shop labels", user.username);

            AtomicReference<Object> refused = new AtomicReference<>();
            User.UserInfos.getUserInfos("not-a-login", refused::set);
            // The refusal shows the "Please log in again" toast and never calls the callback with
            // a value, so refused stays null.
            waitFor(() -> "Please log in again".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(refused.get());
        } finally {
            cloud.stop();
        }
        // Runs after the server has stopped, so nothing listens on the port; the request fails
        // with a "Network error" toast and the empty callback gets nothing.
        User.UserInfos.getUserInfos(CloudServer.ONLINE_LOGIN_ID, o -> { });
        waitFor(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** VersionItems.compareTo: version and items each counted, through the template list's items. */
    @Test
    public void versionItemsCompare() {
        Template.TemplateInfos a = templates("1", "A", "B");
        assertEquals(Base.CResult.Equal, a.compareTo(templates("1", "A", "B")));
        assertEquals(Base.CResult.VersionChanged, a.compareTo(templates("2", "A", "B")));
        assertEquals(Base.CResult.ContentChanged, a.compareTo(templates("1", "A", "C")));
        // A missing item counts as a content change even when every item left matches.
        assertEquals(Base.CResult.ContentChanged, a.compareTo(templates("1", "A")));
        // Changing the version and swapping the two items gives BothChanged, so the order of items
        // is part of the comparison.
        assertEquals(Base.CResult.BothChanged, a.compareTo(templates("2", "B", "A")));
        // The serialized text parses back into a list that compares Equal to the one it came from.
        Template.TemplateInfos copy = Base.parse(a.toString(false), Template.TemplateInfos.class);
        assertEquals(Base.CResult.Equal, a.compareTo(copy));
        // Text that is not JSON parses to null instead of throwing.
        assertNull(Base.parse("{not json", Template.TemplateInfos.class));
    }

    /**
     * Each name serves as both the template's ID and its name.
     */
    private static Template.TemplateInfos templates(String version, String... names) {
        Template.TemplateInfos infos = new Template.TemplateInfos();
        infos.version = version;
        List<Template.TemplateInfo> items = new ArrayList<>();
        for (String name : names) {
            Template.TemplateInfo info = new Template.TemplateInfo();
            info.templateID = name;
            info.templateName = name;
            items.add(info);
        }
        infos.items = items;
        return infos;
    }
}
