/*
 * Covers posting from a fresh registration: picking a video in the album, the post screen's tags
 * and title, clip registration with the video's metadata, the encoder service's upload and
 * progress, and the actors question with its contact picker. Before each test, PhoneContent is
 * installed as both the media store and the contacts provider, holding two contacts. video writes
 * a 4096-byte file and registers its sizes, rotation, duration, location and an AVC track with the
 * shadows, so the app reads them as it would from a real file. The helpers feed, postScreen, post
 * and picker each build on the one before. The clip the app registered is read back through
 * userApi, and network loss comes from clearing the active network info and restoring it.
 */
package com.obrelin.obrelin.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.amazonaws.services.s3.AmazonS3Client;
import com.obrelin.obrelin.AppTestBase;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.VideoEncoderService;
import com.obrelin.obrelin.data.entity.ClipDto;
import com.obrelin.obrelin.domain.entity.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6: pick a video, post it, upload and encode, add actors; each job from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingJobsTest extends AppTestBase {

    /** The application of the running test (each test has its own). */
    private static Application APP;

    /** The mail of the phone's contact Anna, new for each test. */
    private String annaMail;

    /**
     * Runs before each test because the application, and with it the providers, permissions and
     * files, is new for every test. annaMail is fresh so that looking up that mail finds no actor
     * left by another test.
     */
    @Before
    public void phone() {
        APP = RuntimeEnvironment.getApplication();
        annaMail = newMail();
        // Each contact row is id, name, phone, mail; PhoneContent answers phone and mail queries
        // by matching args[0] against the id.
        PhoneContent.contacts = new String[][]{{"1", "Anna Berg", "+15550111", annaMail}, {"2", "Ravi Ode", "+15550100", "ravi@example.com"}};
        // One provider class serves both authorities, and its query tells them apart by URI.
        Robolectric.setupContentProvider(PhoneContent.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(PhoneContent.class, ContactsContract.AUTHORITY);
        // Read-contacts is not granted here; picker grants it when a test needs it, and one test
        // later denies the camera.
        shadowOf(APP).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** A small real file standing for a video, with the metadata the platform and FFmpeg retrievers give. */
    private static String video(int width, int height, int rotation, String location) throws Exception {
        // nanoTime keeps the files apart when a test posts several videos.
        File file = new File(APP.getFilesDir(), "clip" + System.nanoTime() + ".mp4");
        // 4096 zero bytes give the file a real length, which the upload test checks on the stored
        // copy.
        Files.write(file.toPath(), new byte[4096]);
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "" + rotation);
        // The duration is in milliseconds: 125900 ms is recorded on the clip as 125 whole seconds.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "125900");
        // The location is in ISO 6709 form, a signed latitude then a signed longitude; null gives
        // none.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_LOCATION, location);
        // An AVC track at 30 frames per second is added for the extractor; the registered clip is
        // later checked for h264 and 30.0.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[0]);
        return path;
    }

    /** A new user registered from the start, on the feed. */
    private static Activity feed() throws Exception {
        // Registers by mail, gives the account a unique user name and presses done; the screen
        // after that is the feed.
        Activity step2 = registerByMail(newMail(), PASSWORD);
        type(step2, R.id.username, "poster" + System.nanoTime());
        return next(click(step2, R.id.done));
    }

    /** Chooses an item of the album's dialog (0 record, 1 library, 2 cancel) and answers it with the video. */
    private static void choose(Activity album, int item, String video) {
        // Clicks the item first, then sets the path the provider will return before the result is
        // delivered.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        PhoneContent.video = video;
        // Takes the picker's intent off the started-activity queue, so that the next check of what
        // the album started finds the post screen.
        shadowOf(album).getNextStartedActivity();
        // Answers the request with OK and a media URI ending in 7, the _ID that PhoneContent gives
        // its single video row. Any media URI other than the store's own list returns that row.
        ShadowActivity.IntentForResult request = shadowOf(album).getNextStartedActivityForResult();
        shadowOf(album).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/7")));
    }

    /** The post screen for the video, picked from the library through the feed's post button. */
    private static Activity postScreen(String video) throws Exception {
        return postScreen(feed(), video);
    }

    private static Activity postScreen(Activity feed, String video) throws Exception {
        Activity album = next(click(feed, R.id.fab));
        // FROM_LIBRARY is the album dialog's library item.
        choose(album, VideoAlbumActivity.FROM_LIBRARY, video);
        return next(album);
    }

    private static void addTag(Activity post, String text, boolean enter) throws Exception {
        // Types the tag, then adds it either by Enter on the field or with the add button, so both
        // inputs are covered.
        type(post, R.id.tag, text);
        if (enter) {
            post.findViewById(R.id.tag).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        } else {
            click(post, R.id.add_tag);
        }
        // The post button being enabled again marks the tag lookup as finished.
        waitUntil(() -> post.findViewById(R.id.right_button).isEnabled());
    }

    /** Posts the video with a title and returns the actors question. */
    private static Activity post(String video) throws Exception {
        Activity post = postScreen(video);
        type(post, R.id.title, "Harbour walk");
        return next(click(post, R.id.right_button));
    }

    private static ClipDto clip(Activity question) {
        // The question screen's intent carries the new clip's id under videoId, which is used to
        // read the clip back.
        return clip(question.getIntent().getIntExtra("videoId", 0));
    }

    private static ClipDto clip(int id) {
        return userApi().getClip(id).toBlocking().first().getClip();
    }

    @Test
    public void pickingAVideoNeedsAShorterSideOf720AndOpensThePostScreen() throws Exception {
        Activity feed = feed();
        Activity album = next(click(feed, R.id.fab));
        assertTrue(album instanceof VideoAlbumActivity);
        // The album's dialog offers three items: record, library and cancel.
        assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);

        // Kept so that, after a refusal, a new dialog can be shown to have replaced it.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The recording is found by the URI the recorder gives back (the media store lists no video yet).
        choose(album, VideoAlbumActivity.FROM_CAMERA, video(1280, 719, 0, null));
        // At 1280x719 the shorter side is 719, one below 720, so the video is refused with a toast
        // and the dialog is shown again.
        assertEquals(APP.getString(R.string.video_too_small), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != first && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A file whose size cannot be read opens the dialog again.
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // No metadata is added for this path, unlike the files made by video().
        File sizeless = new File(APP.getFilesDir(), "sizeless.mp4");
        Files.write(sizeless.toPath(), new byte[4096]);
        choose(album, VideoAlbumActivity.FROM_LIBRARY, sizeless.getAbsolutePath());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != second && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // At 720x1280 the shorter side is the width, exactly 720, which is accepted.
        String video = video(720, 1280, 0, null);
        choose(album, VideoAlbumActivity.FROM_LIBRARY, video);
        Activity post = next(album);
        assertTrue(post instanceof VideoPostActivity);
        // The post screen receives the file path, not the content URI.
        assertEquals(video, post.getIntent().getStringExtra(VideoAlbumActivity.EXTRA_VIDEO_URI));
        assertTrue(album.isFinishing());

        // Cancel returns to the clips screen and finishes the album.
        Activity again = next(click(feed, R.id.fab));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(VideoAlbumActivity.CANCEL);
        assertTrue(next(again) instanceof ClipsActivity);
        assertTrue(again.isFinishing());

        // Storage granted but the camera refused: recording is refused, the dialog stays for the library.
        shadowOf(APP).denyPermissions(Manifest.permission.CAMERA);
        Activity noCamera = next(click(feed, R.id.fab));
        // The permission result is delivered directly, with storage granted and the camera denied.
        noCamera.onRequestPermissionsResult(112, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(asked).clickOnItem(VideoAlbumActivity.FROM_CAMERA);
        // Recording is refused with a toast, and a new dialog stays open for the library.
        assertEquals(APP.getString(R.string.cannot_record_video_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != asked && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void postingLooksUpOrCreatesItsTagsAndRegistersTheClipWithItsMetadata() throws Exception {
        // A 1920x1080 video rotated 90 degrees, with a location.
        String video = video(1920, 1080, 90, "+37.5090-127.0620/");
        Activity post = postScreen(video);
        String sun = "sun" + System.nanoTime();
        // Tags are added by button, by Enter, then by button; the third is a prefix of the second,
        // and both are kept as separate tags.
        addTag(post, "sea", false);
        addTag(post, sun + "set", true);
        addTag(post, sun, false);
        assertEquals(Arrays.asList("sea", sun + "set", sun), tagTexts(post));
        type(post, R.id.title, "Harbour walk");
        Activity question = next(click(post, R.id.right_button));
        assertTrue(question instanceof ActorAddQuestionActivity);

        ClipDto clip = clip(question);
        assertEquals("Harbour walk", clip.getName());
        // Each tag is preceded by a semicolon, in the order the tags were added.
        assertEquals(";sea;" + sun + "set;" + sun, clip.getTagsText());
        // "+37.5090-127.0620/" splits at its second sign, giving latitude 37.509 and longitude
        // -127.062.
        assertEquals(37.509, Double.parseDouble(clip.getLatitude()), 1e-9);
        assertEquals(-127.062, Double.parseDouble(clip.getLongitude()), 1e-9);
        // Rotation 90 swaps the sides, so HD plus is 1080x1920 and HD is scaled to 720x1280, with
        // 720 on the shorter side.
        assertEquals(Arrays.asList(1080, 1920, 720, 1280), Arrays.asList(clip.getWidthHdPlus(), clip.getHeightHdPlus(), clip.getWidthHd(), clip.getHeightHd()));
        assertEquals(Arrays.asList("HD", "HD", "h264"), Arrays.asList(clip.getFormatHd(), clip.getFormatHdPlus(), clip.getCodecHd()));
        assertEquals(30.0, clip.getFrameRateHd(), 0);
        // 125900 ms gives 125 s, with the fraction dropped.
        assertEquals(125, (int) clip.getLength());

        // Posting starts the encoder service with the file as its data and the clip's id and hash
        // as extras.
        Intent service = shadowOf(APP).getNextStartedService();
        assertEquals(VideoEncoderService.class.getName(), service.getComponent().getClassName());
        assertEquals(video, service.getDataString());
        assertEquals(clip.getId(), service.getExtras().get("videoId"));
        assertEquals(clip.getHash(), service.getStringExtra("hash"));
    }

    @Test
    public void shortTagsAreIgnoredAndATagShownTwiceIsRefusedWithoutBlockingThePost() throws Exception {
        Activity post = postScreen(video(1920, 1080, 0, null));
        // Trimmed, the tag is the two letters ab, short enough to be ignored.
        addTag(post, " ab ", false);
        assertEquals(0, tagTexts(post).size());
        // Spaces are trimmed, so the second, equal "morning" is refused with a toast while the
        // first is kept.
        addTag(post, "  morning ", true);
        addTag(post, "morning", false);
        assertEquals(Arrays.asList("morning"), tagTexts(post));
        assertEquals(APP.getString(R.string.tag_exists), ShadowToast.getTextOfLatestToast());
        // The refusal leaves the post button enabled.
        assertTrue(post.findViewById(R.id.right_button).isEnabled());
    }

    @Test
    public void aClipWith720OnItsShorterSideIsSentAsHdOnlyWithItsLocationSplitAtTheSign() throws Exception {
        // At 1280x720 the shorter side is exactly 720, so only the HD sizes are set and the
        // HD-plus sizes stay null.
        ClipDto clip = clip(post(video(1280, 720, 0, "-5.1234+012.5000/")));
        assertEquals(Arrays.asList(1280, 720, null, null), Arrays.asList(clip.getWidthHd(), clip.getHeightHd(), clip.getWidthHdPlus(), clip.getHeightHdPlus()));
        // "-5.1234+012.5000/" splits at the +, giving latitude -5.1234 and longitude 12.5 once the
        // leading zero is parsed away.
        assertEquals(-5.1234, Double.parseDouble(clip.getLatitude()), 1e-9);
        assertEquals(12.5, Double.parseDouble(clip.getLongitude()), 1e-9);
    }

    @Test
    public void theUploadStoresTheOriginalRequestsTheEncodeAndRecordsProgressTo100() throws Exception {
        String video = video(1920, 1080, 0, null);
        Activity question = post(video);
        ClipDto clip = clip(question);
        // The intent the post screen started is taken here and used to build the service below.
        Intent service = shadowOf(APP).getNextStartedService();

        List<Integer> progress = new ArrayList<>();
        // Records each transfer progress value on every preference change, skipping a value equal
        // to the last one recorded, so the list holds the steps in order.
        SharedPreferences.OnSharedPreferenceChangeListener recorder = (prefs, key) -> {
            for (Object value : Session.getAllVideoTransferProgress(APP).values()) {
                int percent = ((Number) value).intValue();
                if (progress.isEmpty() || progress.get(progress.size() - 1) != percent) progress.add(percent);
            }
        };
        // Registered before the service starts, so no step is missed.
        APP.getSharedPreferences("Session", 0).registerOnSharedPreferenceChangeListener(recorder);
        Robolectric.buildService(VideoEncoderService.class, service).create().startCommand(0, 1);
        waitUntil(() -> progress.contains(100));
        APP.getSharedPreferences("Session", 0).unregisterOnSharedPreferenceChangeListener(recorder);
        // Progress goes through 0, 50 and 100, and the maximum progress reads 0 afterwards.
        assertEquals(Arrays.asList(0, 50, 100), progress);
        assertEquals(0, Session.getMaxVideoTransferProgress(APP));
        // The large-thumbnail entry for the clip's id holds the source file's path.
        assertEquals(video, Session.getAllVideoTransferLargeThumbElement(APP).get(clip.getId()));

        // The original is stored in the bucket directory under the HD-plus path built from the
        // user id and the hash; its length must equal the 4096-byte source.
        File stored = new File(new File(AmazonS3Client.getStorageDir(), "obrelin-bucket"),
                APP.getString(R.string.user_clip_hd_plus_video_bucket_url_suffix, Session.getUserId(APP), clip.getHash()));
        assertEquals(4096, stored.length());
        List<Integer> listed = new ArrayList<>();
        // The clip must appear in the first 10 of the user's clips.
        for (ClipDto mine : userApi().getUserClips(Session.getUserId(APP), 0, 10).toBlocking().first().getClips()) {
            listed.add(mine.getId());
        }
        assertTrue(listed.contains(clip.getId()));
    }

    @Test
    public void theActorsQuestionExplainsItselfAndLeadsToThePickerOrTheProfile() throws Exception {
        Activity question = post(video(1920, 1080, 0, null));
        View ok = question.findViewById(R.id.actors_info_ok);
        // The info panel shows first, hides on OK and comes back from the why link.
        assertTrue(ok.isShown());
        ok.performClick();
        assertFalse(ok.isShown());
        click(question, R.id.why_i_need_perm);
        assertTrue(ok.isShown());

        // A copy of the question's intent lets the screen be started afresh for each answer: no,
        // the right button and yes.
        Intent asked = new Intent(question.getIntent());
        assertTrue(next(click(question, R.id.no)) instanceof ProfileActivity);
        assertTrue(next(click(start(asked), R.id.right_button)) instanceof ProfileActivity);
        Activity picker = next(click(start(asked), R.id.yes));
        assertTrue(picker instanceof ActorAddActivity);
        // Yes opens the picker, which asks for the contacts permission.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        // Denying the permission finishes the picker.
        picker.onRequestPermissionsResult(115, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(picker.isFinishing());
    }

    /** The picker of a just posted clip, with the contacts permission granted. */
    private static Activity picker() throws Exception {
        // Granted before the picker opens, so the picker can read the contacts.
        shadowOf(APP).grantPermissions(Manifest.permission.READ_CONTACTS);
        return next(click(post(video(1920, 1080, 0, null)), R.id.yes));
    }

    /** Taps the row's choose or un-choose icon; choosing waits for the lookup's request dialog. */
    private static AlertDialog tapStatus(Activity picker, int position, boolean choosing) throws Exception {
        // The latest dialog before the tap, used to tell the lookup's request dialog apart from
        // it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        row((RecyclerView) picker.findViewById(R.id.contact_list), position).findViewById(R.id.status_icon).performClick();
        // Un-choosing opens no dialog, so there is nothing to wait for.
        if (!choosing) {
            return null;
        }
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static int actorId(String mail) {
        // Takes the first actor found for the mail.
        return userApi().getActorByMail(mail).toBlocking().first().getActors().get(0).getId();
    }

    private static HashSet<Integer> readyAndGetActors(Activity picker) throws Exception {
        // Ready leads to the profile with a clip-sent toast.
        Activity profile = next(click(picker, R.id.right_button));
        assertTrue(profile instanceof ProfileActivity);
        assertEquals(APP.getString(R.string.clip_sent), ShadowToast.getTextOfLatestToast());
        // The clip's actor ids as a set, since their order is not checked.
        return new HashSet<>(userApi().getClip(picker.getIntent().getIntExtra("videoId", 0)).toBlocking().first().getClip().getActors());
    }

    @Test
    public void thePickerListsContactsFindsOrCreatesTheirActorsAsksThemAndReadyAttachesThem() throws Exception {
        Activity picker = picker();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.contact_list);
        // The two contacts give four rows in the list.
        assertEquals(4, list.getAdapter().getItemCount());
        int clipId = picker.getIntent().getIntExtra("videoId", 0);

        // Item 0 of the request dialog is SMS; it goes to the second contact's phone.
        shadowOf(tapStatus(picker, 3, true)).clickOnItem(0);
        Intent sms = shadowOf(picker).getNextStartedActivity();
        assertEquals("+15550100", sms.getData().getSchemeSpecificPart());
        // The SMS body holds the clip's approve link for the actor.
        assertTrue(sms.getStringExtra("sms_body").contains("/clips/" + clipId + "/approve/actor-seed-1"));

        // A second choose at position 3 takes item 1, mail, addressed to the first contact's mail
        // with the approve link.
        shadowOf(tapStatus(picker, 3, true)).clickOnItem(1);
        Intent mail = shadowOf(picker).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(annaMail, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("/clips/" + clipId + "/approve/"));

        // Ready attaches the actors of both contacts.
        assertEquals(new HashSet<>(Arrays.asList(actorId("ravi@example.com"), actorId(annaMail))), readyAndGetActors(picker));
    }

    @Test
    public void choosingAndUnchoosingWithTheSearchFilterOnTakeEffect() throws Exception {
        Activity picker = picker();
        // Position 3 is chosen with no filter.
        tapStatus(picker, 3, true).dismiss();
        // With "ann" typed, position 3 of the filtered list is chosen.
        type(picker, R.id.search, "ann");
        tapStatus(picker, 3, true).dismiss();
        type(picker, R.id.search, "rav");
        // With "rav" typed, position 2 is un-chosen, so only the actor found by annaMail is
        // attached.
        tapStatus(picker, 2, false);
        assertEquals(new HashSet<>(Arrays.asList(actorId(annaMail))), readyAndGetActors(picker));
    }

    @Test
    public void aContactWhoseLookupFailsIsUnchosenAndChoosingItAgainAttachesIt() throws Exception {
        Activity picker = picker();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.contact_list);
        // Kept to restore the network after the failed lookup.
        NetworkInfo connected = network().getActiveNetworkInfo();
        shadowOf(network()).setActiveNetworkInfo(null);
        // Passes false because no request dialog follows a failed lookup.
        tapStatus(picker, 3, false);
        // The contact's row, at position 1, goes back to the add icon, meaning it is no longer
        // chosen.
        waitUntil(() -> icon(row(list, 1), R.id.status_icon) == R.drawable.add_plus);
        shadowOf(network()).setActiveNetworkInfo(connected);
        // With the network back, choosing the contact again attaches its actor.
        tapStatus(picker, 1, true).dismiss();
        assertEquals(new HashSet<>(Arrays.asList(actorId("ravi@example.com"))), readyAndGetActors(picker));
    }

    @Test
    public void backLeavesTheActorsQuestionAndThePicker() throws Exception {
        Activity question = post(video(1920, 1080, 0, null));
        Intent asked = new Intent(question.getIntent());
        // Back finishes the question screen; a fresh start then opens the picker, where back also
        // finishes.
        question.onBackPressed();
        assertTrue(question.isFinishing());
        Activity picker = next(click(start(asked), R.id.yes));
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void clipsPostedOneAfterTheOtherAreEachUploadedWithTheirOwnTagsAndAFailedUploadIsReported() throws Exception {
        Activity feed = feed();
        // This file is deleted below before its upload runs, so that upload fails.
        String gone = video(1920, 1080, 0, null);
        next(click(postScreen(feed, gone), R.id.right_button));
        // Each post's service intent is taken in the order the posts were made.
        Intent failing = shadowOf(APP).getNextStartedService();
        ClipDto first = clip(next(click(postScreen(feed, video(1920, 1080, 0, null)), R.id.right_button)));
        Intent firstUpload = shadowOf(APP).getNextStartedService();
        Activity post = postScreen(feed, video(1920, 1080, 0, null));
        // Only the third post has a tag.
        addTag(post, "sea", false);
        ClipDto second = clip(next(click(post, R.id.right_button)));

        // The first clip is removed from the phone, and each upload is taken while the one before still runs.
        assertTrue(new File(gone).delete());
        // One service instance takes all three intents, with start ids 1 to 3, without waiting
        // between them.
        VideoEncoderService service = Robolectric.buildService(VideoEncoderService.class).create().get();
        service.onStartCommand(failing, 0, 1);
        service.onStartCommand(firstUpload, 0, 2);
        service.onStartCommand(shadowOf(APP).getNextStartedService(), 0, 3);
        // Counts progress values equal to the Double 100.0, so the values must be stored as
        // doubles; two finished uploads end the wait.
        waitUntil(() -> Session.getAllVideoTransferProgress(APP) != null
                && Collections.frequency(new ArrayList<Object>(Session.getAllVideoTransferProgress(APP).values()), 100.0) == 2);
        // The failed upload is reported by a toast that starts with the error text, and only two
        // progress entries remain.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(APP.getString(R.string.error_sending_clip)));
        assertEquals(2, Session.getAllVideoTransferProgress(APP).size());
        List<Integer> listed = new ArrayList<>();
        for (ClipDto mine : userApi().getUserClips(Session.getUserId(APP), 0, 10).toBlocking().first().getClips()) {
            listed.add(mine.getId());
        }
        // The user's clips come newest first, the second then the first; the clip whose file was
        // deleted is not among them.
        assertEquals(Arrays.asList(second.getId(), first.getId()), listed);
        // The first clip has empty tag text, and the second has ";sea".
        assertEquals("", clip(first.getId()).getTagsText());
        assertEquals(";sea", clip(second.getId()).getTagsText());
    }

    @Test
    public void thePostScreenTakesTypedKeysAndBackAndANetworkLossBlocksNeitherATagNorThePost() throws Exception {
        Activity feed = feed();
        Activity post = postScreen(feed, video(1920, 1080, 0, null));
        // A hardware keyboard types into the tag field, and back leaves the screen (below).
        post.findViewById(R.id.tag).requestFocus();
        // Down and then up of the S key on the focused field types "s".
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            post.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_S));
        }
        assertEquals("s", text(post, R.id.tag));

        // The lookup of a new tag answers at once, and the network goes before its answer is taken: the registration fails.
        NetworkInfo connected = network().getActiveNetworkInfo();
        // A unique tag, so the lookup finds nothing and the tag must be registered.
        type(post, R.id.tag, "harbour" + System.nanoTime());
        // IO work runs on the calling thread while the add runs, so the lookup has answered before
        // the network goes. The finally puts later work back on the IO scheduler.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        try {
            post.findViewById(R.id.add_tag).performClick();
        } finally {
            RxJavaHooks.reset();
        }
        // The network is cut after the lookup answered, so the registration that follows it fails.
        shadowOf(network()).setActiveNetworkInfo(null);
        // The failed tag still enables the post button again.
        waitUntil(() -> post.findViewById(R.id.right_button).isEnabled());

        // Neither the post nor, for a login kept without the user's id, the lookup of that id gets through: each is told.
        for (int userId : new int[]{Session.getUserId(APP), -1}) {
            // First the real user id, then -1, for which the post must first look the id up.
            Session.setUserId(userId, APP);
            // Cleared so the toast read below comes from this attempt.
            ShadowToast.reset();
            click(post, R.id.right_button);
            // This attempt's progress dialog, which must close when the request fails.
            Dialog adding = ShadowDialog.getLatestDialog();
            waitUntil(() -> !adding.isShowing());
            assertEquals(post.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        }
        shadowOf(network()).setActiveNetworkInfo(connected);
        // With the network back, the post goes through to the actors question.
        assertTrue(next(click(post, R.id.right_button)) instanceof ActorAddQuestionActivity);

        Activity again = postScreen(feed, video(1920, 1080, 0, null));
        again.findViewById(R.id.tag).requestFocus();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // Back, sent as down and up while the tag field has focus, leaves the screen for the
            // album instead of staying in the field.
            again.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(next(again) instanceof VideoAlbumActivity);
    }
}
