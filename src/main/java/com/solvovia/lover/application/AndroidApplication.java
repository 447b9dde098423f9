/*
 * Sets up the app process: attachBaseContext installs MultiDex, then onCreate builds the
 * dependency graph, hands its PriviVex instance to ApplicationSettings, registers activity
 * lifecycle tracking, injects the shared ComponentHolder and gives TypefaceFactory a caching font
 * loader. The static graph field is the shared state that other code reaches through
 * getApplicationComponent.
 */
package com.solvovia.lover.application;

import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.solvovia.lover.custom.typeface.TypefaceFactory;
import com.solvovia.lover.custom.typeface.TypefaceLoader;
import com.solvovia.lover.di.ApplicationDependency;
import com.solvovia.lover.di.components.ApplicationComponent;

import io.privivex.kit.businesslogic.di.ComponentHolder;
import io.privivex.sdk.PriviVex;
import io.privivex.utils.logging.Log;

import java.util.HashMap;
import java.util.Map;

public class AndroidApplication extends MultiDexApplication {
    private PriviVex priviVex;

    /**
     * Caches each font loaded from assets under its name, so later calls with that name skip the
     * asset read; a null or empty name returns null without logging.
     */
    private TypefaceLoader typefaceLoader = new TypefaceLoader() {
        private Map<String, Typeface> typefaceMap = new HashMap<>();

        @Override
        public Typeface getTypeface(String type) {
            Typeface typeface = null;
            if (type != null && !"".equals(type))
                if (typefaceMap.containsKey(type))
                    typeface = typefaceMap.get(type);
                else {
                    try {
                        // Only these two asset names are loaded; any other name logs an error and
                        // gets Typeface.DEFAULT, which is not put in the map, so a repeat call
                        // with that name logs again.
                        if ("WilliamRegular.otf".equals(type) || "Figgins.otf".equals(type)) {
                            typeface = Typeface.createFromAsset(getAssets(), type);
                            typefaceMap.put(type, typeface);
                        } else {
                            Log.e("Couldn't load typeface: %s", type);
                            typeface = Typeface.DEFAULT;
                        }
                    } catch (Throwable th) {
                        Log.e("Couldn't load typeface: %s", type);
                    }
                }
            return typeface;
        }
    };

    /**
     * Null until onCreate calls initializeInjector; getApplicationComponent returns this same
     * static value, not a per-instance copy.
     */
    public static ApplicationComponent graph;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run first: it sets graph and priviVex, which configure and inject below depend on.
        initializeInjector();
        ApplicationSettings.configure(priviVex, this);

        registerActivityLifecycleCallbacks(new AppLifecycleHandler());

        ComponentHolder componentHolder = ComponentHolder.getInstance();
        graph.inject(componentHolder);

        TypefaceFactory.Companion.getInstance().init(typefaceLoader);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before the classes used
        // in onCreate are loaded.
        MultiDex.install(this);
    }

    private void initializeInjector() {
        graph = new ApplicationDependency().getApplicationComponent(this);
        this.priviVex = graph.getPriviVex();
    }

    public ApplicationComponent getApplicationComponent() {
        return graph;
    }

}
