package com.cytator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.cytator.util.RNTools;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the JS side: launches the app from its launcher intent and takes RNTools from the packages
 * that MainApplication registers, with the launched activity as React's current activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JsCaller {

    protected MainApplication app;
    protected MainActivity activity;
    protected RNTools tools;
    private ActivityController<? extends Activity> mainScreen;
    protected final List<Object[]> answers = new CopyOnWriteArrayList<>();
    protected final Callback onSuccess = new Callback() {
        @Override
        public void invoke(Object... args) {
            answers.add(args);
        }
    };
    protected final Callback onError = new Callback() {
        @Override
        public void invoke(Object... args) {
            fail("onError " + args[0]);
        }
    };

    @Before
    public void launch() throws Exception {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // FileProvider caches its roots statically, but each test has new app directories
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        mainScreen = Robolectric.buildActivity(main, launcher).setup();
        activity = (MainActivity) mainScreen.get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        for (Object reactPackage : (List<?>) getPackages.invoke(app.getReactNativeHost())) {
            if (!(reactPackage instanceof TurboReactPackage)) {
                for (NativeModule module : ((ReactPackage) reactPackage).createNativeModules(context)) {
                    if (module instanceof RNTools) {
                        tools = (RNTools) module;
                    }
                }
            }
        }
        context.onHostResume(activity);
    }

    /**
     * Runs the main looper while worker threads finish, until done holds or 5 s have passed.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first answer that JS got, waiting for it; null when none came.
     */
    protected Object[] awaitAnswer() throws InterruptedException {
        waitFor(() -> !answers.isEmpty());
        return answers.isEmpty() ? null : answers.get(0);
    }

    /**
     * Writes a small JPEG image to file.
     */
    protected static File jpeg(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * The activity that the app started with intent, created and resumed as Android would.
     */
    protected static <T extends Activity> T startedActivity(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Hands the finished screen's result for request back to MainActivity, which comes to the front.
     */
    protected void returnFrom(Intent request, Activity screen) {
        shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        mainScreen.pause().resume();
    }
}
