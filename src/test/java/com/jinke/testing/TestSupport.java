package com.jinke.testing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braletor.ads.network.HttpHandler;
import com.braletor.ads.network.NetWorkTools;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.utils.ClickUtils;
import com.jinke.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Shared by the tests: the server stand-in on a free port, singletons made anew for each test's
 * application, a wait that runs the main looper while workers answer, and views found as a player sees them.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static StandInServer startServer() throws Exception {
        for (Class<?> type : new Class<?>[]{HttpHandler.class, NetWorkTools.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        StandInServer server = new StandInServer(0);
        server.appKeys.put("1001", "c3f1a9d27e5b4f08");
        System.setProperty("sdk.server", server.url());
        return server;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Sets a key of the loaded config file, as a game with another config file would; returns the old value. */
    public static String config(String key, String value) throws Exception {
        Field values = ConfigManager.class.getDeclaredField("values");
        values.setAccessible(true);
        return (String) ((Properties) values.get(ConfigManager.getInstance())).setProperty(key, value);
    }

    /** A tap as a player makes it: a second after the last one, so no debounce drops it. */
    public static void tap(View view) throws Exception {
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (!view.performClick()) {
            throw new AssertionError("no listener on " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<View> all(View root, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (match.test(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), match));
            }
        }
        return found;
    }

    /** The shown view whose text is text. */
    public static TextView text(View root, String text) {
        List<View> found = all(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
        if (found.isEmpty()) {
            throw new AssertionError("no \"" + text + "\" among " + texts(root));
        }
        return (TextView) found.get(0);
    }

    /** The shown field whose hint is hint. */
    public static EditText field(View root, String hint) {
        List<View> found = all(root, v -> v instanceof EditText && v.isShown() && hint.equals(String.valueOf(((EditText) v).getHint())));
        if (found.isEmpty()) {
            throw new AssertionError("no field \"" + hint + "\"");
        }
        return (EditText) found.get(0);
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : all(root, v -> v instanceof TextView && v.isShown())) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** Saves what a view shows as target/screenshots/name.png (needs the NATIVE graphics mode). */
    public static void screenshot(View view, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
