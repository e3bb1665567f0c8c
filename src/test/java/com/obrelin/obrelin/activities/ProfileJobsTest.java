/*
 * Robolectric tests that drive the app's profile screens end to end: each test calls startApp,
 * builds server data through account and registerClip, logs in or browses as a guest, then taps
 * views and checks both what the screens show and what the server holds afterwards. startApp must
 * run before account, because account reads the launcher's cache dir and the client token from the
 * two fields startApp sets. ownProfile, profileFromFeed and clipsList return a screen only once
 * its list is populated enough for the caller to work on it. Some tests point the
 * obrelin.storage.dir system property at a temp folder and grant storage permissions, then read
 * the uploaded images back from that folder. following, assertSize and failThenPage check the
 * server's follow list, decoded image dimensions, and that paging recovers after a lost network.
 */
package com.obrelin.obrelin.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.obrelin.obrelin.AppTestBase;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.controls.UserProfileClipsRecyclerViewAdapter;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputWrapperDto;
import com.obrelin.obrelin.data.entity.TokenDTO;
import com.obrelin.obrelin.data.entity.TokenLoginDTO;
import com.obrelin.obrelin.data.entity.UserDataDTO;
import com.obrelin.obrelin.data.entity.UserMeDTO;
import com.obrelin.obrelin.data.entity.UserProfileUpdateDTO;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.entity.UserProfileClipElements;
import com.obrelin.obrelin.domain.source.FeedDataSourceImpl;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a phone-sized screen, where the profile grids have room below their headers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProfileJobsTest extends AppTestBase {

    /** An account on the API stand-in, with its own user-token data source for setting things up. */
    private static class Account {
        /**
         * Set from the register response; used for follow calls, profile updates and to check the
         * user id extras the screens pass on.
         */
        int id;
        /**
         * A fresh address from newMail, so accounts never clash; every account shares PASSWORD for
         * logIn.
         */
        String mail;
        /**
         * Built with this account's login token, so all later setup for the account runs as that
         * user.
         */
        UserDataSourceImpl api;
    }

    /**
     * The launcher activity; its cache dir backs every data source that account creates.
     */
    private Activity entry;
    /**
     * Used only to build the FeedDataSourceImpl that registers and logs in new accounts, since
     * they have no token of their own yet.
     */
    private TokenDTO clientToken;

    /** The program's start: the launcher screen; and a client token for setting up accounts on the API. */
    private Activity startApp() throws Exception {
        // Stored in the field before anonymousToken runs, because both the token request and later
        // account calls need this activity.
        entry = launch();
        clientToken = anonymousToken(entry);
        return entry;
    }

    /** Registers an account through the API as the register screen does, with a name, a bio and live clips. */
    private Account account(String name, String bio, int clips) throws Exception {
        Account a = new Account();
        a.mail = newMail();
        // Runs on the client token, because the account does not exist yet.
        FeedDataSourceImpl feed = new FeedDataSourceImpl(network(), entry.getCacheDir(), clientToken);
        // toBlocking().first() waits for the register response; the id comes from its user.
        a.id = feed.register(a.mail, PASSWORD).toBlocking().first().getUser().getId();
        // Logging in returns the user token that the account's own data source needs.
        TokenLoginDTO token = feed.login(a.mail, PASSWORD).toBlocking().first();
        a.api = new UserDataSourceImpl(network(), entry.getCacheDir(), token);
        // With a null name the profile update is skipped entirely, so the bio is only ever set
        // together with a name.
        if (name != null) {
            UserProfileUpdateDTO profile = new UserProfileUpdateDTO();
            profile.getObrelin_api_user_profile().setName(name);
            profile.getObrelin_api_user_profile().setBio(bio);
            a.api.updateProfile(a.id, profile).toBlocking().first();
        }
        // Each clip is registered, then made live. For example, clips = 21 yields 21 live clips,
        // one more than the 20 that the tests expect on a grid's first page.
        for (int i = 0; i < clips; i++) {
            liveClip(a.api, registerClip(a));
        }
        return a;
    }

    /** Registers a clip as the posting screen does; it is not live until its encode task. */
    private static int registerClip(Account a) {
        ClipRegistrationInputWrapperDto clip = new ClipRegistrationInputWrapperDto();
        ClipRegistrationInputDto fields = new ClipRegistrationInputDto();
        // nanoTime keeps name and hash different on every call, even for clips registered back to
        // back.
        fields.setName("clip " + System.nanoTime());
        fields.setHash("h" + System.nanoTime());
        clip.setObrelin_api_clip_add_clip(fields);
        // Returns the server's clip id, which callers hand to liveClip or Session.
        return a.api.registerClip(clip).toBlocking().first().getClip().getId();
    }

    /** The own profile through the toolbar icon, once its first clip page is shown. */
    private Activity ownProfile(Activity feed) throws Exception {
        Activity profile = next(click(feed, R.id.profileIco));
        assertTrue(profile instanceof ProfileActivity);
        // Waits only for an adapter, not for items; callers wait for the item counts they need.
        waitUntil(() -> grid(profile).getAdapter() != null);
        return profile;
    }

    private static RecyclerView grid(Activity profile) {
        // ProfileActivity and UserProfileActivity are both read through this id, so one helper
        // serves the own and the other users' grids.
        return (RecyclerView) profile.findViewById(R.id.user_profile_clips);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownProfileShowsTheUserAndPagesTheGridAndOpensItsScreens() throws Exception {
        startApp();
        // 21 clips, so the first page shows 20 and a scroll must fetch the 21st.
        Account me = account(null, null, 21);
        // A second account follows this one, so the followers count should read 1.
        // firstOrDefault(null) does not throw if the follow call emits no item.
        account(null, null, 0).api.follow(me.id).toBlocking().firstOrDefault(null);
        UserProfileUpdateDTO photo = new UserProfileUpdateDTO();
        photo.getObrelin_api_user_profile().setName("Ann Own");
        photo.getObrelin_api_user_profile().setBio("Clips of the sea");
        // Points the profile photo at a local 60x40 picture filled with one colour.
        photo.getObrelin_api_user_profile().setProfilePhoto("file://" + png(60, 40, 0xff3366cc).getAbsolutePath());
        me.api.updateProfile(me.id, photo).toBlocking().first();

        // logIn and next give the feed, whose toolbar icon then opens the own profile.
        Activity profile = ownProfile(next(logIn(me.mail, PASSWORD)));
        // The grid's first page holds 20 of the 21 clips.
        waitUntil(() -> grid(profile).getAdapter().getItemCount() == 20);
        assertEquals("Ann Own", text(profile, R.id.user_profile_user_name));
        assertEquals(Session.getUserAlias(profile), text(profile, R.id.user_profile_user_alias));
        assertEquals("Clips of the sea", text(profile, R.id.user_profile_about));
        assertEquals("1", text(profile, R.id.user_profile_followers_value));
        assertEquals("0", text(profile, R.id.user_profile_followed_value));
        assertEquals("21", text(profile, R.id.user_profile_clips_value));
        // Scrolling to the end should load the second page, which holds the single remaining clip.
        scrollDown(grid(profile));
        waitUntil(() -> grid(profile).getAdapter().getItemCount() == 21);

        ImageView avatar = (ImageView) profile.findViewById(R.id.user_profile_avatar);
        // Waits until the avatar's bitmap is 40 px wide, the picture's shorter side, since the
        // drawable can be swapped in asynchronously.
        waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 40);
        Bitmap round = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // The top byte of the corner pixel is its alpha; zero means the corner is transparent, as
        // a rounded crop leaves it.
        assertEquals(0, round.getPixel(0, 0) >>> 24);
        // The centre pixel keeps the picture's fill colour.
        assertEquals(0xff3366cc, round.getPixel(20, 20));

        // Both the key label and the value open the followers list; this test taps the key here
        // and the values further on.
        click(profile, R.id.user_profile_followers_key);
        Intent followers = started(profile, UserProfileFollowersActivity.class);
        // The started intent must carry the profile's own id under "userId".
        assertEquals(me.id, followers.getIntExtra("userId", 0));
        click(profile, R.id.user_profile_followed_value);
        started(profile, UserProfileFollowingActivity.class);
        click(profile, R.id.user_profile_clips_value);
        started(profile, UserProfileClipsActivity.class);
        assertTrue(next(click(profile, R.id.settings)) instanceof SettingsActivity);
        // Opening the editor is expected to finish the profile screen, which the next assertion
        // checks.
        Activity edit = next(click(profile, R.id.edit));
        assertTrue(edit instanceof ProfileEditActivity);
        assertTrue(profile.isFinishing());

        // A profile started with a "toast" extra should show that text as a toast.
        start(new Intent(profile, ProfileActivity.class).putExtra("toast", "Clip sent"));
        assertEquals("Clip sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileFillsTheFormAndSavesFieldsAndScaledImagesThenReturnsAsAsked() throws Exception {
        // Uploaded images are written under this folder, which lets the test decode them
        // afterwards.
        File storage = Files.createTempDirectory("storage").toFile();
        System.setProperty("obrelin.storage.dir", storage.getPath());
        // Granted up front so picking from the library and saving images are not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startApp();
        Account me = account("Old Name", "Old bio", 0);
        Activity edit = next(click(ownProfile(next(logIn(me.mail, PASSWORD))), R.id.edit));
        assertTrue(edit instanceof ProfileEditActivity);
        // The form fills from the server asynchronously, so the first field is awaited before the
        // others are read.
        waitUntil(() -> text(edit, R.id.full_name).equals("Old Name"));
        assertEquals("Old bio", text(edit, R.id.about_me));

        type(edit, R.id.full_name, "New Name");
        type(edit, R.id.paypal_mail, "pay@example.com");
        type(edit, R.id.about_me, "New bio");
        // A 400x600 portrait avatar and a 1000x500 cover, so the scaled sizes checked below differ
        // from the sources.
        pickFromLibrary(edit, R.id.avatar, png(400, 600, 0xff228833));
        pickFromLibrary(edit, R.id.cover_photo, png(1000, 500, 0xff883322));
        click(edit, R.id.save);
        // Save shows a dialog while it works; the save is over once that dialog closes.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        UserMeDTO saved = me.api.me().toBlocking().first();
        assertEquals("New Name", saved.getName());
        assertEquals("pay@example.com", saved.getPaypal());
        assertEquals("New bio", saved.getBio());
        // Each bucket path is a string resource formatted with the user id.
        String avatar = edit.getString(R.string.user_avatar_bucket_url_suffix, me.id);
        String coverSmall = edit.getString(R.string.user_cover_photo_small_bucket_url_suffix, me.id);
        String coverLarge = edit.getString(R.string.user_cover_photo_large_bucket_url_suffix, me.id);
        // The saved URLs are the bucket's base URL followed by those paths.
        assertEquals("https://s3.amazonaws.com/obrelin-bucket/" + avatar, saved.getProfilePhoto());
        assertEquals("https://s3.amazonaws.com/obrelin-bucket/" + coverSmall, saved.getCoverPhoto());
        assertEquals("https://s3.amazonaws.com/obrelin-bucket/" + coverLarge, saved.getCoverPhotoLg());
        // The avatar becomes 300x300 from 400x600. Both covers keep the source's 2:1 ratio, and
        // the large one, at 1680x840, is bigger than the 1000x500 source.
        assertSize(new File(storage, "obrelin-bucket/" + avatar), 300, 300);
        assertSize(new File(storage, "obrelin-bucket/" + coverSmall), 750, 375);
        assertSize(new File(storage, "obrelin-bucket/" + coverLarge), 1680, 840);

        // Back from the editor should return to a profile that already shows the new fields.
        Activity profile = next(click(edit, R.id.back));
        assertTrue(profile instanceof ProfileActivity);
        waitUntil(() -> text(profile, R.id.user_profile_user_name).equals("New Name"));
        assertEquals("New bio", text(profile, R.id.user_profile_about));

        Activity settings = next(click(profile, R.id.settings));
        // Row 1 of the settings list opens the PayPal screen, which should show the address just
        // saved.
        row((RecyclerView) settings.findViewById(R.id.settings_list), 1).performClick();
        Activity paypal = next(settings);
        waitUntil(() -> text(paypal, R.id.paypal_mail).equals("pay@example.com"));
        paypal.onBackPressed();
        assertTrue(next(paypal) instanceof SettingsActivity);
        // Cleared so that later tests do not inherit the temp folder.
        System.clearProperty("obrelin.storage.dir");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileWaitsForTheProfileAndSavesTheFieldsWhenAnUploadFails() throws Exception {
        File storage = Files.createTempDirectory("storage").toFile();
        System.setProperty("obrelin.storage.dir", storage.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startApp();
        // Names and cover URLs are set straight through the API, so the test knows the old values
        // to compare against.
        Account me = account(null, null, 0);
        UserProfileUpdateDTO old = new UserProfileUpdateDTO();
        old.getObrelin_api_user_profile().setName("Old Name");
        old.getObrelin_api_user_profile().setCoverPhoto("https://example.com/old-small.jpg");
        old.getObrelin_api_user_profile().setCoverPhotoLg("https://example.com/old-large.jpg");
        me.api.updateProfile(me.id, old).toBlocking().first();
        Activity profile = ownProfile(next(logIn(me.mail, PASSWORD)));

        // The profile can't load: a tap on save waits for it.
        NetworkInfo connected = network().getActiveNetworkInfo();
        // A null active network info makes the device look offline before the editor opens, so its
        // profile request cannot finish.
        shadowOf(network()).setActiveNetworkInfo(null);
        Activity edit = next(click(profile, R.id.edit));
        type(edit, R.id.full_name, "New Name");
        click(edit, R.id.save);
        // Right after the tap, the latest dialog is not showing: save does not start its work.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        shadowOf(network()).setActiveNetworkInfo(connected);

        // The avatar's upload fails: the fields are saved all the same.
        Activity again = next(click(next(click(edit, R.id.back)), R.id.edit));
        waitUntil(() -> text(again, R.id.full_name).equals("Old Name"));
        // A directory is made at the avatar's upload path so that writing the avatar file there
        // fails; mkdirs returning true confirms the directory was created.
        assertTrue(new File(storage, "obrelin-bucket/" + again.getString(R.string.user_avatar_bucket_url_suffix, me.id)).mkdirs());
        type(again, R.id.full_name, "New Name");
        pickFromLibrary(again, R.id.avatar, png(400, 600, 0xff228833));
        click(again, R.id.save);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The toast only needs to start with the error text; more may follow it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(again.getString(R.string.error_sending_avatar)));
        // The name reaches the server even though the avatar failed.
        assertEquals("New Name", me.api.me().toBlocking().first().getName());

        // The small cover's upload fails: the cover keeps its old pair of pictures.
        assertTrue(new File(storage, "obrelin-bucket/" + again.getString(R.string.user_cover_photo_small_bucket_url_suffix, me.id)).mkdirs());
        pickFromLibrary(again, R.id.cover_photo, png(1000, 500, 0xff883322));
        click(again, R.id.save);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        UserMeDTO saved = me.api.me().toBlocking().first();
        // Both old URLs stay, including the large one whose upload could have succeeded, so the
        // two covers change only together.
        assertEquals("https://example.com/old-small.jpg", saved.getCoverPhoto());
        assertEquals("https://example.com/old-large.jpg", saved.getCoverPhotoLg());
        System.clearProperty("obrelin.storage.dir");
    }

    private static void assertSize(File image, int width, int height) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decodes only the header for its dimensions, with no pixels allocated.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(image)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // Compares "WxH" strings, so a failure shows both dimensions at once.
        assertEquals(width + "x" + height, bounds.outWidth + "x" + bounds.outHeight);
    }

    /** The newest clip row of the feed (after the clips around, if any); its avatar opens its owner's profile. */
    private Activity profileFromFeed(Activity feed, Account owner) throws Exception {
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.clips_list);
        // Waits for more than one row, since the newest clip row may come after other rows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        int position = 0;
        // Skips rows that have no new_clip_avatar view.
        while (row(list, position).findViewById(R.id.new_clip_avatar) == null) {
            position++;
        }
        row(list, position).findViewById(R.id.new_clip_avatar).performClick();
        Activity profile = next(feed);
        assertTrue(profile instanceof UserProfileActivity);
        // This screen reads the id from the lower-case "userid" extra, unlike the "userId" extra
        // sent to the followers screen.
        assertEquals(owner.id, profile.getIntent().getIntExtra("userid", 0));
        // Waits for at least one grid item so callers can read the header and counts.
        waitUntil(() -> grid(profile).getAdapter() != null && grid(profile).getAdapter().getItemCount() > 0);
        return profile;
    }

    private static int followIcon(Activity activity) {
        // The drawable resource id of the follow button, compared against followicn_on and
        // followicn_off.
        return icon(activity, R.id.user_profile_follow);
    }

    @Test
    public void anotherUsersProfileForAGuestShowsTheirDataAndGridAndTheJoinPrompts() throws Exception {
        startApp();
        Account fan = account(null, null, 0);
        Account tom = account("Tom Other", "Boats", 21);
        // Gives Tom exactly one follower, which the followers list below then shows.
        fan.api.follow(tom.id).toBlocking().firstOrDefault(null);
        Activity profile = profileFromFeed(guestFeed(), tom);

        assertEquals("Tom Other", text(profile, R.id.user_profile_user_name));
        assertEquals("Boats", text(profile, R.id.user_profile_about));
        assertEquals("1", text(profile, R.id.user_profile_followers_value));
        assertEquals("21", text(profile, R.id.user_profile_clips_value));
        // A guest sees the not-followed icon.
        assertEquals(R.drawable.followicn_off, followIcon(profile));
        waitUntil(() -> grid(profile).getAdapter().getItemCount() == 20);
        scrollDown(grid(profile));
        waitUntil(() -> grid(profile).getAdapter().getItemCount() == 21);

        click(profile, R.id.user_profile_follow);
        // A guest's follow tap opens a prompt; the negative button dismisses it and the icon stays
        // off.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(R.drawable.followicn_off, followIcon(profile));

        Activity followers = next(click(profile, R.id.user_profile_followers_value));
        RecyclerView list = (RecyclerView) followers.findViewById(R.id.following_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The follow button on a follower row gives the same prompt to a guest.
        row(list, 0).findViewById(R.id.follow).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(R.drawable.followicn_off, rowIcon(list, 0));
        row(list, 0).findViewById(R.id.follow).performClick();
        // Its positive button leads to the register-or-login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(next(followers) instanceof RegisterOrLoginActivity);
    }

    @Test
    public void anotherUsersProfileForAUserFollowsAndUnfollowsAndOpensTheirClipsAsAFeed() throws Exception {
        startApp();
        Account me = account(null, null, 0);
        Account tom = account("Tom Other", "Boats", 21);
        Activity feed = next(logIn(me.mail, PASSWORD));
        Activity profile = profileFromFeed(feed, tom);
        assertEquals(R.drawable.followicn_off, followIcon(profile));

        click(profile, R.id.user_profile_follow);
        // The icon flips as soon as the button is tapped, before the server is checked.
        assertEquals(R.drawable.followicn_on, followIcon(profile));
        // Then the server's follow list must hold only Tom.
        waitUntil(() -> following(me).equals(Collections.singletonList(tom.id)));
        Activity clips = next(click(profile, R.id.user_profile_clips_value));
        assertTrue(clips instanceof UserProfileClipsActivity);
        // The clips screen is told the viewer follows the owner through isFollowing = 1.
        assertEquals(1, clips.getIntent().getIntExtra("isFollowing", 0));
        // The toolbar header shows the clip owner's name.
        assertEquals("Tom Other", text(clips, R.id.toolbar_header));
        RecyclerView list = (RecyclerView) clips.findViewById(R.id.clips_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);

        // A second profile opened from the same feed reads the follow from the server and shows it
        // as on.
        Activity again = profileFromFeed(feed, tom);
        assertEquals(R.drawable.followicn_on, followIcon(again));
        click(again, R.id.user_profile_follow);
        assertEquals(R.drawable.followicn_off, followIcon(again));
        // Unfollowing empties the server list again.
        waitUntil(() -> following(me).isEmpty());
    }

    @Test
    public void clipsOfOneUserPagedAfterAnotherUsersClipsOpenedKeepTheirOwnUser() throws Exception {
        startApp();
        Account me = account(null, null, 0);
        Account bob = account("Bob Other", "Cars", 21);
        Account ann = account("Ann Other", "Boats", 21);
        // Bob follows Ann, so Ann's followers list holds exactly Bob.
        bob.api.follow(ann.id).toBlocking().firstOrDefault(null);
        Activity annProfile = profileFromFeed(next(logIn(me.mail, PASSWORD)), ann);
        // Ann's clips list is kept so it can be paged after Bob's clips screen has opened.
        RecyclerView annClips = clipsList(next(click(annProfile, R.id.user_profile_clips_value)));

        Activity followers = next(click(annProfile, R.id.user_profile_followers_value));
        RecyclerView list = (RecyclerView) followers.findViewById(R.id.following_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.user_profile_following_avatar).performClick();
        Activity bobProfile = next(followers);
        waitUntil(() -> grid(bobProfile).getAdapter() != null);
        // Bob's clips screen opens and loads its own first page.
        clipsList(next(click(bobProfile, R.id.user_profile_clips_value)));

        // Paging Ann's list afterwards must still fetch Ann's 21st clip, not one of Bob's.
        scrollDown(annClips);
        waitUntil(() -> annClips.getAdapter().getItemCount() == 21);
        assertEquals("Ann Other", text(row(annClips, 20), R.id.clipUserName));
    }

    /** The clips screen's list, once its first page is shown. */
    private static RecyclerView clipsList(Activity clips) throws Exception {
        RecyclerView list = (RecyclerView) clips.findViewById(R.id.clips_list);
        // 20 rows are one full first page.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        return list;
    }

    @Test
    public void followersAndFollowingPageByTenFollowFromARowAndOpenProfiles() throws Exception {
        startApp();
        Account me = account(null, null, 0);
        // Eleven fans, one more than the followers screen's page of ten.
        Account[] fans = new Account[11];
        for (int i = 0; i < fans.length; i++) {
            fans[i] = account("Fan " + i, "", 0);
            // Fans follow in index order, so fans[10] is the newest follower.
            fans[i].api.follow(me.id).toBlocking().firstOrDefault(null);
        }
        // The viewer follows only fans[1], giving one row with the icon on.
        me.api.follow(fans[1].id).toBlocking().firstOrDefault(null);
        Activity profile = ownProfile(next(logIn(me.mail, PASSWORD)));
        // Waits for the count to reach 11 before the list is opened.
        waitUntil(() -> text(profile, R.id.user_profile_followers_value).equals("11"));

        Activity followers = next(click(profile, R.id.user_profile_followers_value));
        RecyclerView list = (RecyclerView) followers.findViewById(R.id.following_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        scrollDown(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // Newest follower first: row i is fans[10 - i].
        assertEquals("Fan 0", text(row(list, 10), R.id.user_profile_following_user_name));
        // Row 9 is fans[1], the one followed; row 8 is fans[2], not followed.
        assertEquals(R.drawable.followicn_on, rowIcon(list, 9));
        assertEquals(R.drawable.followicn_off, rowIcon(list, 8));

        // Tapping row 8 follows fans[2] and tapping row 9 unfollows fans[1], so the server is left
        // following only fans[2].
        row(list, 8).findViewById(R.id.follow).performClick();
        row(list, 9).findViewById(R.id.follow).performClick();
        waitUntil(() -> following(me).equals(Collections.singletonList(fans[2].id)));

        // Row 10 is fans[0]; its avatar opens that fan's profile.
        row(list, 10).findViewById(R.id.user_profile_following_avatar).performClick();
        Activity fan0 = next(followers);
        assertEquals(fans[0].id, fan0.getIntent().getIntExtra("userid", 0));
        waitUntil(() -> grid(fan0).getAdapter() != null);
        // fans[0] has no followers, so the screen shows the no_following view with the
        // no_followers text.
        Activity noFollowers = next(click(fan0, R.id.user_profile_followers_key));
        waitUntil(() -> noFollowers.findViewById(R.id.no_following).getVisibility() == View.VISIBLE);
        assertEquals(noFollowers.getString(R.string.no_followers), text(noFollowers, R.id.no_following));

        // fans[0] follows only the logged-in user.
        Activity fan0Following = next(click(fan0, R.id.user_profile_followed_key));
        RecyclerView mine = (RecyclerView) fan0Following.findViewById(R.id.following_list);
        waitUntil(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        // The follow button is hidden on the row for the viewer's own account.
        assertEquals(View.INVISIBLE, row(mine, 0).findViewById(R.id.follow).getVisibility());
    }

    private static int rowIcon(RecyclerView list, int position) {
        // Reads the follow button's drawable id on one list row.
        return icon(row(list, position), R.id.follow);
    }

    /** The ids the account follows, as the server has them. */
    private static List<Integer> following(Account a) {
        List<Integer> ids = new ArrayList<>();
        // A single request is enough here, since no account in these tests follows more than one
        // user.
        for (UserDataDTO user : a.api.getUserFollowing(a.id, 0, 100).toBlocking().first().getUsers()) {
            ids.add(user.getId());
        }
        return ids;
    }

    @Test
    public void aPendingUploadShowsALoadingTileUntilTheServerListsItsClipAndScrolledPagesStay() throws Exception {
        startApp();
        // 21 live clips fill a first page of 20, with one left for the next page.
        Account me = account(null, null, 21);
        // Registered but not live, so the server does not list it yet.
        int pending = registerClip(me);
        String video = File.createTempFile("upload", ".mp4").getAbsolutePath();
        // As the upload service records its uploads; the one below the listed clips' ids is an old one.
        Session.setVideoUploadingElement(entry, pending, video);
        Session.setVideoUploadingElement(entry, 1, video);
        Activity profile = ownProfile(next(logIn(me.mail, PASSWORD)));
        RecyclerView.Adapter grid = grid(profile).getAdapter();
        // 21 items: the loading tile plus the first page of 20 clips.
        waitUntil(() -> grid.getItemCount() == 21);
        // The pending clip's tile sits first, as LOADING; the rows after it are NORMAL.
        assertEquals(UserProfileClipElements.Type.LOADING.ordinal(), grid.getItemViewType(0));
        assertEquals(UserProfileClipElements.Type.NORMAL.ordinal(), grid.getItemViewType(1));
        // After loading, Session holds no large thumbnail for the old id 1.
        assertEquals("", Session.getVideoTransferLargeThumbElement(profile, 1));
        row(grid(profile), 0).findViewById(R.id.video_frame).performClick();
        // Tapping the loading tile only shows the video_uploading toast.
        assertEquals(profile.getString(R.string.video_uploading), ShadowToast.getTextOfLatestToast());

        // The page scrolled to before the upload ends stays after it, and no clip is left out or shown twice.
        scrollDown(grid(profile));
        // 22 items: the tile plus all 21 live clips, after the second page.
        waitUntil(() -> grid.getItemCount() == 22);
        // The pending clip goes live, and the grid should swap its tile for a normal row.
        liveClip(me.api, pending);
        waitUntil(() -> grid.getItemViewType(0) == UserProfileClipElements.Type.NORMAL.ordinal());
        // Once the clip is listed, Session holds no large thumbnail for it either.
        assertEquals("", Session.getVideoTransferLargeThumbElement(profile, pending));
        Set<Integer> shown = new HashSet<>();
        for (UserProfileClipElements clip : ((UserProfileClipsRecyclerViewAdapter) grid).getValues()) {
            shown.add(clip.clipId);
        }
        // 22 distinct ids and 22 items mean no clip is missing or duplicated after the swap, with
        // both pages still shown.
        assertEquals(22, shown.size());
        assertEquals(22, grid.getItemCount());
    }

    @Test
    public void aFailedNextPageLeavesPagingOnInBothProfileGrids() throws Exception {
        startApp();
        Account me = account(null, null, 21);
        Account tom = account(null, null, 21);
        Activity feed = next(logIn(me.mail, PASSWORD));
        // Runs first on another user's profile, then on the own one opened from the same feed.
        failThenPage(profileFromFeed(feed, tom));
        failThenPage(ownProfile(feed));
    }

    /** The next page fails with no network; once it is back, the next scroll to the end loads it. */
    private void failThenPage(Activity profile) throws Exception {
        RecyclerView grid = grid(profile);
        // The progress bar is shown while a page loads.
        View progress = profile.findViewById(R.id.progress_bar);
        waitUntil(() -> grid.getAdapter().getItemCount() == 20);
        NetworkInfo connected = network().getActiveNetworkInfo();
        // Offline from here on, so the next page request fails.
        shadowOf(network()).setActiveNetworkInfo(null);
        scrollDown(grid);
        // The scroll starts loading at once, so the bar is visible immediately.
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The bar hides when the load fails.
        waitUntil(() -> progress.getVisibility() == View.GONE);
        shadowOf(network()).setActiveNetworkInfo(connected);
        // With the network back, another scroll reaches the end again and must load the 21st clip.
        scrollDown(grid);
        waitUntil(() -> grid.getAdapter().getItemCount() == 21);
    }
}
