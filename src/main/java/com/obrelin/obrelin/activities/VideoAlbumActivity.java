/*
 * Lets the user record or pick a video, checks its size, and hands its file path to the posting
 * screen. onCreate either requests storage and camera permissions or opens a dialog offering
 * camera, library or cancel. Each choice starts another activity for a result, and
 * onActivityResult turns the returned URI into a path, reads the frame height and width, and then
 * forwards the path or reopens the dialog. A missing path, missing file, unreadable size or too
 * small clip leads back to the dialog. A non-OK result ends the activity, while cancel or a denied
 * permission moves on to the clips screen.
 */
package com.obrelin.obrelin.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.fragments.TranscodeProgressFragment;

import java.io.File;
import java.io.IOException;

public class VideoAlbumActivity extends AppCompatActivity {

    /**
     * Lower bound in pixels for the shorter side of a clip: a 1280x720 clip passes because its
     * minimum is 720, and a 640x480 clip fails.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static final int MINIMUM_VIDEO_RESOLUTION = 720;
    /**
     * Request codes for startActivityForResult, told apart again in onActivityResult;
     * REQUEST_WRITE_STORAGE is the code for the permission request.
     */
    private static final int SELECT_VIDEO = 1;
    private static final String TAG = "VideoAlbum";
    private static final int REQUEST_WRITE_STORAGE = 112;
    private static final int RECORD_VIDEO = 113;
    /**
     * Indexes of the dialog's list items, compared with the which argument, so they must follow
     * the order of the items in the array resource.
     */
    public static final int FROM_CAMERA = 0;
    public static final int FROM_LIBRARY = 1;
    public static final int CANCEL = 2;
    /**
     * The extra carries the file path string that selectedVideoPath holds.
     */
    public static final String EXTRA_VIDEO_URI = "VideoUri";
    @BindView(R.id.main_container)
    RelativeLayout mainContainer;
    @BindView(R.id.progress_container)
    RelativeLayout progressContainer;
    /**
     * Filled in by either result branch and read by sendVideoToPostingView.
     */
    private String selectedVideoPath;
    private TranscodeProgressFragment transcodeProgressFragment;

    @OnClick(R.id.close)
    public void close() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_album);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        boolean hasPermissionStorage =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
        boolean hasPermissionCamera =
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // The dialog opens at once only when both permissions are held; otherwise it waits for
        // onRequestPermissionsResult.
        if (hasPermissionStorage && hasPermissionCamera) {
            showVideoQuestionDialog();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_WRITE_STORAGE);
        }
        // Only on a fresh start: after a recreation, the fragment manager restores the fragment
        // that was added before.
        if (savedInstanceState == null) {
            createProgressFragment();
        }

    }

    private void createProgressFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        transcodeProgressFragment = TranscodeProgressFragment.newInstance();
        fragTransaction.add(progressContainer.getId(), transcodeProgressFragment, "");
        fragTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, such as backing out of the picker or the recorder, closes the
        // activity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_VIDEO: {
                    selectedVideoPath = getPath(data.getData());
                    if (selectedVideoPath == null) {
                        Log.e(TAG, "selected video path = null!");
                        showVideoQuestionDialog();
                    } else {
                        File file = new File(selectedVideoPath);
                        // A path can be returned for a file that no longer exists on disk; the
                        // user is then asked again.
                        if (!file.exists()) {
                            showVideoQuestionDialog();
                        } else {
                            Log.e(TAG, "selected video path " + selectedVideoPath);
                            // The metadata gives height and width as strings, or null when they
                            // can't be read.
                            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                            metaRetriever.setDataSource(selectedVideoPath);
                            String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            String width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            try {
                                // Released before the checks, since the returned strings no longer
                                // need the retriever.
                                metaRetriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // A file without a readable size sends the user back to the dialog.
                            if (height == null || width == null) {
                                showVideoQuestionDialog();
                            } else if (Math.min(Integer.parseInt(height), Integer.parseInt(width)) >= MINIMUM_VIDEO_RESOLUTION) {
                                sendVideoToPostingView();
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.video_too_small, Toast.LENGTH_SHORT).show();
                                showVideoQuestionDialog();
                            }
                        }
                    }
                    break;
                }
                case RECORD_VIDEO: {
                    if (resultCode == RESULT_OK) {
                        // The recorder returns the URI of the recorded clip, whose one row gives its path.
                        String[] proj = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns._ID};
                        // The projection also names the ID column, but only the DATA column is
                        // read from the first row.
                        Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                        cursor.moveToFirst();
                        int dataColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                        selectedVideoPath = cursor.getString(dataColumnIndex);
                        cursor.close();
                        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                        metaRetriever.setDataSource(selectedVideoPath);
                        String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        String width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        try {
                            metaRetriever.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (height == null || width == null) {
                            showVideoQuestionDialog();
                        } else if (Math.min(Integer.parseInt(height), Integer.parseInt(width)) >= MINIMUM_VIDEO_RESOLUTION) {
                            sendVideoToPostingView();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.video_too_small, Toast.LENGTH_SHORT).show();
                            showVideoQuestionDialog();
                        }
                    }
                    break;
                }
                // An OK result with any other request code simply closes the activity.
                default: {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Finishing after starting the posting screen keeps Back from returning to this chooser.
     */
    private void sendVideoToPostingView() {
        Intent myIntent = new Intent(this, VideoPostActivity.class);

        myIntent.putExtra(EXTRA_VIDEO_URI, selectedVideoPath);
        startActivity(myIntent);
        finish();
    }

    /**
     * Resolves a content URI to a file path through the DATA column of the first row; it returns
     * null only when the query gives no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // Only the first result decides, and in the request order that is the storage
                // permission; the camera permission is checked again when recording is chosen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showVideoQuestionDialog();
                } else {
                    toPreviousActivity();
                }
                break;
            }
        }
    }

    /**
     * Used both for cancel and for a denied permission; it opens the clips screen and finishes
     * this one.
     */
    private void toPreviousActivity() {
        Intent myIntent = new Intent(this, ClipsActivity.class);

        startActivity(myIntent);
        finish();
    }

    /**
     * Builds a new dialog on each call, because it is shown again after each rejected or failed
     * choice.
     */
    private void showVideoQuestionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.get_avatar_from).setItems(R.array.get_avatar_from, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the position of the tapped item, matched against the FROM_CAMERA,
                // FROM_LIBRARY and CANCEL constants.
                switch (which) {
                    case FROM_CAMERA: {
                        // Starting the recorder without the camera permission throws, so the user
                        // is told and may still choose the library.
                        if (ContextCompat.checkSelfPermission(VideoAlbumActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            final Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            startActivityForResult(intent, RECORD_VIDEO);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.cannot_record_video_permission_denied, Toast.LENGTH_SHORT).show();
                            showVideoQuestionDialog();
                        }
                        break;
                    }
                    case FROM_LIBRARY: {
                        // The picker lists videos from the external media store, and
                        // onActivityResult turns the URI it returns into a path through getPath.
                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, SELECT_VIDEO);
                        break;
                    }
                    case CANCEL: {
                        toPreviousActivity();
                        break;
                    }
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
