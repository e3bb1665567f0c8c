/*
 * Robolectric tests that log in as seeded accounts and open the screen behind the feed's bell
 * icon. They check the earnings total and the sale rows, the banner toggle and the share flow,
 * paging when the list is scrolled to its end, the empty state for an account with no sales, and
 * the post button. Picasso's static singleton is swapped through reflection for one whose
 * downloader records each URL it is asked for. The @After method clears that field after every
 * test. Most checks come after waitUntil, because the rows and images arrive asynchronously after
 * the activity starts.
 */
package com.obrelin.obrelin.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obrelin.obrelin.AppTestBase;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.fragments.PaymentFragment;
import com.obrelin.obrelin.fragments.ShareSocialEarningsDialog;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends AppTestBase {

    /**
     * The prefix shared by the clip's thumbnail URLs; the first test appends the small and the
     * large thumbnail names to it and waits for each one.
     */
    private static final String MEDIA = "https://s3.amazonaws.com/clipshare-media/users/1/clips/seedclip0001/";

    /** Logs in through the entry and login screens and opens the wallet from the feed's toolbar. */
    private static Activity wallet(String mail, String password) throws Exception {
        Activity wallet = next(click(next(logIn(mail, password)), R.id.bellIco));
        // The bell icon must lead to NotificationsActivity; failing here keeps later view lookups
        // from running against the wrong screen.
        assertTrue(wallet instanceof NotificationsActivity);
        return wallet;
    }

    /** The wallet of the seeded user whose clip sold twelve times, once its first page is shown. */
    private static RecyclerView mayasSales(Activity wallet) throws Exception {
        RecyclerView list = (RecyclerView) wallet.findViewById(R.id.payment_recycleview);
        // The adapter is only present after loading has finished, so row and text lookups made
        // before this point would see an empty list.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static Field picasso() throws Exception {
        // Picasso keeps its shared instance in a private static field, so setAccessible is needed,
        // and set takes null as its target object.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        return singleton;
    }

    /** Picasso fetching through a downloader that notes each image URL the app loads and answers with a blank image. */
    private static List<String> imagesLoaded() throws Exception {
        // Picasso calls the downloader on its own worker threads while the test thread polls the
        // list in waitUntil, so the list is synchronized.
        List<String> urls = Collections.synchronizedList(new ArrayList<String>());
        Picasso picasso = new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) {
                urls.add(uri.toString());
                // A 4 by 4 bitmap is enough to finish the request; the false and 0 mark it as not
                // from cache and with no known content length.
                return new Response(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), false, 0);
            }

            @Override
            public void shutdown() {
            }
        }).build();
        // The recording instance must be in place before the activity asks Picasso for images, so
        // each test calls this before opening the screen.
        picasso().set(null, picasso);
        return urls;
    }

    /** Later tests get Picasso's own downloader again. */
    @After
    public void dropRecordingPicasso() throws Exception {
        picasso().set(null, null);
    }

    @Test
    public void walletShowsEarningsInDollarsAndSharesASoldClip() throws Exception {
        List<String> images = imagesLoaded();
        Activity wallet = wallet("maya@example.com", "maya-pass");
        RecyclerView list = mayasSales(wallet);
        // The label string and the amount are joined with no separator between them.
        assertEquals(wallet.getString(R.string.earnings_total) + "164.99",
                text(wallet, R.id.payment_details_total));
        // Row 0 is the newest sale; the next assertions read its title, date and price.
        View newest = row(list, 0);
        assertEquals("Harbour at dawn", text(newest, R.id.payment_item_name));
        assertEquals(wallet.getString(R.string.sold) + "2024-06-08", text(newest, R.id.payment_item_date));
        assertEquals("$9.99", text(newest, R.id.payment_item_amount));
        // Amounts keep only the digits they have, so this price shows as "$12.5" and not "$12.50".
        assertEquals("$12.5", text(row(list, 1), R.id.payment_item_amount));
        // The rows load the small thumbnail through Picasso; seeing its URL recorded shows the row
        // image was requested.
        waitUntil(() -> images.contains(MEDIA + "thumb_sm.jpg"));

        View details = wallet.findViewById(R.id.payment_details_content_layout);
        // Two clicks on the banner must show the details and then hide them again, so the banner
        // works as a toggle.
        wallet.findViewById(R.id.payment_details_baner_layout).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        wallet.findViewById(R.id.payment_details_baner_layout).performClick();
        assertEquals(View.GONE, details.getVisibility());

        click(row(list, 0), R.id.payment_item_share);
        // The share button shows the dialog under the tag "dialog"; the dialog then loads the
        // large thumbnail, which is awaited before clicking inside it.
        ShareSocialEarningsDialog dialog = (ShareSocialEarningsDialog) wallet.getFragmentManager().findFragmentByTag("dialog");
        waitUntil(() -> images.contains(MEDIA + "thumb_lg.jpg"));
        dialog.getDialog().findViewById(R.id.share_other).performClick();
        // The "other" share choice starts a chooser, and Intent.createChooser puts the real send
        // intent in EXTRA_INTENT, so that extra is unwrapped here.
        Intent send = shadowOf(wallet).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the first string part, then the clip's page URL, then the second
        // string part, joined with no spaces.
        assertEquals(wallet.getString(R.string.share_part1_earnings) + "https://www.clipshare.example/clip/1"
                + wallet.getString(R.string.share_part2), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextTenFromTheOffset() throws Exception {
        Activity wallet = wallet("maya@example.com", "maya-pass");
        RecyclerView list = mayasSales(wallet);
        // The first page holds ten rows.
        assertEquals(10, list.getAdapter().getItemCount());
        row(list, 0); // laid out
        // A page that fails leaves paging on: once the network is back, the next scroll loads it.
        NetworkInfo connected = network().getActiveNetworkInfo();
        // With no active network the request for the next page fails; the real network info is
        // kept so it can be restored below.
        shadowOf(network()).setActiveNetworkInfo(null);
        // 100000 pixels is far past any list height, so this lands on the last row whatever the
        // row size.
        list.scrollBy(0, 100000);
        waitUntil(() -> wallet.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        shadowOf(network()).setActiveNetworkInfo(connected);
        // Loading starts from a scroll and not from the network coming back, so the list is
        // scrolled away and back to the end to ask again.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.progress_bar).getVisibility());
        // Ten plus two: the second page held only two rows, fewer than the ten asked for.
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(View.GONE, wallet.findViewById(R.id.progress_bar).getVisibility());
        // The new rows are appended after the first ten and are older, so their dates fall before
        // those on the first page.
        assertEquals(wallet.getString(R.string.sold) + "2024-04-01", text(row(list, 10), R.id.payment_item_date));
        assertEquals(wallet.getString(R.string.sold) + "2024-03-02", text(row(list, 11), R.id.payment_item_date));

        scrollDown(list);
        // Even after a short page, reaching the end still shows the progress bar and asks again;
        // the count staying at 12 shows that the answer added nothing.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.progress_bar).getVisibility());
        waitUntil(() -> wallet.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aUserWithNoSalesSeesTheEmptyStateWhoseButtonOpensTheAcademy() throws Exception {
        Activity wallet = wallet("lena@example.com", "lena-pass");
        View empty = wallet.findViewById(R.id.payment_no_payment_container);
        // The empty container appears only after the first response arrives, so the test waits for
        // it instead of checking at once.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wallet.findViewById(R.id.payment_recycleview).getVisibility());

        // The subscribe button opens the academy URL from resources through ACTION_VIEW, which the
        // next lines check.
        click(wallet, R.id.payment_empty_subscribe);
        Intent academy = shadowOf(wallet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, academy.getAction());
        assertEquals(wallet.getString(R.string.academy_url), academy.getDataString());

        // Coming back asks for the first page again, not for the one after it.
        Fragment page = null;
        // This keeps the last PaymentFragment found in the manager's list and ignores fragments of
        // any other type.
        for (Fragment fragment : wallet.getFragmentManager().getFragments()) {
            page = fragment instanceof PaymentFragment ? fragment : page;
        }
        // The field is private, so it is read through reflection; a value of 0 is the condition
        // behind the check named above.
        Field offset = PaymentFragment.class.getDeclaredField("offset");
        offset.setAccessible(true);
        assertEquals(0, offset.getInt(page));
    }

    @Test
    public void thePostButtonOpensTheAlbumUnlessAnUploadIsPartway() throws Exception {
        Activity wallet = wallet("lena@example.com", "lena-pass");
        // Waiting for the empty state makes sure the first load is over before the button is
        // pressed.
        waitUntil(() -> wallet.findViewById(R.id.payment_no_payment_container).getVisibility() == View.VISIBLE);
        // One transfer at 100 and one at 40: an unfinished entry blocks posting even when another
        // entry has finished.
        Session.setVideoTransferProgressElement(wallet, "done", 100);
        Session.setVideoTransferProgressElement(wallet, "running", 40);
        wallet.findViewById(R.id.fab).performClick();
        assertEquals(wallet.getString(R.string.processing_prev_video), ShadowToast.getTextOfLatestToast());
        // The toast is the only effect; no album activity may be started.
        assertNull(shadowOf(wallet).getNextStartedActivity());

        // Runs what the first press posted to the main looper before the upload state is changed.
        ShadowLooper.idleMainLooper();
        // The same key is written again, so the entry at 40 becomes 100 and no transfer is left
        // partway.
        Session.setVideoTransferProgressElement(wallet, "running", 100);
        wallet.findViewById(R.id.fab).performClick();
        assertTrue(next(wallet) instanceof VideoAlbumActivity);
    }
}
