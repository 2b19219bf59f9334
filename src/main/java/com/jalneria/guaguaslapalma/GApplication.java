/*
 * Application class that installs multidex support as soon as its base context is attached, so
 * classes outside the primary dex can load.
 */
package com.jalneria.guaguaslapalma;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class GApplication extends MultiDexApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
