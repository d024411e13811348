/*
 * Application class whose startup is only PlatformApplication's onCreate.
 */
package com.braletor;

import com.braletor.main.PlatformApplication;

public class GameApplication extends PlatformApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
