/*
 * Robolectric tests drive the clip edit screen and its actor editor against a live backend,
 * reached through the feed and user data sources. Each test first builds server state with
 * newUserWithClip, which registers and logs in a new user, creates tags, registers a clip, makes
 * it live and can link two actors. It then reaches the edit screen through the real UI path in
 * openEdit, acts on views and dialogs, and checks both the screen and the clip as serverClip
 * returns it. newUserWithClip sets the fields that openEdit, users(), serverClip() and inFeed()
 * read, so it must run first. A lost network is simulated by setting the shadow connectivity
 * manager's active network info to null and later restoring it.
 */
package com.obrelin.obrelin.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obrelin.obrelin.AppTestBase;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.data.entity.ApiActorsPostInDto;
import com.obrelin.obrelin.data.entity.ApiActorsPostInWrapperDto;
import com.obrelin.obrelin.data.entity.ClipDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputWrapperDto;
import com.obrelin.obrelin.data.entity.FeedDto;
import com.obrelin.obrelin.data.entity.TagNameDto;
import com.obrelin.obrelin.data.entity.TagNameWrapperDto;
import com.obrelin.obrelin.data.entity.TokenLoginDTO;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.source.FeedDataSourceImpl;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;
import com.obrelin.obrelin.fragments.ShareSocialClipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;
import retrofit2.adapter.rxjava.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Running under Robolectric puts activity lifecycles, dialogs, toasts and content providers in the
 * JVM as shadows; helpers such as next, click, type, text, row and waitUntil come from
 * AppTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipEditJobsTest extends AppTestBase {

    /** The seed's approved actor, whom the app finds by mail. */
    private static final String RAVI_MAIL = "ravi@example.com";

    /**
     * The new user's login mail, set by newUserWithClip and typed by openEdit on the login screen.
     */
    private String mail;
    /**
     * Server id of the clip under test; serverClip, inFeed and the expected request texts and
     * approve links all depend on it.
     */
    private int clipId;
    /**
     * Login result of the new user; users() passes it to every user data source it builds, so tag,
     * clip and actor calls run as this user.
     */
    private TokenLoginDTO owner;
    /** The clip's actors as the app links them: the approved seed actor, then a new one still pending. */
    private int raviId;
    private int piaId;
    /**
     * Mail of the pending actor, expected as the recipient of the resend-by-mail intent.
     */
    private String piaMail;
    /**
     * Hash sent when the pending actor is added; it must reappear in the SMS text and in the
     * approve link.
     */
    private String piaHash;

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A new source is built on each call with the owner as it is at that moment, so it should be
     * called only after newUserWithClip has logged in.
     */
    private UserDataSourceImpl users() {
        return new UserDataSourceImpl(network(), app().getCacheDir(), owner);
    }

    /**
     * Built with the anonymous token rather than the owner's, so serverClip and inFeed read the
     * clip as a public reader would.
     */
    private FeedDataSourceImpl feed() {
        return new FeedDataSourceImpl(network(), app().getCacheDir(), Session.getAnonymousToken(app()));
    }

    private ClipDto serverClip() {
        // Blocks on the first emission; when the server no longer has the clip, the call throws
        // HttpException, which the delete test expects with code 404.
        return feed().getClip(clipId).toBlocking().first().getClip();
    }

    /**
     * A new user with one live clip titled "Old title" with the given tags: registered with POST /api/clips and made
     * live by the encode task, as the post screen and the upload service do; withActors links the actors as the
     * actor screen does (the approved seed actor found by mail, and a new one).
     */
    private void newUserWithClip(boolean withActors, String... tagNames) throws Exception {
        // No user exists yet, so registration and login go through a source holding the anonymous
        // token of a launched app.
        FeedDataSourceImpl feed = new FeedDataSourceImpl(network(), app().getCacheDir(), anonymousToken(launch()));
        mail = newMail();
        int userId = feed.register(mail, PASSWORD).toBlocking().first().getUser().getId();
        owner = feed.login(mail, PASSWORD).toBlocking().first();
        List<Integer> tags = new ArrayList<>();
        // Each name becomes a new server tag and its id is kept in argument order, which the tests
        // later expect as the order on screen and in the tags text.
        for (String name : tagNames) {
            tags.add(users().registerTag(new TagNameWrapperDto(new TagNameDto(name))).toBlocking().first().getTag().getId());
        }
        ClipRegistrationInputDto in = new ClipRegistrationInputDto();
        in.setName("Old title");
        // nanoTime keeps each clip's hash distinct when several tests run in one process.
        in.setHash("clip" + System.nanoTime());
        in.setWidthHd("1280");
        in.setHeightHd("720");
        in.setFormatHd("HD");
        in.setCodecHd("h264");
        in.setFrameRateHd("30");
        in.setLength("12");
        in.setIsRaw("0");
        in.setLatitude("-77.85");
        in.setLongitude("166.67");
        in.setLocation("");
        in.setDevice("Pixel 3");
        in.setUser("" + userId);
        in.setActive("0");
        in.setTags(tags);
        ClipRegistrationInputWrapperDto wrapper = new ClipRegistrationInputWrapperDto();
        wrapper.setObrelin_api_clip_add_clip(in);
        // The id of the registered clip becomes clipId, which liveClip and every later lookup use.
        clipId = users().registerClip(wrapper).toBlocking().first().getClip().getId();
        liveClip(users(), clipId);
        if (withActors) {
            // Takes the first actor the server returns for the seed mail.
            raviId = users().getActorByMail(RAVI_MAIL).toBlocking().first().getActors().get(0).getId();
            piaMail = newMail();
            piaHash = "hash" + System.nanoTime();
            piaId = users().addActor(new ApiActorsPostInWrapperDto(new ApiActorsPostInDto(piaHash, "Pia Pending", piaMail, "+15550199")))
                    .toBlocking().first().getActor().getId();
            // The same wrapper is reused, so the update resends every registered field along with
            // the actor ids in the order Ravi, Pia, which later tests expect back from the server.
            in.setActors(Arrays.asList(raviId, piaId));
            in.setActive(null);
            users().updateClip(clipId, wrapper).toBlocking().first();
        }
    }

    /** Logs in through the login screen, then own profile, the clip, and edit: the edit screen with its clip loaded. */
    private ClipEditActivity openEdit() throws Exception {
        // Each next call takes the activity the previous screen started: login leads to the feed,
        // then to the profile, the clip and the edit screen.
        Activity feed = next(logIn(mail, PASSWORD));
        Activity profile = next(click(feed, R.id.profileIco));
        RecyclerView clips = (RecyclerView) profile.findViewById(R.id.user_profile_clips);
        // The profile's clip list fills asynchronously; tapping row 0 before the adapter has an
        // item would find no view.
        waitUntil(() -> clips.getAdapter() != null && clips.getAdapter().getItemCount() > 0);
        row(clips, 0).findViewById(R.id.video_frame).performClick();
        Activity clip = next(profile);
        // The clip screen's edit button is clicked only once it is visible.
        waitUntil(() -> clip.findViewById(R.id.edit_clip).getVisibility() == View.VISIBLE);
        ClipEditActivity edit = (ClipEditActivity) next(click(clip, R.id.edit_clip));
        // A non-empty title shows the edit screen has finished loading its clip.
        waitUntil(() -> title(edit).length() > 0);
        return edit;
    }

    private static String title(Activity edit) {
        return text(edit, R.id.clip_clip_title);
    }

    private static TagView tagView(Activity edit) {
        return (TagView) edit.findViewById(R.id.tagview);
    }

    /**
     * The ids held by the tag views, in display order, so they can be compared with the server's
     * tag list.
     */
    private static List<Integer> tagIds(Activity edit) {
        List<Integer> ids = new ArrayList<>();
        for (Tag tag : tagView(edit).getTags()) {
            ids.add(tag.id);
        }
        return ids;
    }

    /** Types a tag and presses Enter, and waits for its id to be looked up or created. */
    private static void addTag(Activity edit, String name) throws Exception {
        type(edit, R.id.tag, name);
        // Enter submits the typed tag; the wait then finds its position by text, and an id of 0
        // means the lookup or creation has not returned yet.
        edit.findViewById(R.id.tag).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        int index = tagTexts(edit).indexOf(name);
        waitUntil(() -> tagView(edit).getTags().get(index).id != 0);
    }

    private static ViewGroup actorRows(Activity edit) {
        return (ViewGroup) edit.findViewById(R.id.clip_edit_actors);
    }

    /** The actor rows as "name: status". */
    private static List<String> actorTexts(Activity edit) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < actorRows(edit).getChildCount(); i++) {
            View row = actorRows(edit).getChildAt(i);
            texts.add(text(row, R.id.actor_name) + ": " + text(row, R.id.actor_status));
        }
        return texts;
    }

    /** "Approved on" and the date of the seed's approved actor, as the server gives it. */
    private String approvedRavi(Activity edit) {
        // Only the first ten characters of modifiedAt are kept after the approved_on text,
        // matching what an approved row shows.
        String modifiedAt = users().getActorByMail(RAVI_MAIL).toBlocking().first().getActors().get(0).getModifiedAt();
        return edit.getString(R.string.approved_on) + " " + modifiedAt.substring(0, 10);
    }

    private static void saved(Activity activity) throws Exception {
        // A save is confirmed only by the clip_updated toast, so the test polls until it appears.
        waitUntil(() -> activity.getString(R.string.clip_updated).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The clip's fields that no edit changes, as the server has them. */
    private static List<Object> unchangedFields(ClipDto c) {
        // Comparing these lists before and after a save shows that the save resent the loaded
        // values rather than changing or blanking them.
        return Arrays.asList(c.getHash(), c.getWidthHd(), c.getHeightHd(), c.getWidthHdPlus(), c.getHeightHdPlus(),
                c.getFormatHd(), c.getCodecHd(), c.getFrameRateHd(), c.getLength(), c.getIsRaw(),
                c.getLatitude(), c.getLongitude(), c.getLocation(), c.getDevice(), c.getUser(), c.getSizeHd());
    }

    /** The screen goes out of view and comes back, as when the user returns from the share or request apps. */
    private static void leaveAndComeBack(Activity activity) {
        // Calls the lifecycle callbacks in the framework's order, pause, stop, restart, start and
        // resume, so a screen that reloads on resume must rebuild its lists rather than add to
        // them.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
    }

    /** Sets up the phone's contacts, with the permission to read them granted, and gives Ann's mail. */
    private String phoneContacts() {
        // Ann's mail is new, so the server has no actor for her until the actor editor adds one;
        // one test then expects exactly one.
        String ann = newMail();
        // Contact 1 is not Ravi, whose server id is 1.
        PhoneContent.contacts = new String[][]{{"1", "Bob Ray", "+15550122", newMail()},
                {"2", "Ann Lee", "+15550111", ann}, {"3", "Ravi Ode", "+15550100", RAVI_MAIL}};
        // Registers PhoneContent as the provider for the contacts authority and grants
        // READ_CONTACTS, so the actor editor can query these three rows.
        Robolectric.setupContentProvider(PhoneContent.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        return ann;
    }

    /** Opens the actor editor from the edit screen and waits for its clip. */
    private static ActorsEditActivity editActors(Activity edit, int id) throws Exception {
        ActorsEditActivity actors = (ActorsEditActivity) next(click(edit, id));
        // The actor editor shows a dialog while it loads; once the latest dialog is no longer
        // showing, its clip is ready.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return actors;
    }

    /** Taps the add or remove mark of the contact row with that name. */
    private static void toggle(RecyclerView list, String name) {
        // Finds the row by its shown name and taps its status icon; if no row matches, the test
        // fails instead of passing silently.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row, R.id.text).equals(name)) {
                row.findViewById(R.id.status_icon).performClick();
                return;
            }
        }
        fail("no row " + name);
    }

    private static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // The names include the section header rows, as the expected lists in the tests show.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.text));
        }
        return names;
    }

    @Test
    public void editTitleAndTagsThenSaveSendsThemWithTheActorsAndTheRestOfTheLoadedClip() throws Exception {
        newUserWithClip(true, "harbour", "sunset");
        ClipDto before = serverClip();
        ClipEditActivity edit = openEdit();
        assertEquals("Old title", title(edit));
        assertEquals(Arrays.asList("harbour", "sunset"), tagTexts(edit));
        // Actors load separately from the title and tags, so the test waits for both rows before
        // editing.
        waitUntil(() -> actorRows(edit).getChildCount() == 2);

        type(edit, R.id.clip_clip_title, "New title");
        String created = "lighthouse" + System.nanoTime();
        addTag(edit, "city");
        addTag(edit, created);
        // Removes the first tag, "harbour", through the delete view of the tag library's item
        // layout.
        tagView(edit).getChildAt(0).findViewById(com.example.demo_cloud_tagview.R.id.tv_tag_item_delete).performClick();
        assertEquals(Arrays.asList("sunset", "city", created), tagTexts(edit));
        click(edit, R.id.right_button);
        saved(edit);

        ClipDto after = serverClip();
        assertEquals("New title", after.getName());
        // Tags text is built in screen order, with each name preceded by ";".
        assertEquals(";sunset;city;" + created, after.getTagsText());
        // Tag ids must pair with the tags text, so the ids shown on screen must equal the server's
        // list exactly.
        assertEquals(tagIds(edit), after.getTags());
        assertEquals(Arrays.asList(raviId, piaId), after.getActors());
        assertEquals(unchangedFields(before), unchangedFields(after));
    }

    @Test
    public void tagIdsArePairedWithTagsTextAndTagsAndActorsShowOnceWhenTheScreenComesBack() throws Exception {
        newUserWithClip(true, "sunset", "harbour", "boats");
        ClipEditActivity edit = openEdit();
        assertEquals(Arrays.asList("sunset", "harbour", "boats"), tagTexts(edit));
        assertEquals(serverClip().getTags(), tagIds(edit));
        waitUntil(() -> actorRows(edit).getChildCount() == 2);

        // References to the first tag and actor views are kept, so the wait after coming back
        // shows that both lists were rebuilt; the checks then show they were rebuilt without
        // duplicates.
        View firstTag = tagView(edit).getChildAt(0);
        View firstActor = actorRows(edit).getChildAt(0);
        leaveAndComeBack(edit);
        waitUntil(() -> tagView(edit).getChildAt(0) != firstTag && actorRows(edit).getChildAt(0) != firstActor);
        assertEquals(Arrays.asList("sunset", "harbour", "boats"), tagTexts(edit));
        assertEquals(2, actorRows(edit).getChildCount());

        click(edit, R.id.right_button);
        saved(edit);
        // A save after coming back still sends the three tags once each, in their original order.
        assertEquals(";sunset;harbour;boats", serverClip().getTagsText());
        assertEquals(tagIds(edit), serverClip().getTags());
    }

    @Test
    public void actorRowsShowApprovedWithTheDateOrPendingWithARequestBySmsOrMail() throws Exception {
        newUserWithClip(true, "harbour");
        ClipEditActivity edit = openEdit();
        waitUntil(() -> actorRows(edit).getChildCount() == 2);
        assertEquals(Arrays.asList("Ravi Ode: " + approvedRavi(edit),
                "Pia Pending: " + edit.getString(R.string.pendinng_approval)), actorTexts(edit));
        View ravi = actorRows(edit).getChildAt(0);
        View pia = actorRows(edit).getChildAt(1);
        // An approved actor shows its status icon and no resend button; a pending actor has no
        // status icon.
        assertEquals(View.GONE, ravi.findViewById(R.id.resend_request).getVisibility());
        assertEquals(View.VISIBLE, ravi.findViewById(R.id.status_icon).getVisibility());
        assertEquals(View.GONE, pia.findViewById(R.id.status_icon).getVisibility());

        // The expected SMS body fills the app's pattern with the actor's name, the site, the clip
        // id, the actor hash and the user's alias.
        String text = String.format(edit.getString(R.string.actor_ask_sms_pattern), "Pia Pending", "https://www.clipshare.example",
                clipId, piaHash, Session.getUserAlias(edit));
        pia.findViewById(R.id.resend_request).performClick();
        // In the resend dialog, item 0 sends by SMS and item 1 by mail.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent sms = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms", sms.getData().getScheme());
        assertEquals("+15550199", sms.getData().getSchemeSpecificPart());
        assertEquals(text, sms.getStringExtra("sms_body"));

        pia.findViewById(R.id.resend_request).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The mail goes out through a chooser, whose EXTRA_INTENT holds the ACTION_SEND intent
        // with the recipient and text.
        Intent mailIntent = shadowOf(edit).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mailIntent.getAction());
        assertEquals(piaMail, mailIntent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mailIntent.getStringExtra(Intent.EXTRA_TEXT).contains("/clips/" + clipId + "/approve/" + piaHash));
    }

    @Test
    public void deleteAsksFirstThenTheClipIsGoneFromTheFeedAndTheProfile() throws Exception {
        newUserWithClip(false, "harbour");
        ClipEditActivity edit = openEdit();
        assertTrue(inFeed());

        click(edit, R.id.clip_edit_delete_clip);
        // The negative button cancels; the second tap must show the question again, so the first
        // cancel deleted nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        click(edit, R.id.clip_edit_delete_clip);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(edit.getString(R.string.delete_clip_question_text), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After confirming, the edit screen finishes and opens the profile, whose clip count falls
        // to 0.
        Activity profile = next(edit);
        assertTrue(profile instanceof ProfileActivity);
        assertTrue(edit.isFinishing());
        TextView count = (TextView) profile.findViewById(R.id.user_profile_clips_value);
        waitUntil(() -> "0".equals(count.getText().toString()));
        assertEquals(0, ((RecyclerView) profile.findViewById(R.id.user_profile_clips)).getAdapter().getItemCount());
        assertFalse(inFeed());
        // The server must then answer 404 for the clip; any other outcome fails the test.
        try {
            serverClip();
            fail("the deleted clip is still served");
        } catch (HttpException e) {
            assertEquals(404, e.code());
        }
    }

    private boolean inFeed() {
        // Reads one feed page with the arguments shown and skips rows that carry no clip.
        for (FeedDto row : feed().feed(0, 0, "bottom", 20).toBlocking().first().getFeed()) {
            if (row.getClip() != null && row.getClip().getId() == clipId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void likeUnlikeAndShareFromTheEditScreen() throws Exception {
        newUserWithClip(false, "harbour");
        ClipEditActivity edit = openEdit();
        TextView counter = (TextView) edit.findViewById(R.id.loveCounter);
        assertEquals("0", counter.getText().toString());

        // The counter changes as soon as it is tapped, while the server's like count catches up
        // later, so the server is polled.
        click(edit, R.id.loveIco);
        assertEquals("1", counter.getText().toString());
        waitUntil(() -> serverClip().getClipLikesCount() == 1);
        click(edit, R.id.loveIco);
        assertEquals("0", counter.getText().toString());
        waitUntil(() -> serverClip().getClipLikesCount() == 0);

        click(edit, R.id.shareIco);
        // Fragment transactions run later, so pending ones are executed before findFragmentByTag
        // can see the share dialog.
        edit.getFragmentManager().executePendingTransactions();
        assertTrue(edit.getFragmentManager().findFragmentByTag("dialog") instanceof ShareSocialClipDialog);
    }

    @Test
    public void editActorsChoosesAmongContactsAndSaveReturnsWithThoseActors() throws Exception {
        String ann = phoneContacts();
        newUserWithClip(true, "harbour");
        ClipDto before = serverClip();
        ClipEditActivity edit = openEdit();
        waitUntil(() -> actorRows(edit).getChildCount() == 2);

        ActorsEditActivity actors = editActors(edit, R.id.permission_edit);
        RecyclerView list = (RecyclerView) actors.findViewById(R.id.contact_list);
        // The chosen section holds the clip's actors and the contact section holds the other phone
        // contacts; Ravi appears only under chosen, even though the phone also lists him.
        assertEquals(Arrays.asList(actors.getString(R.string.chosen), "Pia Pending", "Ravi Ode", actors.getString(R.string.contact),
                "Bob Ray", "Ann Lee"), rowNames(list));
        NetworkInfo connected = network().getActiveNetworkInfo();
        // With no network, tapping Ann cannot reach the server; the wait checks the add mark at
        // index 1 before the network is restored.
        shadowOf(network()).setActiveNetworkInfo(null);
        toggle(list, "Ann Lee");
        waitUntil(() -> icon(row(list, 1), R.id.status_icon) == R.drawable.add_plus);
        shadowOf(network()).setActiveNetworkInfo(connected);
        toggle(list, "Ann Lee");
        // Adding Ann while online brings up a dialog, which the test dismisses before going on.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Removing Pia moves her to the contact section, while Ann now heads the chosen section.
        toggle(list, "Pia Pending");
        assertEquals(Arrays.asList(actors.getString(R.string.chosen), "Ann Lee", "Ravi Ode", actors.getString(R.string.contact),
                "Bob Ray", "Pia Pending"), rowNames(list));

        click(actors, R.id.right_button);
        saved(actors);
        // Saving leads to a new edit screen, which must show Ann as pending and Ravi as approved.
        ClipEditActivity back = (ClipEditActivity) next(actors);
        waitUntil(() -> actorRows(back).getChildCount() == 2);
        assertEquals(Arrays.asList("Ann Lee: " + back.getString(R.string.pendinng_approval), "Ravi Ode: " + approvedRavi(back)),
                actorTexts(back));

        List<Integer> annIds = new ArrayList<>();
        users().getActorByMail(ann).toBlocking().first().getActors().forEach(a -> annIds.add(a.getId()));
        // Only one actor may exist for Ann's mail, so the failed offline tap and the later add did
        // not create two.
        assertEquals(1, annIds.size());
        ClipDto after = serverClip();
        // The actors are compared as sets, because only membership is asserted after the editor's
        // save.
        assertEquals(new HashSet<>(Arrays.asList(annIds.get(0), raviId)), new HashSet<>(after.getActors()));
        assertEquals(unchangedFields(before), unchangedFields(after));
        assertEquals(before.getTagsText(), after.getTagsText());
    }

    @Test
    public void backFromEditActorsReturnsToTheEditScreenWithTheActorsItHad() throws Exception {
        phoneContacts();
        newUserWithClip(true, "harbour");
        ClipEditActivity edit = openEdit();
        waitUntil(() -> actorRows(edit).getChildCount() == 2);
        List<String> rows = actorTexts(edit);

        ActorsEditActivity actors = editActors(edit, R.id.permission_icon);
        // Leaving the editor by back must bring the edit screen up with the same rows, and a save
        // must still send Ravi, then Pia.
        actors.onBackPressed();
        ClipEditActivity back = (ClipEditActivity) next(actors);
        waitUntil(() -> actorRows(back).getChildCount() == 2);
        assertEquals(rows, actorTexts(back));

        click(back, R.id.right_button);
        saved(back);
        assertEquals(Arrays.asList(raviId, piaId), serverClip().getActors());
    }

    @Test
    public void withoutANetworkSaveDeleteAndTheActorEditorsSaveEachSayTheRequestFailed() throws Exception {
        newUserWithClip(true, "harbour");
        ClipEditActivity edit = openEdit();
        String failed = edit.getString(R.string.request_failed);
        NetworkInfo connected = network().getActiveNetworkInfo();
        // Save and delete must each toast request_failed while the edit screen stays open.
        shadowOf(network()).setActiveNetworkInfo(null);
        click(edit, R.id.right_button);
        waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // The reset matters because the next failure shows the same text; without it, the wait
        // would pass on the previous toast.
        ShadowToast.reset();
        click(edit, R.id.clip_edit_delete_clip);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        // The network is restored so the actor rows and the actor editor can load before it is cut
        // again for the editor's save.
        shadowOf(network()).setActiveNetworkInfo(connected);
        waitUntil(() -> actorRows(edit).getChildCount() == 2);
        ActorsEditActivity actors = editActors(edit, R.id.permission_edit);
        shadowOf(network()).setActiveNetworkInfo(null);
        ShadowToast.reset();
        click(actors, R.id.right_button);
        waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(actors.isFinishing());
    }

    @Test
    public void aClipGoneFromTheServerIsToldOnSaveAndDeleteAndItsEditorsStayUsable() throws Exception {
        newUserWithClip(true, "harbour");
        ClipEditActivity edit = openEdit();
        waitUntil(() -> actorRows(edit).getChildCount() == 2);
        // Deletes the clip on the server behind the open screen; firstOrDefault(null) lets a
        // response that emits nothing pass without throwing.
        users().deleteClip(clipId).toBlocking().firstOrDefault(null);
        click(edit, R.id.right_button);
        // Save and confirmed delete must each toast the server's "Clip not found" text.
        waitUntil(() -> "Clip not found".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        click(edit, R.id.clip_edit_delete_clip);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Clip not found".equals(ShadowToast.getTextOfLatestToast()));

        ActorsEditActivity actors = editActors(edit, R.id.permission_edit);
        click(actors, R.id.right_button);
        // After a failed save in the actor editor, no dialog may remain showing, and back must
        // still return to an edit screen that can save and reopen the editor.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        actors.onBackPressed();
        ClipEditActivity back = (ClipEditActivity) next(actors);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(back, R.id.right_button);
        click(back, R.id.permission_edit);
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || back.isFinishing());
    }
}
