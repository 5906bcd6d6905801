package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Host stand-in: the start launcher. It does what Android does when the app's icon is tapped:
 * Robolectric creates the Application named in the manifest, this starts the manifest's launcher
 * activity, runs the main looper and starts each activity that the app starts, until the app
 * waits. Then it writes the screen (with a dialog on top, if one shows) to target/screen.png and
 * prints the name of the screen on top. -Dtap=WORD taps the view showing WORD once, as a user would.
 * Run: mvn -B -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dtap=Agree]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name);
        Activity top = run(launch);
        String tap = System.getProperty("tap");
        for (int i = 0; i < 50; ++i) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() == null) {
                    // An intent for a system screen (say, to switch Bluetooth on): not part of the app.
                    System.out.println("Not started (no such screen here): " + next);
                    continue;
                }
                top = run(next);
            } else if (tap != null && !tap.isEmpty() && tap(root(top), tap)) {
                tap = null;
            } else {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen(top).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Dialog dialog = dialog();
        System.out.println("Screen on top: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : "")
                + (dialog != null ? " with a dialog" : "") + "; picture: " + png.getAbsolutePath());
    }

    static Activity run(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static View root(Activity top) {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
    }

    static boolean tap(View view, String word) {
        if (view instanceof TextView && word.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); ++i) {
                if (tap(group.getChildAt(i), word)) return true;
            }
        }
        return false;
    }

    static Bitmap screen(Activity top) {
        View decor = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View view = dialog.getWindow().getDecorView();
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((decor.getWidth() - view.getWidth()) / 2f, (decor.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        return bitmap;
    }
}
