package com.obrelin.obrelin.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazonaws.services.s3.AmazonS3Client;
import com.obrelin.fragments.image.ImageReplacerFragment;
import com.obrelin.obrelin.AppTestBase;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.data.entity.UserMeDTO;
import com.obrelin.obrelin.domain.entity.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestBase {

    /**
     * The view must already be laid out, since getLayout() is read. x is the midpoint between the
     * character's start and the next one's, and y is the middle of its line, both shifted by the
     * view's window position and padding. For example, with horizontals 100 and 110 at offset and
     * offset + 1, x is left + padding + 105. The offset must be below the text's length.
     */
    private static void tap(TextView view, int offset) {
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2;
        float y = at[1] + view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and are sent to the root view, so they go through the
        // window's normal touch path to the TextView.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
    }

    /** Held here, as the preferences hold their listeners weakly. */
    private SharedPreferences.OnSharedPreferenceChangeListener cutter;

    /**
     * Cuts the network when the app next writes its session, as a connection lost right after the answer it stores
     * would; gives the network it had.
     */
    private NetworkInfo cutNetworkOnNextSessionWrite() {
        // Read before the cut, so the caller can later restore the connection with
        // setActiveNetworkInfo.
        NetworkInfo connected = network().getActiveNetworkInfo();
        SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences("Session", 0);
        // Fires on a change to any key of the "Session" preferences and unregisters itself, so
        // only the first write after arming cuts the network.
        cutter = (prefs, key) -> {
            shadowOf(network()).setActiveNetworkInfo(null);
            prefs.unregisterOnSharedPreferenceChangeListener(cutter);
        };
        session.registerOnSharedPreferenceChangeListener(cutter);
        return connected;
    }

    /**
     * GraphicsMode NATIVE is set on this test only, and the tap helper depends on its text layout.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void termsLinksOnEntryAndRegisterScreensOpenTheirPageOncePerTap() throws Exception {
        Activity entry = launch();
        TextView terms = (TextView) entry.findViewById(R.id.log_reg_tnc_tv);
        String part1 = entry.getString(R.string.tools_login_n_register_tnc_links_part1);
        String agreement = entry.getString(R.string.tools_login_n_register_tnc_links_authors_agreement);
        String part2 = entry.getString(R.string.tools_login_n_register_tnc_links_part2);
        String tnc = entry.getString(R.string.tools_login_n_register_tnc_links_tnc);
        // The text is checked piece by piece, because the tap offsets below are computed from
        // these same pieces.
        assertEquals(part1 + agreement + " " + part2 + " " + tnc + " "
                + entry.getString(R.string.tools_login_n_register_tnc_links_part3), terms.getText().toString());

        // Aims at the middle of the agreement link. For example, with part1 of 10 characters and
        // the agreement of 20, the offset is 20.
        tap(terms, part1.length() + agreement.length() / 2);
        Intent page = shadowOf(entry).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith(entry.getString(R.string.authors_agreement_url)));
        // A second null read shows that one tap started exactly one page.
        assertNull(shadowOf(entry).getNextStartedActivity());

        // The 2 counts the two spaces before and after part2. With part1 10, agreement 20, part2 8
        // and tnc 6, the offset is 10 + 20 + 2 + 8 + 3 + 1 = 44, inside the tnc link.
        tap(terms, part1.length() + agreement.length() + 2 + part2.length() + tnc.length() / 2 + 1);
        assertTrue(shadowOf(entry).getNextStartedActivity().getDataString().endsWith(entry.getString(R.string.tnc_url)));
        assertNull(shadowOf(entry).getNextStartedActivity());

        // Offset 1 lies in part1, which is plain text, so nothing opens.
        tap(terms, 1);
        assertNull(shadowOf(entry).getNextStartedActivity());

        Activity register = next(click(entry, R.id.log_reg_register_btn));
        // The register screen builds its own terms text, so its part1 length is used. One
        // character past it is taken as inside the agreement link.
        tap((TextView) register.findViewById(R.id.log_reg_tnc_tv), register.getString(R.string.registration_tnc_links_part1).length() + 1);
        assertTrue(shadowOf(register).getNextStartedActivity().getDataString().endsWith(register.getString(R.string.authors_agreement_url)));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    /**
     * logIn gives the login screen, and next(...) opens the feed. A second launch then finds the
     * stored token and hands off to the feed.
     */
    @Test
    public void entryScreenGoesOnToTheFeedWithAStoredUserToken() throws Exception {
        Activity feed = logIn("maya@example.com", "maya-pass");
        assertTrue(next(feed) instanceof ClipsActivity);
        Activity again = launch();
        assertTrue(again.isFinishing());
        started(again, ClipsActivity.class);
    }

    @Test
    public void registerByMailThenStepTwoSavesAliasAndNameAndOpensTheFeed() throws Exception {
        String mail = newMail();
        Activity step2 = registerByMail(mail, PASSWORD);
        assertTrue(step2 instanceof RegisterSecondStepActivity);
        // Step two fills the user name with the alias the session already holds.
        assertEquals(Session.getUserAlias(step2), text(step2, R.id.username));
        assertFalse(Session.getUserAlias(step2).isEmpty());

        String alias = "alias" + System.nanoTime();
        type(step2, R.id.username, alias);
        type(step2, R.id.full_name, "Ann Example");
        assertTrue(next(click(step2, R.id.done)) instanceof ClipsActivity);

        // The saved values are read back from the API as the new user, not from the screen.
        UserMeDTO me = userApi().me().toBlocking().first();
        assertEquals(alias, me.getAlias());
        assertEquals("Ann Example", me.getName());
        assertEquals(alias, Session.getUserAlias(step2));
    }

    @Test
    public void stepTwoUploadsThePickedAvatarAndSavesItsLink() throws Exception {
        // Step two's avatar is picked from the library, as a 400 by 400 PNG.
        Activity step2 = registerByMail(newMail(), PASSWORD);
        shadowOf(step2.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickFromLibrary(step2, R.id.avatar, png(400, 400, 0));

        assertTrue(next(click(step2, R.id.done)) instanceof ClipsActivity);
        int id = Session.getUserId(step2);
        // The same formatted key names both the object in the S3 client's storage directory and
        // the public link saved on the profile.
        String key = String.format(step2.getString(R.string.user_avatar_bucket_url_suffix), id);
        assertTrue(new File(AmazonS3Client.getStorageDir(), "app-media-bucket/" + key).isFile());
        UserMeDTO me = userApi().me().toBlocking().first();
        assertEquals("https://s3.amazonaws.com/app-media-bucket/" + key, me.getProfilePhoto());
    }

    /**
     * Three phases share step two's intent. A photo's reading ends after its screen is destroyed.
     * A save ends after a recreate. An upload ends after a recreate. None may crash or open the
     * feed from a screen that is gone.
     */
    @Test
    public void stepTwoLeftWhileItsPhotoIsReadOrUploadedOrItsSaveIsUnderWayNeitherCrashesNorOpensTheFeed() throws Exception {
        Intent stepTwo = registerByMail(newMail(), PASSWORD).getIntent();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers a camera activity with an ACTION_IMAGE_CAPTURE filter, so that takePhoto finds
        // something to start.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);

        ActivityController<RegisterSecondStepActivity> photo = Robolectric.buildActivity(RegisterSecondStepActivity.class, stepTwo).setup();
        ImageReplacerFragment avatar = (ImageReplacerFragment) photo.get().getFragmentManager().findFragmentById(R.id.avatar);
        takePhoto(photo.get());
        // Destroyed right after the result arrives, so the photo is still being read when its
        // screen goes away.
        photo.pause().stop().destroy();
        waitUntil(() -> avatar.getPhoto() != null);

        ActivityController<RegisterSecondStepActivity> save = Robolectric.buildActivity(RegisterSecondStepActivity.class, stepTwo).setup();
        Activity left = save.get();
        type(left, R.id.full_name, "Ann Rotated");
        // performClick is called directly instead of click(...), so the main looper does not run
        // between the tap and the recreate.
        left.getWindow().getDecorView().findViewById(R.id.done).performClick();
        save.recreate();
        waitUntil(() -> "Ann Rotated".equals(userApi().me().toBlocking().first().getName()));
        // Keeps running the looper for a full second, unlike waitUntil, which stops as soon as its
        // condition holds, so late callbacks of the left screen still get to run.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
        assertNull(shadowOf(left).getNextStartedActivity());

        // Left while its photo uploads: the upload's end neither saves the profile nor opens the feed.
        ActivityController<RegisterSecondStepActivity> upload = Robolectric.buildActivity(RegisterSecondStepActivity.class, stepTwo).setup();
        Activity uploading = upload.get();
        ImageReplacerFragment picked = (ImageReplacerFragment) uploading.getFragmentManager().findFragmentById(R.id.avatar);
        takePhoto(uploading);
        waitUntil(() -> picked.getPhoto() != null);
        type(uploading, R.id.full_name, "Ann Uploading");
        uploading.getWindow().getDecorView().findViewById(R.id.done).performClick();
        upload.recreate();
        // The wait is longer here (1.5 s), which gives the upload time to end.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
        assertNull(shadowOf(uploading).getNextStartedActivity());
        // The name stays "Ann Rotated", so the save queued behind the upload never reached the
        // server.
        assertEquals("Ann Rotated", userApi().me().toBlocking().first().getName());
    }

    /** Takes the avatar's photo through the camera choice, as a camera app answers. */
    private static void takePhoto(Activity stepTwo) throws Exception {
        // Item 0 of the choice dialog is the camera.
        click(stepTwo, R.id.photo);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        Intent shot = shadowOf(stepTwo).getNextStartedActivity();
        File taken = png(400, 400, 0);
        // Moves the PNG to the path the app asked the camera to write, taken from EXTRA_OUTPUT.
        // The assert catches a rename that fails.
        assertTrue(taken.renameTo(new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())));
        // Answers with an empty intent, since the image is already at EXTRA_OUTPUT.
        shadowOf(stepTwo).receiveResult(shot, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void registeringAnEmailTwiceShowsTheServersMessage() throws Exception {
        Activity register = next(click(launch(), R.id.log_reg_register_btn));
        type(register, R.id.email, "maya@example.com");
        type(register, R.id.password, PASSWORD);
        click(register, R.id.register);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(register.isFinishing());

        type(register, R.id.email, newMail());
        // The second try uses a new address, and the network is cut when the app stores the
        // answer, so the app has to report request_failed.
        cutNetworkOnNextSessionWrite();
        click(register, R.id.register);
        // Waits for the second toast by count, because the first one's text is still the latest
        // until then.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(register.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void logInByMailOpensTheFeedWithIdAndAliasInSession() throws Exception {
        Activity login = logIn("maya@example.com", "maya-pass");
        assertTrue(next(login) instanceof ClipsActivity);
        assertTrue(Session.getUserId(login) > 0);
        assertEquals("maya", Session.getUserAlias(login));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        Activity login = logIn("maya@example.com", "wrong");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertFalse(login.isFinishing());
        assertFalse(Session.isUserTokenSet(login));
    }

    @Test
    public void aLoginFailingMidwayTellsTheUserKeepsNoTokenAndTheNextLoginGetsItsOwnProfile() throws Exception {
        Activity login = next(click(launch(), R.id.log_reg_member_link_tv));
        type(login, R.id.email, "maya@example.com");
        type(login, R.id.password, "maya-pass");
        NetworkInfo connected = network().getActiveNetworkInfo();
        // With no active network, the login fails at once. The progress dialog must then be hidden
        // again.
        shadowOf(network()).setActiveNetworkInfo(null);
        click(login, R.id.login);
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(login.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());

        shadowOf(network()).setActiveNetworkInfo(connected);
        anonymousToken(login);
        // Here the request itself succeeds and only the storing step loses the network, and no
        // user token may remain afterwards.
        cutNetworkOnNextSessionWrite();
        click(login, R.id.login);
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(login.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(Session.isUserTokenSet(login));

        shadowOf(network()).setActiveNetworkInfo(connected);
        type(login, R.id.email, "tom@example.com");
        type(login, R.id.password, "tom-pass");
        // A later login as another user succeeds, and the alias "tomv" shows its own profile was
        // loaded.
        assertTrue(next(click(login, R.id.login)) instanceof ClipsActivity);
        assertEquals("tomv", Session.getUserAlias(login));
    }

    @Test
    public void facebookLoginExchangesTheTokenAndOpensTheFeed() throws Exception {
        Activity entry = launch();
        Activity feed = next(click(entry, R.id.log_reg_login_fb_btn));
        assertTrue(feed instanceof ClipsActivity);
        assertTrue(Session.isUserTokenSet(entry));
        assertTrue(Session.getUserId(entry) > 0);
    }

    @Test
    public void settingsListsItsRowsAndSignOutClearsTheUser() throws Exception {
        Activity login = logIn("maya@example.com", "maya-pass");
        Activity profile = next(click(next(login), R.id.profileIco));
        assertTrue(profile instanceof ProfileActivity);
        Activity settings = next(click(profile, R.id.settings));
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.settings_list);
        // Nine rows, indexed below: 1 edits the profile, 2 signs out, 4 to 6 open the agreement,
        // terms and privacy pages, and 8 writes a mail.
        assertEquals(9, list.getAdapter().getItemCount());

        row(list, 8).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        // The started intent is a chooser, and the ACTION_SEND it wraps is held in EXTRA_INTENT.
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(settings.getString(R.string.contact_mail), send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        String[] pages = {settings.getString(R.string.authors_agreement_url), settings.getString(R.string.tnc_url),
                settings.getString(R.string.privacy_policy_url)};
        for (int i = 0; i < pages.length; i++) {
            row(list, 4 + i).performClick();
            assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().endsWith(pages[i]));
        }

        row(list, 1).performClick();
        Activity editor = next(settings);
        assertTrue(editor instanceof ProfileEditActivity);
        // Back from the editor starts settings again, which next(...) waits for.
        editor.onBackPressed();
        assertTrue(next(editor) instanceof SettingsActivity);

        row(list, 2).performClick();
        // Sign-out clears the token and sets the id back to USER_NOT_LOGGED before the entry
        // screen opens.
        assertFalse(Session.isUserTokenSet(settings));
        assertEquals(Session.USER_NOT_LOGGED, Session.getUserId(settings));
        assertTrue(next(settings) instanceof RegisterOrLoginActivity);
    }

    @Test
    public void toolbarGivesGuestsTheJoinPromptAndUsersTheirScreens() throws Exception {
        Activity guestFeed = guestFeed();
        assertEquals(R.drawable.feedicn_on, icon(guestFeed, R.id.homeIco));
        // A guest's bell opens a join prompt. Its positive button leads to the entry screen.
        click(guestFeed, R.id.bellIco);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(next(guestFeed) instanceof RegisterOrLoginActivity);

        // The missions icon opens missions for a guest as well.
        assertTrue(next(click(guestFeed(), R.id.missionIco)) instanceof MissionsActivity);

        Activity feed = next(logIn("maya@example.com", "maya-pass"));
        assertTrue(next(click(feed, R.id.bellIco)) instanceof NotificationsActivity);
    }

    @Test
    public void progressStripShowsAnUploadUnderWayAndNothingWithoutOne() throws Exception {
        Activity missions = next(click(guestFeed(), R.id.missionIco));
        View strip = ((ViewGroup) missions.findViewById(R.id.progress_container)).getChildAt(0);
        assertNotEquals(View.VISIBLE, strip.getVisibility());

        // Writes 40 percent for an upload into the session. A missions screen started afterwards,
        // by going home and back, then shows the strip with that value.
        Session.setVideoTransferProgressElement(missions, "clip-hash", 40);
        missions = next(click(next(click(missions, R.id.homeIco)), R.id.missionIco));
        strip = ((ViewGroup) missions.findViewById(R.id.progress_container)).getChildAt(0);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(text(strip, R.id.transcode_progress_text).contains("40"));
    }

    @Test
    public void screensRecreatedByARotationKeepOneOfEachFragment() throws Exception {
        next(logIn("maya@example.com", "maya-pass"));
        Context app = RuntimeEnvironment.getApplication();
        int progress = R.id.progress_container;
        // Each row holds an intent, then the ids of containers that must hold exactly one child
        // after a recreate. A second child would mean a fragment was added again.
        Object[][] screens = {{new Intent(app, SettingsActivity.class), progress}, {new Intent(app, MissionsActivity.class), progress},
                {new Intent(app, NotificationsActivity.class), progress}, {new Intent(app, ClipsActivity.class), progress},
                {new Intent(app, UserProfileClipsActivity.class).putExtra("userId", Session.getUserId(app)), progress, R.id.container},
                {new Intent(app, ProfileEditActivity.class), progress, R.id.avatar, R.id.cover_photo},
                {new Intent(app, RegisterSecondStepActivity.class), R.id.avatar},
                {new Intent(app, ActorAddQuestionActivity.class).putExtra("videoUri", "file:///clip.mp4")
                        .putExtra("videoWidth", "720").putExtra("videoHeight", "1280"), progress}};
        for (Object[] screen : screens) {
            Intent intent = (Intent) screen[0];
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() followed by recreate() is how the rotation is simulated.
            Activity rotated = Robolectric.buildActivity(type, intent).setup().recreate().get();
            ShadowLooper.idleMainLooper();
            for (int i = 1; i < screen.length; i++) {
                // The class name is the assert's message, so a failure names the screen.
                assertEquals(type.getName(), 1, ((ViewGroup) rotated.findViewById((Integer) screen[i])).getChildCount());
            }
            if (rotated instanceof ActorAddQuestionActivity) {
                // Besides its progress strip, this screen must keep two children in its main
                // container. Tapping why_i_need_perm shows the second one.
                ViewGroup main = (ViewGroup) rotated.findViewById(R.id.main_container);
                assertEquals(2, main.getChildCount());
                click(rotated, R.id.why_i_need_perm);
                assertEquals(View.VISIBLE, main.getChildAt(1).getVisibility());
            }
        }
    }
}
