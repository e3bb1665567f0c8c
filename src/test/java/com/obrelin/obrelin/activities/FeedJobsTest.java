/*
 * Drives the clip feed end to end against the backend reached through network(). Each test builds
 * accounts and clips through the API data sources, opens the feed as a guest or a logged-in user,
 * and checks rows, paging, likes, follows, reports, sharing and the screens each tap starts. The
 * helpers chain: account gives a user's data source, post registers a clip and puts it live, list
 * takes a tab's RecyclerView from the pager adapter, and find walks that list, calling nextPage
 * whenever it runs past the loaded items. Server state is read back through clipOnServer and
 * followingOnServer and polled with waitUntil, because a tap does not wait for its request to
 * reach the server.
 */
package com.obrelin.obrelin.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelin.obrelin.AppTestBase;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.controls.MyClipRecyclerViewAdapter;
import com.obrelin.obrelin.data.entity.ClipDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputWrapperDto;
import com.obrelin.obrelin.data.entity.FeedDto;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.source.FeedDataSourceImpl;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;
import com.obrelin.obrelin.fragments.ShareSocialClipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Accounts are made fresh with newMail in each test, so likes and follows from one test do not
 * reach another's viewer. Only the seed user and the seed clip are shared, and every test that
 * likes or follows them turns the like or follow off again before it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest extends AppTestBase {

    /** Seed data: Tom (user 2) and his clip 2, "Cliffs from above", tagged sea and drone. */
    private static final int TOM = 2;
    private static final int TOM_CLIP = 2;

    /** The join prompt with that title is showing; "later" closes it. */
    private static void prompt(int title) {
        // Reads the latest dialog created, so it must be called right after the tap that should
        // open the prompt; any dialog made later would be the one checked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The title string is resolved from the application, because the shadow returns the title
        // as a CharSequence, which is then turned into text.
        assertEquals(RuntimeEnvironment.getApplication().getString(title), shadowOf(dialog).getTitle().toString());
        // The negative button closes the prompt, so the next tap starts with no dialog open;
        // callers then check that the guarded action did not happen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** An account made through the API, as its owner's phone would; gives the owner's data source. */
    private static UserDataSourceImpl account(String mail) throws Exception {
        // A separate bare activity acts as the owner's phone, giving a cache directory and an
        // anonymous token that do not depend on the activity under test.
        Activity phone = Robolectric.buildActivity(Activity.class).setup().get();
        FeedDataSourceImpl api = new FeedDataSourceImpl(network(), phone.getCacheDir(), anonymousToken(phone));
        // Blocks on the first emission so the account exists before the login below.
        api.register(mail, PASSWORD).toBlocking().first();
        // The login result becomes the credential of the returned data source, so every later call
        // through it acts as this user.
        return new UserDataSourceImpl(network(), phone.getCacheDir(), api.login(mail, PASSWORD).toBlocking().first());
    }

    private static int id(UserDataSourceImpl user) {
        // Blocks for the current user's own profile and reads its id.
        return user.me().toBlocking().first().getId();
    }

    /** Posts a clip as the app does (registered, then its encode task puts it live); gives its id. */
    private static int post(UserDataSourceImpl user) {
        ClipRegistrationInputDto clip = new ClipRegistrationInputDto();
        // nanoTime keeps the names and hashes distinct when several clips are posted in one run.
        clip.setName("Clip " + System.nanoTime());
        clip.setHash("hash" + System.nanoTime());
        // Width and height are passed as strings because the DTO's setters take strings; 1280x720
        // has a shorter side of 720.
        clip.setWidthHd("1280");
        clip.setHeightHd("720");
        ClipRegistrationInputWrapperDto wrapper = new ClipRegistrationInputWrapperDto();
        wrapper.setObrelin_api_clip_add_clip(clip);
        // Registration takes the wrapper and answers with the new clip, whose id is read here.
        int clipId = user.registerClip(wrapper).toBlocking().first().getClip().getId();
        // liveClip does for the registered clip what the encode task does, putting it live; the
        // feed tests then look for the clip by this id.
        liveClip(user, clipId);
        return clipId;
    }

    private static ClipDto clipOnServer(UserDataSourceImpl viewer, int clipId) {
        // The clip is read as the viewer sees it, so getIsLiked tells whether this viewer likes
        // it.
        return viewer.getClip(clipId).toBlocking().first().getClip();
    }

    private static int followingOnServer(UserDataSourceImpl viewer, int userId) {
        // The tests compare getIsFollowing with 1 for following and 0 for not.
        return viewer.getUserProfile(userId).toBlocking().first().getUsers().getIsFollowing();
    }

    /** The list of the Feed (0) or Followed (1) tab. */
    private static RecyclerView list(Activity feed, int tab) {
        // Reaches into the activity's pager adapter for the tab's fragment and then its view. The
        // cast requires a ClipsActivity, and the fragment's view must already exist.
        return (RecyclerView) ((ClipsActivity) feed).mClipsPagerAdapter.getItem(tab).getView().findViewById(R.id.clips_list);
    }

    private static FeedDto item(RecyclerView list, int position) {
        // Reads the adapter's data at the position rather than a bound view, so it also works for
        // rows that are not laid out.
        return ((MyClipRecyclerViewAdapter) list.getAdapter()).getFeedAtPosition(position);
    }

    /** Swipes down to the end of the list, as a user does, and waits for the page that loads. */
    private static void nextPage(RecyclerView list) throws Exception {
        // The loading spinner sits in the list's parent, next to the list.
        View spinner = ((View) list.getParent()).findViewById(R.id.clips_next_loading);
        row(list, 0);
        // A scroll far past any list length reaches the end in one step, which is what starts the
        // next page load.
        list.scrollBy(0, 1000000);
        // The spinner must show right after the scroll, so a page that never starts loading fails
        // here rather than in the wait.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The spinner hiding marks the end of the load; callers check the item count afterwards.
        waitUntil(() -> spinner.getVisibility() != View.VISIBLE);
    }

    /** The position of the first feed item that matches, paging on as a user scrolls until there is one. */
    private static int find(RecyclerView list, Predicate<FeedDto> wanted) throws Exception {
        // Waits for the first page, since an empty adapter would send the loop straight into
        // paging.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // The loop has no end condition: it leaves only by returning a match or by failing the
        // assertion when a page adds nothing.
        for (int i = 0; ; i++) {
            // Once index i is past the loaded items, one more page is loaded before item i is
            // tested.
            if (i == list.getAdapter().getItemCount()) {
                nextPage(list);
                // If paging added nothing, i is still out of range and the feed has ended without
                // a match. For example, with 21 items and no match, i reaches 21 and a page loads;
                // if the count stays 21, the test fails here.
                assertTrue("the feed ended", i < list.getAdapter().getItemCount());
            }
            // The predicate is tested on the items in order, each item once, so a predicate with
            // side effects sees every item up to the match.
            if (wanted.test(item(list, i))) {
                return i;
            }
        }
    }

    private static Predicate<FeedDto> clipRow(int clipId) {
        // The && checks the type first, so getClip is read only on newClip items.
        return item -> item.getType().equals("newClip") && item.getClip().getId() == clipId;
    }

    private static Predicate<FeedDto> type(String type) {
        return item -> item.getType().equals(type);
    }

    /** A view that only the row layout of the type has. */
    private static int viewOfRow(String type) {
        // newClip and featuredClip share one view id, and so do locationClips and aroundClips, so
        // this check cannot tell the two rows of a pair apart.
        switch (type) {
            case "newClip":
            case "featuredClip":
                return R.id.shareIco;
            case "missionWinner":
                return R.id.clip_winner_reward_value;
            case "featuredUser":
                return R.id.featured_user_follow;
            case "newUsers":
                return R.id.new_users_scroll;
            case "soldClips":
                return R.id.sold_clips_scroll;
            case "locationClips":
            case "aroundClips":
                return R.id.clip_location_text;
            default:
                // Any type not listed fails the test, so a row type added by the server shows up
                // here.
                throw new AssertionError("unknown row type " + type);
        }
    }

    @Test
    public void guestFeedDrawsEveryItemByItsRowType() throws Exception {
        RecyclerView list = list(guestFeed(), 0);
        Set<String> types = new HashSet<>();
        // The predicate gathers types as find walks the items and matches only when add succeeds
        // and the set reaches eight. A repeated type makes add return false, so find pages on
        // until eight distinct types have been loaded.
        find(list, item -> types.add(item.getType()) && types.size() == 8);

        // Covers every loaded item, including the pages that find loaded.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            FeedDto item = item(list, i);
            View row = row(list, i);
            // The item's type is the failure message, naming the row whose layout lacks the view.
            assertNotNull(item.getType(), row.findViewById(viewOfRow(item.getType())));
            // locationClips and aroundClips match here, since both end in Clips and are not
            // soldClips; they show a location name and a nested list with one tile per clip.
            if (item.getType().endsWith("Clips") && !item.getType().equals("soldClips")) {
                assertEquals(item.getLocation().getName(), text(row, R.id.clip_location_text));
                assertEquals(item.getClips().size(), ((RecyclerView) row.findViewById(R.id.clips_scroll)).getAdapter().getItemCount());
            }
            if (item.getType().equals("missionWinner")) {
                assertEquals("$" + item.getMission().getReward() / 100, text(row, R.id.clip_winner_reward_value));
            }
        }
    }

    @Test
    public void guestsGetTheJoinPromptToLikeFollowSeeFollowedAndPost() throws Exception {
        Activity feed = guestFeed();
        RecyclerView list = list(feed, 0);
        // The seed clip's row view is kept, and the later taps and checks use that same view.
        View clip = row(list, find(list, clipRow(TOM_CLIP)));
        click(clip, R.id.loveIco);
        // A guest's like must open the join prompt with this title; prompt also closes it.
        prompt(R.string.give_us_some_love);
        // After the prompt is dismissed, the heart must still be off, so the like did not apply.
        assertEquals(R.drawable.heart_icn_off, icon(clip, R.id.loveIco));
        click(clip, R.id.follow);
        prompt(R.string.follow_and_be_followed_);
        // Following from a featured-user card opens the same prompt as following from a clip row.
        click(row(list, find(list, type("featuredUser"))), R.id.featured_user_follow);
        prompt(R.string.follow_and_be_followed_);
        RecyclerView newUsers = (RecyclerView) row(list, find(list, type("newUsers"))).findViewById(R.id.new_users_scroll);
        // The first user in the new-users strip is used for following from the strip.
        click(row(newUsers, 0), R.id.follow);
        prompt(R.string.follow_and_be_followed_);

        // Child 0 of the TabLayout holds the tab views; child 1 of that is the Followed tab.
        View followedTab = ((LinearLayout) ((TabLayout) feed.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1);
        // Only a touch-down event is sent to the tab; the check below shows the pager stays on the
        // Feed tab behind the prompt.
        followedTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        prompt(R.string.follow_and_be_followed_);
        assertEquals(0, ((ClipsActivity) feed).mViewPager.getCurrentItem());

        // For a guest, the post button opens a different dialog, and its positive button leads to
        // sign-up.
        click(feed, R.id.fab);
        AlertDialog join = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(feed.getString(R.string.great_work), shadowOf(join).getTitle().toString());
        join.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting starts the register-or-login screen and finishes the feed.
        assertTrue(next(feed) instanceof RegisterOrLoginActivity);
        assertTrue(feed.isFinishing());
    }

    @Test
    public void feedAndFollowedPageOnAfterTheLastItemsIdAndOwnRowsHideFollow() throws Exception {
        UserDataSourceImpl poster = account(newMail());
        List<Integer> posted = new ArrayList<>();
        // Posts 21 clips, one more than the Followed tab's first page of 20. Inserting each id at
        // index 0 leaves posted in newest-first order.
        for (int i = 0; i < 21; i++) {
            posted.add(0, post(poster));
        }
        String mail = newMail();
        UserDataSourceImpl me = account(mail);
        // lastOrDefault(null) waits for the follow call to complete, even if it emits nothing.
        me.follow(id(poster)).toBlocking().lastOrDefault(null);
        // The viewer's own clip is posted last, so it is the newest clip of all.
        int mine = post(me);

        Activity feed = next(logIn(mail, PASSWORD));
        RecyclerView list = list(feed, 0);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // The feed opens with an aroundClips strip, then the viewer's own newest clip.
        assertEquals("aroundClips", item(list, 0).getType());
        assertEquals(mine, (int) item(list, 1).getClip().getId());
        int firstPage = list.getAdapter().getItemCount();
        assertEquals(21, firstPage);
        // Scrolling to the end appends a second page, which the next check requires to grow the
        // list.
        nextPage(list);
        assertTrue(list.getAdapter().getItemCount() > firstPage);
        // From index 2 on, ids must strictly fall, so a page that continues after the previous
        // page's last id keeps the order without repeats. Index 0 is left out because the leading
        // strip is not part of that order.
        for (int i = 2; i < list.getAdapter().getItemCount(); i++) {
            assertTrue(item(list, i).getId() < item(list, i - 1).getId());
        }
        // A row's follow button hides on one's own clips only, also when rows are reused while scrolling.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            // The loop starts at 1, which skips the strip at position 0.
            FeedDto item = item(list, i);
            if (item.getType().equals("newClip")) {
                // A row counts as the viewer's own when its user id equals the session user id
                // stored for the feed activity.
                boolean own = item.getUser().getId() == Session.getUserId(feed);
                // Own rows expect INVISIBLE, not GONE, and every other clip row expects a visible
                // follow button.
                assertEquals(own ? View.INVISIBLE : View.VISIBLE, row(list, i).findViewById(R.id.follow).getVisibility());
            }
        }

        ((TabLayout) feed.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView followed = list(feed, 1);
        // The Followed tab's first page holds exactly 20 items.
        waitUntil(() -> followed.getAdapter().getItemCount() == 20);
        nextPage(followed);
        // The poster's 21 clips, then their sign-up among the new users.
        assertEquals(22, followed.getAdapter().getItemCount());
        List<Integer> clips = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            clips.add(item(followed, i).getClip().getId());
        }
        // The followed poster's clips appear newest first, the same order in which posted was
        // built.
        assertEquals(posted, clips);
        assertEquals("newUsers", item(followed, 21).getType());

        click(feed, R.id.fab);
        // A logged-in user's post button opens the video album instead of the join dialog.
        started(feed, VideoAlbumActivity.class);
    }

    @Test
    public void clipRowLikesFollowsReportsAndOpensTheClipProfileAndLoves() throws Exception {
        String mail = newMail();
        UserDataSourceImpl me = account(mail);
        // The like count is read from the server before any tap, as the baseline for both
        // directions.
        int likes = clipOnServer(me, TOM_CLIP).getClipLikesCount();
        Activity feed = next(logIn(mail, PASSWORD));
        RecyclerView list = list(feed, 0);
        int position = find(list, clipRow(TOM_CLIP));

        click(row(list, position), R.id.loveIco);
        // The heart and the counter change at once; only afterwards does the wait check the
        // server.
        assertEquals(R.drawable.heart_icn_on, icon(row(list, position), R.id.loveIco));
        assertEquals("" + (likes + 1), text(row(list, position), R.id.loveCounter));
        // Both the viewer's own like flag and the total count must reach the server.
        waitUntil(() -> clipOnServer(me, TOM_CLIP).getIsLiked() == 1 && clipOnServer(me, TOM_CLIP).getClipLikesCount() == likes + 1);
        // A second tap undoes the like and restores the icon, the counter and the server, leaving
        // the seed clip as it was.
        click(row(list, position), R.id.loveIco);
        assertEquals(R.drawable.heart_icn_off, icon(row(list, position), R.id.loveIco));
        assertEquals("" + likes, text(row(list, position), R.id.loveCounter));
        waitUntil(() -> clipOnServer(me, TOM_CLIP).getIsLiked() == 0 && clipOnServer(me, TOM_CLIP).getClipLikesCount() == likes);

        // Tom has two clip rows; both follow suit.
        int other = find(list, item -> item.getType().equals("newClip") && item.getUser().getId() == TOM && item.getClip().getId() != TOM_CLIP);
        // For 1 then 0, the tap first follows the clip's owner and then unfollows. Both of that
        // owner's rows must show the new icon each time, and the server must agree, ending
        // unfollowed.
        for (int follows : new int[]{1, 0}) {
            click(row(list, position), R.id.follow);
            for (int p : new int[]{position, other}) {
                assertEquals(follows == 1 ? R.drawable.followicn_on : R.drawable.followicn_off, icon(row(list, p), R.id.follow));
            }
            // follows is a fresh effectively final variable in each iteration, so the lambda can
            // capture it.
            waitUntil(() -> followingOnServer(me, TOM) == follows);
        }

        // Item 0 of the more menu, then item 1 of the dialog that opens, sends a report; a dialog
        // titled with the thanks string ends it.
        click(row(list, position), R.id.moreIco);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The title can be null while waiting; adding it to an empty string turns it into text
        // instead of failing.
        waitUntil(() -> feed.getString(R.string.thanks).equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

        click(row(list, position), R.id.video);
        // Each tap must start its screen with the right id under the key that screen reads; the
        // key spelling differs between screens (clipid, userid, clipId).
        assertEquals(TOM_CLIP, started(feed, ClipActivity.class).getIntExtra("clipid", 0));
        click(row(list, position), R.id.new_clip_avatar);
        assertEquals(TOM, started(feed, UserProfileActivity.class).getIntExtra("userid", 0));
        click(row(list, position), R.id.loveCounter);
        assertEquals(TOM_CLIP, started(feed, ClipLovesActivity.class).getIntExtra("clipId", 0));
    }

    @Test
    public void stripsOpenTheirClipsCardsTheirListsAndNewUsersAreFollowed() throws Exception {
        String mail = newMail();
        UserDataSourceImpl me = account(mail);
        int myId = id(me);
        Activity feed = next(logIn(mail, PASSWORD));
        RecyclerView list = list(feed, 0);

        // Looks for a newUsers strip that holds someone other than the viewer: either more than
        // one user, or a single user who is not the viewer.
        int row = find(list, item -> item.getType().equals("newUsers") && (item.getUsers().size() > 1 || item.getUsers().get(0).getId() != myId));
        RecyclerView users = (RecyclerView) row(list, row).findViewById(R.id.new_users_scroll);
        // If the viewer is first in the strip, the second user is taken, otherwise the first; the
        // predicate above makes sure that user exists.
        int someone = item(list, row).getUsers().get(0).getId() == myId ? 1 : 0;
        int userId = item(list, row).getUsers().get(someone).getId();
        click(row(users, someone), R.id.new_user_avatar);
        assertEquals(userId, started(feed, UserProfileActivity.class).getIntExtra("userid", 0));
        click(row(users, someone), R.id.follow);
        assertEquals(R.drawable.followicn_on, icon(row(users, someone), R.id.follow));
        // The follow must reach the server, not only change the icon.
        waitUntil(() -> followingOnServer(me, userId) == 1);

        View card = row(list, find(list, type("featuredUser")));
        // find returns the same index as the line above, because the loaded items have not
        // changed.
        int featured = item(list, find(list, type("featuredUser"))).getUser().getId();
        // Each count on the featured-user card opens its list for that user, passed under userId.
        click(card, R.id.featured_user_followers_count);
        assertEquals(featured, started(feed, UserProfileFollowersActivity.class).getIntExtra("userId", 0));
        click(card, R.id.featured_user_following_count_key);
        assertEquals(featured, started(feed, UserProfileFollowingActivity.class).getIntExtra("userId", 0));
        click(card, R.id.featured_user_video_clips_count);
        assertEquals(featured, started(feed, UserProfileClipsActivity.class).getIntExtra("userId", 0));

        // soldClips uses its own inner list id, while the other two strips share clips_scroll.
        for (String strip : new String[]{"soldClips", "locationClips", "aroundClips"}) {
            int position = find(list, type(strip));
            RecyclerView clips = (RecyclerView) row(list, position).findViewById(strip.equals("soldClips") ? R.id.sold_clips_scroll : R.id.clips_scroll);
            click(row(clips, 0), R.id.video_frame);
            // The strip type is the failure message; tapping a strip's first tile must open that
            // clip.
            assertEquals(strip, (int) item(list, position).getClips().get(0).getId(), started(feed, ClipActivity.class).getIntExtra("clipid", 0));
        }
    }

    @Test
    public void clipScreenShowsTheClipLikesFollowsReportsSharesAndEditsOwnClips() throws Exception {
        String mail = newMail();
        UserDataSourceImpl me = account(mail);
        int mine = post(me);
        Activity feed = next(logIn(mail, PASSWORD));
        // Followed, for one who follows nobody, says so.
        TextView noFeed = (TextView) ((View) list(feed, 1).getParent()).findViewById(R.id.no_feed_info);
        // A new account follows no one, so the Followed tab shows its empty-state text instead of
        // rows.
        waitUntil(() -> noFeed.getVisibility() == View.VISIBLE);
        assertEquals(feed.getString(R.string.no_followed_users_clips_available), noFeed.getText().toString());

        RecyclerView list = list(feed, 0);
        click(row(list, find(list, clipRow(TOM_CLIP))), R.id.video);
        // The started intent is given to a new controller, so the lifecycle steps below can be
        // driven by hand.
        ActivityController<ClipActivity> screen = Robolectric.buildActivity(ClipActivity.class, started(feed, ClipActivity.class)).setup();
        ClipActivity clip = screen.get();
        View view = clip.getWindow().getDecorView();
        // The video frame turning INVISIBLE marks the clip as loaded; the progress bar must be
        // hidden by then as well.
        waitUntil(() -> view.findViewById(R.id.clipVideoFrame).getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, view.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Cliffs from above", text(view, R.id.clip_clip_title));
        ViewGroup details = (ViewGroup) clip.findViewById(R.id.clip_details);
        List<String> rows = new ArrayList<>();
        // Each details child has a key view and a value view, joined with a space into one string
        // per row.
        for (int i = 0; i < details.getChildCount(); i++) {
            rows.add(text(details.getChildAt(i), R.id.clip_details_element_key) + " " + text(details.getChildAt(i), R.id.clip_details_element_value));
        }
        // The details come in a fixed order (length, resolution, frame rate, codec, format) with
        // the seed clip's values; for example, a length of 41 seconds is shown as 00m 41s.
        assertEquals(Arrays.asList(clip.getString(R.string.clip_length) + " 00m 41s", clip.getString(R.string.clip_resolution) + " 1280x720",
                clip.getString(R.string.clip_framerate) + " 60.0", clip.getString(R.string.clip_codec) + " h264",
                clip.getString(R.string.clip_format) + " HD"), rows);
        assertEquals(clip.getString(R.string.hide_clip_details), text(view, R.id.show_hide_clip_details));
        // The toggle hides the details and swaps its label; a second tap restores both.
        click(clip, R.id.show_hide_clip_details);
        assertEquals(View.GONE, details.getVisibility());
        assertEquals(clip.getString(R.string.show_clip_details), text(view, R.id.show_hide_clip_details));
        click(clip, R.id.show_hide_clip_details);
        assertEquals(View.VISIBLE, details.getVisibility());

        // Back in view (e.g. from the loves list) it loads the clip again and shows its tags once.
        ViewGroup tags = (ViewGroup) clip.findViewById(R.id.tagview);
        // The first tag view is kept so that a rebuilt tag view can be told apart from the old
        // one.
        View firstTag = tags.getChildAt(0);
        screen.pause().stop();
        // Stopping and then restarting the controller takes the screen away and back, which
        // reloads the clip.
        screen.restart().start().resume();
        // Waits until the tags have been rebuilt: either a count other than 2 or a new first view.
        // The check of exactly 2 then fails if the reload added tags on top of the old ones.
        waitUntil(() -> tags.getChildCount() != 2 || tags.getChildAt(0) != firstTag);
        assertEquals(2, tags.getChildCount());
        // The tag text view's id comes from the tag view library's resources, not the app's.
        assertEquals("sea", text(tags.getChildAt(0), com.example.demo_cloud_tagview.R.id.tv_tag_item_contain));
        assertEquals("drone", text(tags.getChildAt(1), com.example.demo_cloud_tagview.R.id.tv_tag_item_contain));

        String loves = text(view, R.id.loveCounter);
        click(clip, R.id.loveIco);
        assertEquals(R.drawable.heart_icn_on, icon(view, R.id.loveIco));
        // The counter text is parsed as a number, and after the like it must be one higher.
        assertEquals("" + (Integer.parseInt(loves) + 1), text(view, R.id.loveCounter));
        waitUntil(() -> clipOnServer(me, TOM_CLIP).getIsLiked() == 1);
        click(clip, R.id.loveIco);
        // Waits for the server before reading the counter, so the unlike has settled.
        waitUntil(() -> clipOnServer(me, TOM_CLIP).getIsLiked() == 0);
        assertEquals(loves, text(view, R.id.loveCounter));
        click(clip, R.id.follow);
        assertEquals(R.drawable.followicn_on, icon(view, R.id.follow));
        waitUntil(() -> followingOnServer(me, TOM) == 1);
        click(clip, R.id.follow);
        waitUntil(() -> followingOnServer(me, TOM) == 0);

        click(clip, R.id.moreIco);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // In this dialog the report is sent with item 2, where the feed row used item 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitUntil(() -> clip.getString(R.string.thanks).equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

        click(clip, R.id.shareIco);
        // Runs pending fragment transactions so the dialog fragment can be found by its tag.
        clip.getFragmentManager().executePendingTransactions();
        assertTrue(clip.getFragmentManager().findFragmentByTag("dialog") instanceof ShareSocialClipDialog);
        click(clip, R.id.back);
        assertTrue(clip.isFinishing());

        // Opening the viewer's own clip shows the edit button and hides follow.
        click(row(list, find(list, clipRow(mine))), R.id.video);
        Activity own = next(feed);
        assertEquals(View.VISIBLE, own.findViewById(R.id.edit_clip).getVisibility());
        assertEquals(View.INVISIBLE, own.findViewById(R.id.follow).getVisibility());
        click(own, R.id.edit_clip);
        assertEquals(mine, started(own, ClipEditActivity.class).getIntExtra("clipid", 0));
    }

    @Test
    public void lovesListPagesTheLikersFollowsFromItsRowsAndOpensProfiles() throws Exception {
        UserDataSourceImpl poster = account(newMail());
        int loved = post(poster);
        int unloved = post(poster);
        List<Integer> likers = new ArrayList<>();
        // Eleven other accounts like the clip, each inserted at index 0. With the viewer's like
        // added last, likers holds 12 ids newest first, the viewer at index 0.
        for (int i = 0; i < 11; i++) {
            UserDataSourceImpl liker = account(newMail());
            liker.like(loved).toBlocking().lastOrDefault(null);
            likers.add(0, id(liker));
        }
        String mail = newMail();
        UserDataSourceImpl me = account(mail);
        me.like(loved).toBlocking().lastOrDefault(null);
        likers.add(0, id(me));

        Activity guestFeed = guestFeed();
        click(row(list(guestFeed, 0), find(list(guestFeed, 0), clipRow(loved))), R.id.loveCounter);
        RecyclerView guestLoves = (RecyclerView) next(guestFeed).findViewById(R.id.following_list);
        // The adapter is set only after the likers have loaded.
        waitUntil(() -> guestLoves.getAdapter() != null);
        click(row(guestLoves, 1), R.id.follow);
        prompt(R.string.follow_and_be_followed_);
        // After the guest closes the prompt, the follow icon is still off.
        assertEquals(R.drawable.followicn_off, icon(row(guestLoves, 1), R.id.follow));

        Activity feed = next(logIn(mail, PASSWORD));
        RecyclerView list = list(feed, 0);
        click(row(list, find(list, clipRow(loved))), R.id.loveCounter);
        Activity loves = next(feed);
        RecyclerView users = (RecyclerView) loves.findViewById(R.id.following_list);
        // The loves list's first page holds 10 likers.
        waitUntil(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 10);
        row(users, 0);
        // Scrolling to the end loads the remaining 2, making 12 in all.
        users.scrollBy(0, 1000000);
        waitUntil(() -> users.getAdapter().getItemCount() == 12);
        for (int i = 0; i < 12; i++) {
            View row = row(users, i);
            // Row 0 is the viewer's own like, so it hides its follow button; all the others show
            // it.
            assertEquals(i == 0 ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.follow).getVisibility());
            row.findViewById(R.id.user_profile_following_avatar).performClick();
            // Each avatar opens that liker's profile, in the same newest-first order as likers.
            assertEquals((int) likers.get(i), started(loves, UserProfileActivity.class).getIntExtra("userid", 0));
        }
        for (int follows : new int[]{1, 0}) {
            // Row 3's follow is turned on, then off, and the server must match each time.
            click(row(users, 3), R.id.follow);
            assertEquals(follows == 1 ? R.drawable.followicn_on : R.drawable.followicn_off, icon(row(users, 3), R.id.follow));
            waitUntil(() -> followingOnServer(me, likers.get(3)) == follows);
        }

        click(loves, R.id.back);
        assertTrue(loves.isFinishing());
        // A clip that no one likes opens a list that shows its empty-state text.
        click(row(list, find(list, clipRow(unloved))), R.id.loveCounter);
        TextView none = (TextView) next(feed).findViewById(R.id.no_following);
        waitUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(feed.getString(R.string.no_followers), none.getText().toString());
    }

    @Test
    public void shareDialogSharesTheClipLinkThroughAnAppForItOrAPlainSend() throws Exception {
        // Registers a component that answers plain-text SEND, so the share dialog finds an
        // installed app for the share_twitter option.
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        apps.addActivityIfNotPresent(twitter);
        IntentFilter sendText = new IntentFilter(Intent.ACTION_SEND);
        sendText.addCategory(Intent.CATEGORY_DEFAULT);
        sendText.addDataType("text/plain");
        apps.addIntentFilterForActivity(twitter, sendText);
        // The expected share text is the clip's link with fixed words around it.
        String text = "Watch my clip: https://www.clipshare.example/clip/" + TOM_CLIP + " Enjoy!";

        Activity feed = guestFeed();
        RecyclerView list = list(feed, 0);
        int position = find(list, clipRow(TOM_CLIP));
        click(row(list, position), R.id.shareIco);
        feed.getFragmentManager().executePendingTransactions();
        View dialog = ((ShareSocialClipDialog) feed.getFragmentManager().findFragmentByTag("dialog")).getView();
        assertNotNull(dialog.findViewById(R.id.share_frame));
        // With no app registered for it, the Instagram share option is GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.share_instagram).getVisibility());
        click(dialog, R.id.share_twitter);
        // That option sends the text straight to the registered component.
        Intent tweet = shadowOf(feed).getNextStartedActivity();
        assertEquals(twitter, tweet.getComponent());
        assertEquals(text, tweet.getStringExtra(Intent.EXTRA_TEXT));

        click(row(list, position), R.id.shareIco);
        feed.getFragmentManager().executePendingTransactions();
        click(((ShareSocialClipDialog) feed.getFragmentManager().findFragmentByTag("dialog")).getView(), R.id.share_other);
        Intent chooser = shadowOf(feed).getNextStartedActivity();
        // The share_other option wraps a SEND intent in a chooser, so the text is read from the
        // wrapped intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Sharing leaves the feed open.
        assertFalse(feed.isFinishing());
    }
}
