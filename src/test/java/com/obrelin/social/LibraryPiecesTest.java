/*
 * Robolectric tests of two pieces the app uses: the Instagram share helper in this package and the
 * media chooser's grid adapter. The first test runs the share with no matching app, then registers
 * an activity under Instagram's package with Robolectric's package manager, and checks the toast
 * in one case and the targeted intent in the other. The second test lays out a two-column grid
 * holding a record tile and a video, clicks each one, and records the adapter's callbacks in the
 * order they arrive.
 */
package com.obrelin.social;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obladex.mediachooser.Utilities.MediaModel;
import com.obladex.mediachooser.adapter.RecyclerViewAdapter;
import com.obladex.mediachooser.fragment.VideoFragment;
import com.obrelin.obrelin.AppTestBase;
import com.obrelin.obrelin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest extends AppTestBase {

    @Test
    public void instagramShareGoesToTheAppThatTakesImageSendsWhenThereAndTellsTheUserWhenNot() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Instagram().share(activity, "look at this");
        // With no app able to take the send, nothing is started and the user gets the toast
        // checked next.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(activity.getString(R.string.pl_semta_social_feedback___no_instagram), ShadowToast.getTextOfLatestToast());

        ShadowPackageManager apps = shadowOf(activity.getPackageManager());
        // Robolectric resolves intents only to activities that it knows, so the component is
        // registered first and given a filter afterwards.
        ComponentName instagram = new ComponentName("com.instagram.android", "com.instagram.share.ShareActivity");
        apps.addActivityIfNotPresent(instagram);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("image/*");
        apps.addIntentFilterForActivity(instagram, send);
        // Once the filter is registered the helper reports the app as available.
        assertTrue(new Instagram().isAvailable(activity));

        new Instagram().share(activity, "look at this");
        Intent shared = shadowOf(activity).getNextStartedActivity();
        // The share intent is sent straight to the registered component, with the caption as its
        // EXTRA_TEXT.
        assertEquals(instagram, shared.getComponent());
        assertEquals("look at this", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mediaChooserGridReportsTheRecordTileAndTheVideoPicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A camera tile with an empty path and no duration, then a video with a path and a
        // duration; their positions 0 and 1 are the rows clicked below.
        List<MediaModel> items = Arrays.asList(new MediaModel("", MediaModel.Type.CAMERA, null),
                new MediaModel("/sdcard/clip.mp4", MediaModel.Type.VIDEO, "0:42"));
        List<Object> reported = new ArrayList<>();
        RecyclerView grid = new RecyclerView(activity);
        // Two spans, so each tile's width is expected to be half the screen width.
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        grid.setAdapter(new RecyclerViewAdapter(activity, items, new VideoFragment.VideoAlbumInteractionListener() {
            @Override
            public void onCaptureVideo() {
                reported.add("record");
            }

            @Override
            public void onVideoSelected(MediaModel mediaModel) {
                reported.add(mediaModel);
            }
        }));
        activity.setContentView(grid);
        // Runs the pending layout on the main looper so the grid creates its rows before they are
        // fetched.
        ShadowLooper.idleMainLooper();

        View video = row(grid, 1);
        // Integer division: on a 481-pixel-wide screen this gives 240.
        int half = activity.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(half, video.findViewById(com.obladex.mediachooser.R.id.imageViewFromMediaChooserGridItemRowView).getLayoutParams().width);
        // The camera tile is clicked first, so "record" must be at index 0 and the picked video at
        // index 1.
        row(grid, 0).performClick();
        video.performClick();
        assertEquals("record", reported.get(0));
        // The adapter must pass back the same MediaModel instance that it was given, not a copy.
        assertSame(items.get(1), reported.get(1));
    }
}
