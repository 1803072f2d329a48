package com.example.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.core.preference.UserPreference;
import com.example.core.socketiochatmanager.SocketManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): brings up the stand-in servers of stubs/, runs the app in Robolectric as the
 * device would, from the manifest's launcher activity, lets the splash finish, follows the screens it opens, then
 * prints the screen it lands on (class and texts) and saves a PNG screenshot to target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Starts the launcher activity, as in a new process, and follows each screen it opens until one stays. Robolectric
     * gives each test new app data but keeps the app's static fields, so the cached preferences are made anew over this
     * test's application first (a reply to an earlier test that comes late then finds these, not the earlier ones).
     */
    public static Activity launch() {
        try {
            // The cached instance is reached by its field name, so renaming that field breaks
            // launch.
            Field cached = UserPreference.class.getDeclaredField("mUserPreference");
            cached.setAccessible(true);
            cached.set(null, new UserPreference(RuntimeEnvironment.getApplication()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Activity activity = Robolectric.buildActivity(com.example.medsolve.SplashActivity.class).setup().get();
        // next takes each started intent, so the loop ends at the first screen that opens nothing.
        for (Activity next = activity; next != null; next = next(activity)) {
            activity = next;
            // Moves the main looper 11 s ahead on each screen, so delayed starts such as the
            // splash's run before next is asked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        }
        return activity;
    }

    /**
     * As when Android has ended the app's process and brings a screen back by itself: the stored user stays signed in,
     * and no socket has been made yet.
     */
    public static void endProcess() {
        try {
            Field socket = SocketManager.class.getDeclaredField("mSocket");
            socket.setAccessible(true);
            // Expects a socket made earlier, as by sign-in; it is disconnected before being
            // dropped, so the old one stops.
            SocketManager.getmSocket().disconnect();
            socket.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen that {@code from} opened last, created and resumed as the system would, or null when it opened none. */
    public static Activity next(Activity from) {
        // Takes the intent, so a second call for the same start returns null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        try {
            // Works only for intents with an explicit component.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible text views under {@code view}, one a line. */
    public static String texts(View view) {
        // GONE and INVISIBLE views are both skipped, along with everything under them.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) out.append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.append(texts(group.getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void start() throws Exception {
        Stubs.start();
        Activity activity = launch();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println(texts(root));
        // The NATIVE graphics mode is needed for the drawing to hold real pixels; the size is the
        // decor view's after setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory of the test run.
        File png = new File("target/start/screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
