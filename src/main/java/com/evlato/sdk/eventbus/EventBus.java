/*
 * A name-based event bus: objects register, and a post reaches the public methods annotated with
 * Subscribe whose name equals the tag (or the posted string). A method is called with the event
 * when its single parameter accepts it, or with no arguments when it has none. Delivery runs over
 * a snapshot of the subscriber list, either on the posting thread or through a main-looper
 * Handler.
 */
package com.evlato.sdk.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes by name: post(event, tag) calls the registered @Subscribe methods named tag that take the
 * event or take nothing; post(name) calls the ones named name that take nothing.
 */
public class EventBus {

    /**
     * One shared bus for the whole process, returned by getDefault.
     */
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /**
     * Duplicates are skipped by equals, so registering twice still gives one delivery per matching
     * method.
     */
    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Only a String is delivered, as a name with no event, so it reaches only no-argument
     * subscribers; any other object is dropped.
     */
    public void post(Object event) {
        if (event instanceof String) {
            deliver((String) event, null);
        }
    }

    public void post(Object event, String tag) {
        deliver(tag, event);
    }

    private void deliver(String name, Object event) {
        List<Object> targets;
        // The copy is taken under the lock, so register or unregister during delivery cannot
        // disturb the loop.
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (final Object target : targets) {
            // getMethods lists public methods, inherited ones included; non-public methods never
            // receive events.
            for (final Method method : target.getClass().getMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || !method.getName().equals(name)) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                final Object[] args;
                if (params.length == 0) {
                    args = new Object[0];
                } else if (params.length == 1 && event != null && params[0].isInstance(event)) {
                    args = new Object[]{event};
                } else {
                    continue;
                }
                Runnable call = () -> invoke(target, method, args);
                // MAIN from a background thread is queued on the main looper and runs later; on
                // the main thread it runs at once.
                if (subscribe.threadMode() == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                    mainHandler.post(call);
                } else {
                    call.run();
                }
            }
        }
    }

    /**
     * A thrown subscriber error is logged, and the remaining subscribers still run.
     */
    private void invoke(Object target, Method method, Object[] args) {
        try {
            method.invoke(target, args);
        } catch (Exception e) {
            Log.e("LogUtils", "EventBus " + method.getName() + " error", e);
        }
    }
}
