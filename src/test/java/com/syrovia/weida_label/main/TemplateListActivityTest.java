/*
 * Tests the template list screen that opens from the main screen's Labels button. Labels are saved
 * into a temporary ImageDirectories tree, and a CloudTestServer keeps its templates in
 * templates.json in its data folder. setUp starts the server, logs out, stops LabelsManager and
 * points the directories at the temporary folder before MainActivity is built. Tests save labels,
 * call startLabels, then read or tap rows through helpers that lay out each ListView and take
 * every row's ItemLabelValue. Background work is awaited with waitFor, and each activity started
 * by an intent is built from that intent by hand.
 */
package com.syrovia.weida_label.main;

import static com.syrovia.cloud.CloudTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrovia.cloud.CloudTestServer;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.cloud.login.Login;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.TextControl;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.menu.MenuItem2;
import com.syrovia.weida_label.data.ItemLabelValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import app.resources.ViewIds;

/**
 * The template list and the search, opened as the main screen opens them, against saved labels
 * and the stand-in cloud server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TemplateListActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CloudTestServer cloud;
    /**
     * The controller is kept alongside the activity so that a test can pause, stop and restart the
     * main screen.
     */
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudTestServer();
        // Clearing the login and LabelsManager first keeps a session or label lists left by
        // another test out of this one. The directories are set before the main screen is built,
        // so the screen uses the temporary folders.
        LoginManager.logout();
        LabelsManager.fini();
        ImageDirectories.init(tmp.getRoot().getPath());
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** A label with its name as a text in the font Serif Book, which is not in the fonts folder until a test downloads it. */
    private static String saveLabel(String path, String name) {
        // Builds a label with one text control whose content is the label name. The next started
        // activity, a preview or a row can therefore be matched to the label it came from.
        LabelControl label = LabelControl.create(null, new LabelManager(true));
        label.setLabelName(name);
        TextControl text = (TextControl) label.createControl("Text");
        label.addChild(text);
        text.setContent(name);
        text.setFontName("Serif Book");
        // Fails the test at once if the label cannot be written; the path is returned so that
        // callers can keep it.
        assertTrue(label.saveToFile(path, false));
        return path;
    }

    private static String local(String name) {
        // The file is named after the label, so local("Apple") writes localLabelsDir +
        // "Apple.wdfx" holding a label named Apple.
        return saveLabel(ImageDirectories.localLabelsDir + name + ".wdfx", name);
    }

    /** Server templates: user -> {templateID: name}, each with a saved label as its content. */
    private void serverTemplates(String json) throws Exception {
        // Each entry under a user's items gets a templateContent holding the text of a freshly
        // saved label named after its templateName. Keys such as version and templateID are kept
        // as given, and the whole object is written back as UTF-8. For example,
        // {"U-SHOP":{"items":[{"templateName":"Shelf"}]}} gains the saved text of a label named
        // Shelf.
        JSONObject all = JSON.parseObject(json);
        for (String user : all.keySet()) {
            for (Object o : all.getJSONObject(user).getJSONArray("items")) {
                JSONObject t = (JSONObject) o;
                // tmp.newFile gives every template its own empty file, so two templates with the
                // same name never share one.
                String file = saveLabel(tmp.newFile().getPath(), t.getString("templateName"));
                t.put("templateContent", FileUtils.readText(file));
            }
        }
        Files.write(new File(cloud.dataDir, "templates.json").toPath(), all.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Types into the cloud page's login form and taps its login button, as a user logs in. */
    private static void login(TemplateListActivity screen, String user, String password, int type) {
        // The factory field is always "Acme"; only the user and the password vary between calls.
        screen.factoryText.setText("Acme");
        screen.nameText.setText(user);
        screen.passwordText.setText(password);
        screen.findViewById(ViewIds.login_login).performClick();
        // Returns once LoginManager reports the given type, so callers pass the type the login's
        // outcome should produce.
        waitFor(() -> LoginManager.getLoginType() == type);
    }

    private static void startLabels() {
        LabelsManager.init(RuntimeEnvironment.getApplication());
        // The wait ends when sLocalLabels reports ready; before that, the list may lack rows.
        waitFor(() -> LabelsManager.sLocalLabels.isReady());
    }

    /** Opens the list with the main screen's Labels button. */
    private TemplateListActivity openList() {
        // The click only records the intent, so the list activity is built from it. The first idle
        // runs the click's posted work; the second runs what the new screen queued during setup.
        main.findViewById(ViewIds.main_func_labels).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static List<ItemLabelValue> rows(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // A ListView creates row children only during layout, so the list is measured and laid out
        // at exactly 400 by 2000 pixels first. Only the rows that fit that height are returned;
        // without the layout the child count can be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
        List<ItemLabelValue> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            MenuItem2 item = MenuItem2.getData(list.getChildAt(i));
            // Children whose attached MenuItem2 is not an ItemLabelValue are left out.
            if (item instanceof ItemLabelValue)
                rows.add((ItemLabelValue) item);
        }
        return rows;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Names come back in row order, so comparing with a List also checks the order.
        for (ItemLabelValue row : rows(list))
            names.add(row.getLabelInfo().labelName);
        return names;
    }

    private static ItemLabelValue row(ListView list, String name) {
        for (ItemLabelValue row : rows(list))
            if (name.equals(row.getLabelInfo().labelName))
                return row;
        throw new AssertionError("no row " + name);
    }

    private static void pick(ListView list, String name) {
        ItemLabelValue row = row(list, name);
        // The row's own position and id are passed to performItemClick, as a tap delivers them to
        // the list's item click listener.
        int position = list.getPositionForView(row.getView());
        list.performItemClick(row.getView(), position, list.getItemIdAtPosition(position));
    }

    private static Bitmap drawn(View view) {
        // The bitmap takes the view's laid-out size; a view with zero width or height makes
        // createBitmap throw.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }

    private static void clickOk() {
        // Confirms whichever AlertDialog was shown last, then idles so that the confirmed action's
        // posted work runs.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The local labels with their previews, kept current on save; a pick is handed to the main screen, which shows it, and the editor opens it. Both previews draw a downloaded font. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void localLabelsWithPreviewsAndPick() throws Exception {
        local("Banana");
        String apple = local("Apple");
        startLabels();
        TemplateListActivity screen = openList();
        // The list is sorted by name even though Banana was saved first.
        assertEquals(List.of("Apple", "Banana"), names(screen.localList));
        LabelView preview = row(screen.localList, "Apple").getView().findViewById(ViewIds.labelView);
        assertEquals(apple, preview.getFileName());
        Bitmap before = drawn(preview);

        // Writing the file alone does not update the list; onLabelChanged tells LabelsManager, and
        // waitFor polls until the third row, Cherry, appears.
        LabelControl saved = LabelControl.load(saveLabel(ImageDirectories.localLabelsDir + "Cherry.wdfx", "Cherry"), new LabelManager(false));
        LabelsManager.sLocalLabels.onLabelChanged(saved);
        waitFor(() -> names(screen.localList).size() == 3);

        pick(screen.localList, "Apple");
        // A pick finishes the list screen; main then loads the label in the background, so its
        // file name is awaited.
        assertTrue(screen.isFinishing());
        waitFor(() -> apple.equals(main.labelView.getFileName()));

        // A font downloaded from the settings (the font list puts its file in the fonts folder) draws in both previews.
        View shown = main.findViewById(ViewIds.main_container_label_viewer);
        Bitmap mainBefore = drawn(shown);
        // The main screen is stopped before the font file appears and restarted after it, so the
        // comparison covers what the screen redraws on restart.
        mainScreen.pause().stop();
        try (ZipFile zip = new ZipFile("src/main/assets/Fonts.zip"); InputStream in = zip.getInputStream(zip.getEntry("Fonts/DejaVuSans.ttf"))) {
            // DejaVuSans.ttf from the bundled Fonts.zip is saved as "Serif Book.ttf", the font
            // name every saved label's text uses. From here on that name resolves to a real font
            // file.
            Files.copy(in, new File(ImageDirectories.fontsDir, "Serif Book.ttf").toPath());
        }
        mainScreen.restart().start().resume();
        assertFalse(drawn(shown).sameAs(mainBefore));
        // The row preview drawn earlier as before must change as well.
        assertFalse(drawn(row(screen.localList, "Apple").getView().findViewById(ViewIds.labelView)).sameAs(before));

        // The editor, opened for the recent label, opens the picked one.
        EditorActivity.startEditor(main, null);
        // The editor is built from the intent that startEditor recorded on the main screen.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(apple, editor.labelView.getFileName());
    }

    /** The labels picked last come first among the recent ones. */
    @Test
    public void recentLabelsInOrder() {
        String banana = local("Banana");
        String apple = local("Apple");
        startLabels();
        // Each openList builds a fresh list screen from the main screen; Banana is picked before
        // Apple.
        pick(openList().localList, "Banana");
        pick(openList().localList, "Apple");
        // Index 0 holds the latest pick, so Apple comes before Banana.
        assertEquals(apple, OpenedLabels.getOpenedLabels().get(0).getFilePath());
        assertEquals(banana, OpenedLabels.getOpenedLabels().get(1).getFilePath());
    }

    /** At start, with a saved login, both the cloud and the online lists (on a fresh start, of the configured online user) are fetched and shown; a cloud pick is copied locally. */
    @Test
    public void cloudAndOnlineTemplatesSyncAndCloudPickIsCopied() throws Exception {
        // Two users: U-ANNA with the templates T-1 and T-2, and U-SHOP with T-9. The waitFor below
        // expects Anna's templates under cloudLabelsDir and U-SHOP's under onlineLabelsDir, each
        // saved as <user>/<templateID>.wdfx.
        serverTemplates("{\"U-ANNA\":{\"version\":\"2\",\"items\":["
                + "{\"templateID\":\"T-1\",\"templateName\":\"Crate\",\"templateVersion\":\"1\"},"
                + "{\"templateID\":\"T-2\",\"templateName\":\"Box\",\"templateVersion\":\"1\"}]},"
                + "\"U-SHOP\":{\"version\":\"1\",\"items\":[{\"templateID\":\"T-9\",\"templateName\":\"Shelf\",\"templateVersion\":\"1\"}]}}");
        TemplateListActivity screen = openList();
        // The login happens before startLabels, so a saved login is present when the label lists
        // start.
        login(screen, "Anna", "acme-pw", Login.LoginResult.LoginType_FactoryPassword);
        startLabels();
        waitFor(() -> new File(ImageDirectories.onlineLabelsDir + "U-SHOP/T-9.wdfx").exists()
                && new File(ImageDirectories.cloudLabelsDir + "U-ANNA/T-1.wdfx").exists()
                && new File(ImageDirectories.cloudLabelsDir + "U-ANNA/T-2.wdfx").exists());
        // After a login the password field is hidden.
        assertEquals(View.GONE, screen.passwordText.getVisibility());
        // The cloud list shows the templates of both users together, sorted by name.
        waitFor(() -> names(screen.cloudList).equals(List.of("Box", "Crate", "Shelf")));

        pick(screen.cloudList, "Crate");
        // A cloud pick is copied into the local folder under its template ID, T-1.wdfx, not under
        // its name Crate.
        String copy = ImageDirectories.localLabelsDir + "T-1.wdfx";
        assertTrue(new File(copy).exists());
        waitFor(() -> copy.equals(OpenedLabels.getRecentOpened()));
    }

    /** An empty search and one without a match say so; a found label is handed back through the list. */
    @Test
    public void searchByName() {
        String apple = local("Apple");
        local("Banana");
        startLabels();
        TemplateListActivity screen = openList();
        screen.onTitleOptionClick(null);
        DzSearchActivity search = Robolectric.buildActivity(DzSearchActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        EditText text = search.findViewById(ViewIds.et_search);

        search.onSearchClick(null);
        assertEquals("Please input something", ShadowToast.getTextOfLatestToast());
        text.setText("cherry");
        search.onSearchClick(null);
        assertEquals(View.VISIBLE, search.emptyText.getVisibility());
        assertEquals(List.of(), names(search.resultList));

        text.setText("APP");
        text.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, search.emptyText.getVisibility());
        assertEquals(List.of("Apple"), names(search.resultList));
        pick(search.resultList, "Apple");
        assertTrue(search.isFinishing());
        assertTrue(screen.isFinishing());
        waitFor(() -> apple.equals(OpenedLabels.getRecentOpened()));
    }

    /** Delete after the question, a local label's file and a cloud label on the server too. */
    @Test
    public void deleteLocalAndCloudLabels() throws Exception {
        serverTemplates("{\"U-ANNA\":{\"version\":\"2\",\"items\":["
                + "{\"templateID\":\"T-1\",\"templateName\":\"Crate\",\"templateVersion\":\"1\"},"
                + "{\"templateID\":\"T-2\",\"templateName\":\"Box\",\"templateVersion\":\"1\"}]}}");
        String apple = local("Apple");
        local("Banana");
        startLabels();
        TemplateListActivity screen = openList();
        login(screen, "Anna", "acme-pw", Login.LoginResult.LoginType_FactoryPassword);
        // Waits until both cloud labels are listed and have a file size above 0, so the deletion
        // below acts on downloaded files.
        waitFor(() -> LabelsManager.sCloudLabels.getLabels().size() == 2
                && LabelsManager.sCloudLabels.getLabels().stream().allMatch(l -> l.fileSize > 0));

        row(screen.localList, "Apple").getChild(ViewIds.item_label_delete).performClick();
        // The delete button only asks the question; the file stays until OK is pressed.
        assertTrue(new File(apple).exists());
        clickOk();
        assertFalse(new File(apple).exists());
        waitFor(() -> names(screen.localList).equals(List.of("Banana")));

        row(screen.cloudList, "Crate").getChild(ViewIds.item_label_delete).performClick();
        clickOk();
        waitFor(() -> names(screen.cloudList).equals(List.of("Box")));
        assertFalse(new File(ImageDirectories.cloudLabelsDir + "U-ANNA/T-1.wdfx").exists());
        // Exactly one DELETE request reaches the server, and the stored templates drop T-1 while
        // keeping T-2.
        assertEquals(1, cloud.count("DELETE /api/template"));
        String stored = new String(Files.readAllBytes(new File(cloud.dataDir, "templates.json").toPath()), StandardCharsets.UTF_8);
        assertFalse(stored.contains("T-1"));
        assertTrue(stored.contains("T-2"));
    }

    @Test
    public void deletingALabelKeepsTheLabelsWhoseNamesStartWithIt() {
        // "Apple pie" begins with "Apple", so deleting Apple must not remove files that merely
        // share that prefix.
        String apple = local("Apple");
        String pie = local("Apple pie");
        startLabels();
        TemplateListActivity screen = openList();
        row(screen.localList, "Apple").getChild(ViewIds.item_label_delete).performClick();
        clickOk();
        waitFor(() -> names(screen.localList).equals(List.of("Apple pie")));
        assertFalse(new File(apple).exists());
        assertTrue(new File(pie).exists());
    }

    /** A label is uploaded to the users chosen, after the question. */
    @Test
    public void uploadToChosenUsers() throws Exception {
        local("Apple");
        startLabels();
        TemplateListActivity screen = openList();
        login(screen, "Anna", "acme-pw", Login.LoginResult.LoginType_FactoryPassword);
        // Waits for three users, so that the upload dialog lists all of them.
        waitFor(() -> UserManager.sUserManager.getUserInfos().items.size() == 3);

        row(screen.localList, "Apple").getChild(ViewIds.item_label_upload).performClick();
        AlertDialog users = ShadowAlertDialog.getLatestAlertDialog();
        // Checks positions 1 and 2; the assertions below expect U-BEN and U-CARA to receive the
        // label and U-ANNA not to.
        users.getListView().setItemChecked(1, true);
        users.getListView().setItemChecked(2, true);
        // Two confirmations follow: the first closes the user choice, the second answers the
        // question.
        clickOk();
        clickOk();
        waitFor(() -> "Upload done".equals(ShadowToast.getTextOfLatestToast()));
        // One POST carries the upload to both users.
        assertEquals(1, cloud.count("POST /api/template"));
        JSONObject stored = JSON.parseObject(new String(Files.readAllBytes(new File(cloud.dataDir, "templates.json").toPath()), StandardCharsets.UTF_8));
        assertNull(stored.get("U-ANNA"));
        for (String user : new String[]{"U-BEN", "U-CARA"}) {
            JSONObject t = stored.getJSONObject(user).getJSONArray("items").getJSONObject(0);
            assertEquals("Apple", t.getString("templateName"));
            // The stored templateContent is written to a file, because loadLabelInfo reads a label
            // by path.
            assertEquals("Apple", LabelControl.loadLabelInfo(write(t.getString("templateContent"))).labelName);
        }
    }

    private String write(String content) throws Exception {
        // The nanoTime suffix keeps names unique, since TemporaryFolder.newFile throws when the
        // file already exists.
        File f = tmp.newFile("u" + System.nanoTime() + ".wdfx");
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    /** A label is shared as a picture and as its label file (ACTION_SEND of the file). */
    @Test
    public void shareAsPictureAndAsLabelFile() throws Exception {
        local("Apple");
        startLabels();
        TemplateListActivity screen = openList();
        View share = row(screen.localList, "Apple").getChild(ViewIds.item_label_share);

        share.performClick();
        // Choice 1 shares a picture; choice 0, used further down, shares the label file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The started intent carries the real send intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent sent = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        // The picture is written to shareTempDir under the label's name; decodeFile returns null
        // unless the file is a readable image.
        File png = new File(ImageDirectories.shareTempDir + "Apple.png");
        assertNotNull(BitmapFactory.decodeFile(png.getPath()));
        assertEquals("Apple.png", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        share.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        sent = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/wdfx", sent.getType());
        assertEquals("Apple.wdfx", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // The shared file is a copy in shareTempDir that still loads as a label named Apple.
        assertEquals("Apple", LabelControl.loadLabelInfo(ImageDirectories.shareTempDir + "Apple.wdfx").labelName);
    }

    /** The cloud page's login form: a wrong password says so and logs nobody in; the password's done key logs in and hides the fields; the login button, named after the account page, then opens it. */
    @Test
    public void loginFormLogsInAndOpensTheAccountPage() {
        startLabels();
        TemplateListActivity screen = openList();
        // With a wrong password the helper waits for LoginType_LoginNone, and the user ID stays
        // null.
        login(screen, "Anna", "wrong", Login.LoginResult.LoginType_LoginNone);
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LoginManager.getLoginUserID());
        assertEquals(View.VISIBLE, screen.passwordText.getVisibility());

        screen.passwordText.setText("acme-pw");
        // The password field's done key submits the form just as the login button does.
        screen.passwordText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        waitFor(() -> LoginManager.getLoginType() == Login.LoginResult.LoginType_FactoryPassword);
        waitFor(() -> screen.passwordText.getVisibility() == View.GONE);
        // After a login, the login button's text changes to the account page's name.
        assertEquals("My account", ((TextView) screen.findViewById(ViewIds.login_login)).getText().toString());

        screen.findViewById(ViewIds.login_login).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(DzListViewActivity.class.getName(), intent.getComponent().getClassName());
        DzListViewActivity page = Robolectric.buildActivity(DzListViewActivity.class, intent).setup().get();
        // The account page is a DzListViewActivity whose callback is an AccountPageActivity.
        assertTrue(page.callback instanceof AccountPageActivity);
    }

}
