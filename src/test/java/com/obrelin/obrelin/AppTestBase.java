package com.obrelin.obrelin;

import com.obrelin.obrelin.data.network.provider.FeedServiceProvider;
import com.obrelin.obrelin.data.network.provider.SecurityServiceProvider;
import com.obrelin.obrelin.data.network.provider.UserServiceProvider;
import com.obrelin.stubs.ApiStandIn;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of every test and of the start: the API stand-in runs once per JVM on this machine and the
 * app's base-URL setting points at it; before each test the app's service singletons are cleared, as a fresh
 * start of the app would have them. Robolectric plays no real media: its media player is given a media info
 * for every source, so that a clip "plays".
 */
public abstract class AppTestBase {

    @BeforeClass
    public static void startApi() {
        if (System.getProperty("obrelin.api.url") == null) {
            System.setProperty("obrelin.api.url", ApiStandIn.start(0).baseUrl());
        }
    }

    @Before
    public void freshStart() throws Exception {
        for (Class<?> provider : new Class<?>[]{FeedServiceProvider.class, SecurityServiceProvider.class, UserServiceProvider.class}) {
            Field instance = provider.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** Lets what a test's last tap posted run (ButterKnife enables taps again through the main looper). */
    @After
    public void finishPostedWork() {
        ShadowLooper.idleMainLooper();
    }

    /** Starts the launcher activity that the manifest names, as the program's start does. */
    protected static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        return start(new Intent(main).setClassName(RuntimeEnvironment.getApplication(), launcher.activityInfo.name));
    }

    /** Starts the activity that the intent names, as the system would. */
    protected static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Scrolls the list to the row and lays it out, as a user's scroll would, and gives the row's view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the activity to start another one, and starts it. */
    protected static Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(started[0]);
    }

    /** Runs the main looper until the condition holds: the app's calls run on other threads and answer on the main one. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        ShadowLooper.idleMainLooper();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
