package com.obrelin.obrelin;

import com.obrelin.obrelin.activities.LoginActivity;
import com.obrelin.obrelin.activities.RegisterActivity;
import com.obrelin.obrelin.data.entity.ClipIdDto;
import com.obrelin.obrelin.data.entity.TokenDTO;
import com.obrelin.obrelin.data.network.provider.FeedServiceProvider;
import com.obrelin.obrelin.data.network.provider.SecurityServiceProvider;
import com.obrelin.obrelin.data.network.provider.UserServiceProvider;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.entity.TokenListener;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;
import com.obrelin.stubs.ApiStandIn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of every test and of the start: the API stand-in runs once per JVM on this machine and the
 * app's base-URL setting points at it; before each test the app's service singletons are cleared, as a fresh
 * start of the app would have them. Robolectric plays no real media: its media player is given a media info
 * for every source, so that a clip "plays". Below them, the steps the tests share: taps, typing, logging in and the like.
 */
public abstract class AppTestBase {

    /** The password of the accounts the tests make. */
    protected static final String PASSWORD = "secret1";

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

    /** Taps the view and lets the main looper run, as between a user's taps (ButterKnife enables taps again only then). */
    protected static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the activity's view as {@link #click(View, int)} does, and gives the activity. */
    protected static Activity click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
        return activity;
    }

    /** Types the text into the EditText, as a user's typing leaves it. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text the TextView shows. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text the activity's TextView shows. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The resource id of the drawable the ImageView (or ImageButton) shows. */
    protected static int icon(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The resource id of the drawable the activity's ImageView (or ImageButton) shows. */
    protected static int icon(Activity activity, int id) {
        return icon(activity.getWindow().getDecorView(), id);
    }

    /** The texts of the tags the activity's TagView shows. */
    protected static List<String> tagTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (Tag tag : ((TagView) activity.findViewById(R.id.tagview)).getTags()) {
            texts.add(tag.text);
        }
        return texts;
    }

    /** The intent the activity started next, which must be for that screen. */
    protected static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Scrolls the list from its top down to its end, as a user's fling does. */
    protected static void scrollDown(RecyclerView list) {
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }

    /** A new, unique e-mail address. */
    protected static String newMail() {
        return "user" + System.nanoTime() + "@example.com";
    }

    /** The feed of a guest: back on the entry screen. */
    protected static Activity guestFeed() throws Exception {
        Activity entry = launch();
        entry.onBackPressed();
        return next(entry);
    }

    /** Logs in by e-mail through the entry and login screens and gives the login screen (next(...) gives the feed). */
    protected static Activity logIn(String mail, String password) throws Exception {
        Activity login = next(click(launch(), R.id.log_reg_member_link_tv));
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.email, mail);
        type(login, R.id.password, password);
        return click(login, R.id.login);
    }

    /** Registers by e-mail through the entry and register screens and gives step 2. */
    protected static Activity registerByMail(String mail, String password) throws Exception {
        Activity register = next(click(launch(), R.id.log_reg_register_btn));
        assertTrue(register instanceof RegisterActivity);
        type(register, R.id.email, mail);
        type(register, R.id.password, password);
        return next(click(register, R.id.register));
    }

    /** The app's connectivity manager, as its data sources are given it. */
    protected static ConnectivityManager network() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The client token the app gets from the API before anyone logs in, got as the app gets it. */
    protected static TokenDTO anonymousToken(Activity activity) throws Exception {
        AtomicReference<TokenDTO> token = new AtomicReference<>();
        Session.getAnonymousToken(activity, network(), new TokenListener() {
            @Override
            public void onTokenReceived(TokenDTO tokenDTO) {
                token.set(tokenDTO);
            }

            @Override
            public void onTokenError(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        waitUntil(() -> token.get() != null);
        return token.get();
    }

    /** The API as the logged-in user: a data source with the session's user token. */
    protected static UserDataSourceImpl userApi() {
        Context app = RuntimeEnvironment.getApplication();
        return new UserDataSourceImpl(network(), app.getCacheDir(), Session.getUserToken(app));
    }

    /** The encode task the upload service asks for: the owner's registered clip goes live. */
    protected static void liveClip(UserDataSourceImpl owner, int clipId) {
        ClipIdDto task = new ClipIdDto();
        task.setClipId(clipId);
        owner.tasksComplexes(task).toBlocking().first();
    }

    /** Writes a small PNG of the given size and colour and returns it. */
    protected static File png(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("picked", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the picture in the container, chooses the library and answers the pick with the image, as the system does. */
    protected static void pickFromLibrary(Activity activity, int container, File image) {
        click(activity.findViewById(container), R.id.photo);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ShadowLooper.idleMainLooper();
    }
}
