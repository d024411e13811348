package com.jinke.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braletor.ads.network.HttpHandler;
import com.braletor.ads.network.NetWorkTools;
import com.jinke.server.StandInServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the server stand-in on a free port, singletons made anew for each test's
 * application, and a wait that runs the main looper while workers answer.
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
}
