package com.fenbetor.palmhospital.view.activies.init;

import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.hospitalserver.HospitalServer;
import com.fenbetor.palmhospital.config.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host does: the stand-in server, then the LAUNCHER activity; prints and
 * screenshots each screen the start settles on. On the hospital choice it picks -Dhospital=<name>
 * (default: the first). Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Runs only when -Dtest names it, so full test runs skip it; String.valueOf turns a
        // missing property into "null" instead of throwing.
        assumeTrue(String.valueOf(System.getProperty("test")).contains("AppStart"));
        Application app = RuntimeEnvironment.getApplication();
        String server = HospitalServer.start();
        // points the app at the port the server got (another process may hold 18090)
        Urls.load(app, server);
        System.out.println("hospital server: " + server);
        // The launch intent names the LAUNCHER activity, as the host would start it.
        Activity screen = settle(launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        show(screen, 1);
        // Only the hospital choice waits for a pick; any other screen is shown once.
        if (screen instanceof HospitalChoiceActivity) {
            // A missing -Dhospital gives null, which picks the first row.
            clickText(screen, System.getProperty("hospital"));
            show(settle(screen), 2);
        }
    }

    /** Builds the activity an intent names, as the host launches it. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Follows the app's activities as they are started until none is for 3 s; returns the last one. */
    public static Activity settle(Activity screen) throws Exception {
        // Each new activity restarts the 3 s window, so a chain of activities started one after
        // another is followed to its end.
        long quietUntil = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quietUntil) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // system screens (the permission request) have no component of the app
            if (next != null && next.getComponent() != null) {
                screen = launch(next);
                quietUntil = System.currentTimeMillis() + 3000;
            }
            // A real sleep, so that answers from server threads can arrive between idles.
            Thread.sleep(20);
        }
        return screen;
    }

    /** Clicks the shown view with this text (a list row), or the first row of the first list when text is null. */
    public static void clickText(Activity screen, String text) {
        // With no match, find returns null and performClick throws a NullPointerException, which
        // fails the run.
        View target = find(screen.getWindow().getDecorView(), text);
        target.performClick();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // With null text, this is the first row of the first shown RecyclerView found, searching
        // depth first.
        if (text == null && view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) {
            return ((RecyclerView) view).getChildAt(0);
        }
        if (text != null && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            // Climbs to the nearest clickable ancestor; if there is none, it stops at the top of
            // the view tree.
            while (!row.isClickable() && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void show(Activity screen, int index) throws Exception {
        View decor = screen.getWindow().getDecorView();
        System.out.println("== screen " + index + ": " + screen.getClass().getSimpleName());
        printTexts(decor);
        // With the qualifiers, xhdpi is 2 px per dp, so 360x640 dp gives a bitmap of about
        // 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // next to test-classes, in the build folder
        File dir = new File(AppStart.class.getResource("AppStart.class").toURI());
        // A class loaded from a jar has a jar: URL, and new File(URI) rejects it, so this only
        // works from a class folder.
        while (!dir.getName().equals("test-classes")) {
            dir = dir.getParentFile();
        }
        dir = dir.getParentFile();
        // For example: app-start-1-HospitalChoiceActivity.png.
        File png = new File(dir, "app-start-" + index + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        // texts of pages scrolled off the screen (the other tabs of a pager) are not shown
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
