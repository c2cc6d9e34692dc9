/*
 * The Application hosts React Native with the standard package plus an inline package that exposes
 * RNTools. It keeps static references to itself and to the current activity. The lifecycle
 * callbacks record each resumed activity and drop it when that same activity is destroyed.
 * getActivity therefore returns the last resumed activity that still exists, or null. getContext
 * is set in onCreate, before any activity runs.
 */
package com.cytator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.cytator.util.RNTools;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Static application instance for helpers that have no context of their own, such as
     * ToastUtil.
     */
    private static MainApplication context;
    /**
     * Written only by the lifecycle callbacks below; a pause does not clear it.
     */
    private static Activity activity;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, React Native loads the JS bundle packaged with the app
            // rather than a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new MainReactPackage(), new ReactPackage() {
                @Override
                public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                    // A new RNTools is built for each React context that asks for modules.
                    return Arrays.<NativeModule>asList(new RNTools(reactContext));
                }

                @Override
                public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                    return Collections.emptyList();
                }
            });
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                activity = a;
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Cleared only when the destroyed activity is the recorded one, so destroying a
                // background screen keeps the current one.
                if (activity == a) {
                    activity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    /**
     * The activity that was resumed last and still exists, for RNTools.
     */
    public static Activity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return context;
    }
}
