/*
 * Launches the app the way the system would: it finds this package's main launcher activity,
 * builds it under Robolectric, then builds whichever activity that one started, and runs the main
 * looper's queued work. A local weather stub server on port 48231 runs for the whole test and is
 * stopped in the finally block. The visible view tree is printed with ids and texts, and the
 * window is drawn to a PNG. The test then checks that the second activity is HomeMain with its
 * pager on index 1.
 */
package ru.talvenix.home.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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

import ru.talvenix.home.hosts.Hosts;
import ru.talvenix.home.hosts.WeatherServer;

/**
 * The start (README): the launcher opened as the system would open it, its screen printed and
 * drawn to target/launcher-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartTest {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registration happens before any activity is built, so the activities created below
        // already see it.
        Hosts.registerAll();
        WeatherServer server = WeatherServer.start(48231,
                new File("stubs/hosts/ru/talvenix/home/hosts/weather-places.txt"));
        try {
            // Installed before the entry activity is built; if the home activity ends up
            // finishing, the log line below reports that as a failed signature check.
            TestCertificate.install(context);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            // Takes the first match; with no launcher activity in this package, get(0) throws
            // IndexOutOfBoundsException.
            ResolveInfo entry = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setClassName(context, entry.activityInfo.name);
            Activity first = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class),
                    launch).setup().get();
            // Robolectric records a started activity but does not create it, so the intent fired
            // by the entry activity is read back here and built by hand; if nothing was started,
            // next is null and the line below fails.
            Intent next = shadowOf(first).getNextStartedActivity();
            Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // Runs work posted during setup so the pager and views reach their settled state
            // before they are read and drawn.
            shadowOf(Looper.getMainLooper()).idle();

            View root = home.getWindow().getDecorView();
            System.out.println("Started " + entry.activityInfo.name + ", then " + home.getClass().getName()
                    + (home.isFinishing() ? " (finishing: the signature check failed)" : ""));
            ViewPager pager = (ViewPager) home.findViewById(R.id.pagerHomeMain);
            System.out.println("Page " + pager.getCurrentItem() + " of " + pager.getAdapter().getCount());
            print(root, "");

            // The size comes from the decor view's layout after setup; Bitmap.createBitmap throws
            // IllegalArgumentException if either size is zero.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File png = new File("target/launcher-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
            assertEquals(HomeMain.class, home.getClass());
            assertEquals(1, pager.getCurrentItem());
        } finally {
            // Runs even when an assertion fails, so the port is released for the next run.
            server.stop();
        }
    }

    // The views on screen: id and text, indented by depth.
    private static void print(View view, String indent) {
        // A hidden view, or one with no part inside its parent's visible area, is skipped together
        // with its whole subtree.
        if (!view.isShown() || !view.getLocalVisibleRect(new Rect())) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither an id nor text are not printed, but their children are still visited
        // one indent deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
