/*
 * Uploads a recorded clip and registers it, with intent extras as input and the Session store as
 * shared state. Control runs from onHandleIntent through sendOriginalVideo and
 * sendClipDataToServer, which may first fetch the profile for the user id, to sendFileToServer and
 * the S3 transfer observer. On completion the per-intent TransferListener calls requestEncodeTask,
 * which leads to setClipActive, where the extras end up in the registration sent to the server.
 * Session holds the progress entry, the uploading element, the cached user id and the stored
 * registration, and the worker thread stays blocked on the latch until one of these steps releases
 * it.
 */
package com.obrelin.obrelin;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.obrelin.amazon.Util;
import com.obrelin.security.Crypto;
import com.obrelin.obrelin.data.entity.ClipIdDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputWrapperDto;
import com.obrelin.obrelin.data.entity.ClipRegistrationResultWrapperDto;
import com.obrelin.obrelin.data.entity.TaskComplexResultDtoDto;
import com.obrelin.obrelin.data.entity.UserMeDTO;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Handles one upload per intent on the IntentService worker thread. It validates the clip extras,
 * uploads the original file, asks the server for its encode task once the upload completes, and
 * then sets the clip active. The recorded progress goes from 0 to 50 with the upload and to 100
 * with the activation. The steps after the upload is queued run in callbacks, and onHandleIntent
 * waits until they have ended, so the next intent is handled only then.
 */
public class VideoEncoderService extends IntentService {
    private static final String TAG = "VideoEncoderService";

    /**
     * The shorter side, in pixels, above which a clip counts as bigger than HD; it is also the
     * shorter side of the HD rendition registered for such clips.
     */
    public static final int HD_READY_HEIGHT = 720;

    /**
     * Set in onHandleIntent before any upload starts; requestEncodeTask and setClipActive build
     * userDataSource from it.
     */
    private ConnectivityManager connectivityManager;

    /**
     * Every intent overwrites these fields, once the upload of the one before has ended, so the
     * callbacks read the values of their own upload.
     */
    private int clipId;
    private String clipHash;
    /**
     * Key of this intent's entry in the Session progress store, derived from the current time, so
     * each intent writes its own entry.
     */
    private String progressHash;
    /**
     * The intent's data as a string, used directly as a file path for the upload and for the
     * uploading element.
     */
    private String videoUri;
    /**
     * The metadata extras are kept as strings, as they arrive; only width and height are parsed,
     * in setClipActive.
     */
    private String clipOriginalWidth;
    private String clipOriginalHeight;
    private String clipOriginalCodec;
    private String clipOriginalFrameRate;
    private String clipOriginalLatitude;
    private String clipOriginalLongitude;
    private String clipOriginalFormat;
    private String clipOriginalDuration;
    private String clipOriginalTitle;
    /**
     * Replaced from Util on every handled intent; sendFileToServer queues the uploads on it.
     */
    private TransferUtility transferUtility;

    /**
     * Built lazily by the first step that needs it and then kept across intents, so it carries the
     * token stored when it was first built.
     */
    private UserDataSourceImpl userDataSource;
    /**
     * Recreated per intent; its onFileSent is what moves the flow on from the upload to the encode
     * request.
     */
    private TransferListener transferListener;
    /**
     * Counted down when this intent's upload has ended, with the clip set active or a step failed.
     */
    private CountDownLatch uploadEnd;

    public VideoEncoderService() {
        // The name passed to super names the IntentService worker thread.
        super("VideoEncoderService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Log.i(TAG, "onHandleIntent");

        // Each intent opens its own progress entry at 0; the upload's completion raises it to 50
        // and the activation to 100.
        progressHash = Crypto.hash(getApplicationContext(), System.currentTimeMillis() + "");
        Session.setVideoTransferProgressElement(getApplicationContext(), progressHash, 0);


        videoUri = intent.getData().toString();
        clipHash = intent.getStringExtra("hash");
        clipOriginalWidth = intent.getStringExtra("width");
        clipOriginalHeight = intent.getStringExtra("height");
        clipOriginalCodec = intent.getStringExtra("videoCodec");
        clipOriginalFrameRate = intent.getStringExtra("videoFrameRate");
        clipOriginalLatitude = intent.getStringExtra("videoLatitude");
        clipOriginalLongitude = intent.getStringExtra("videoLongitude");
        clipOriginalFormat = intent.getStringExtra("videoFormat");
        clipOriginalDuration = intent.getStringExtra("videoDuration");
        clipOriginalTitle = intent.getStringExtra("videoTitle");
        clipId = intent.getIntExtra("videoId",0);


        // Without a hash, or with the clip id missing (getIntExtra then yields 0), the intent is
        // dropped: nothing is uploaded and nothing is waited for.
        if (clipHash == null || clipHash.length() == 0 || clipId == 0) {
            Log.e(TAG, "Hash or clip id is not provided");
            return;
        }

        connectivityManager =(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // init transfer objects

        transferUtility = Util.getTransferUtility(this);
        // Completion adds 50 to the entry (0 to 50) and only then asks for the encode task, so
        // activation never starts before the file is stored.
        transferListener = new TransferListener() {
            @Override
            public void onFileSent(String bucketUrl, File video) {
                Log.i(TAG, "onFileSent " + bucketUrl);
                increaseProgress(50);
                requestEncodeTask();
            }
        };

        Log.i(TAG, "videoUri " + videoUri);
        // Records, under the clip id, which local file is being uploaded.
        Session.setVideoUploadingElement(getApplicationContext(), clipId, new File(videoUri).getAbsolutePath());
        // A fresh latch per intent. uploadFailed and the activation's success callback are the
        // only places that count it down.
        uploadEnd = new CountDownLatch(1);
        sendOriginalVideo(videoUri);
        try {
            // Blocks the worker thread until the callbacks, which run on the main thread, count
            // the latch down; returning earlier would let the next intent overwrite fields they
            // still read. An interrupt ends the wait early and is only logged.
            uploadEnd.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the server for the encode task of clipId. A status of "success", in any letter case,
     * moves on to setClipActive; any other status or an error ends the upload as failed.
     */
    private void requestEncodeTask() {
        if (userDataSource == null) {
            userDataSource = new UserDataSourceImpl(
                    connectivityManager,
                    getCacheDir(),
                    Session.getUserToken(getApplicationContext())
            );
        }
        ClipIdDto clipDto = new ClipIdDto();
        clipDto.setClipId(clipId);
        userDataSource.tasksComplexes(clipDto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<TaskComplexResultDtoDto>() {
                            @Override
                            public void call(TaskComplexResultDtoDto taskComplexResultDtoDto) {
                                if (taskComplexResultDtoDto.getStatus().toLowerCase().equals("success")) {
                                    setClipActive();
                                } else {
                                    uploadFailed();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // HTTP errors toast the server's message field, other errors toast
                                // the error_sending_clip text with the exception message appended,
                                // and both then fail the upload.
                                if (throwable instanceof HttpException) {
                                    ResponseBody body = ((HttpException) throwable).response().errorBody();
                                    try {
                                        String response = body.string();
                                        JSONObject report = new JSONObject(response);
                                        Toast.makeText(getApplicationContext(), report.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.error_sending_clip) + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                uploadFailed();
                            }
                        }
                );
    }

    private void sendOriginalVideo(String videoUri) {
        // The original file always goes under the HD+ bucket suffix, whatever its size.
        sendVideosFullHd(videoUri);
    }

    /**
     * A step failed: the upload's progress entry is dropped, so no screen waits for it any more,
     * and the next intent may be handled.
     */
    private void uploadFailed() {
        // Deleting the entry here means a failed upload leaves no progress behind, while a
        // successful one keeps its entry at 100.
        Session.deleteVideoTransferProgress(getApplicationContext(), progressHash);
        uploadEnd.countDown();
    }

    private void increaseProgress(int progressIncrease) {
        // Reads the stored value, truncates it to an int and writes back the sum; from 0, an
        // increase of 50 stores 50.
        int actualProgress = (int) Session.getVideoTransferProgress(getApplicationContext(), progressHash);
        Session.setVideoTransferProgressElement(getApplicationContext(), progressHash, actualProgress + progressIncrease);
    }

    /**
     * Fills this clip's registration from the intent metadata and sends it as an update with
     * active set. Success stores progress 100 and releases the latch; failure goes through
     * uploadFailed.
     */
    private void setClipActive()
    {
        if (userDataSource == null) {
            userDataSource = new UserDataSourceImpl(
                    connectivityManager,
                    getCacheDir(),
                    Session.getUserToken(getApplicationContext())
            );
        }

        ClipRegistrationInputWrapperDto clipRegistrationInputWrapperDto = Session.getClipRegistrationObject(getApplicationContext());
        // A missing stored registration is replaced by an empty wrapper, so the code below always
        // has one to fill.
        if (clipRegistrationInputWrapperDto==null)
        {
            clipRegistrationInputWrapperDto= new ClipRegistrationInputWrapperDto();
        }


        // The stored registration is that of the clip posted last. Another clip's tags and actors
        // are not sent with this one.
        ClipRegistrationInputDto clipRegistrationInputDto = clipRegistrationInputWrapperDto.getObrelin_api_clip_add_clip();
        if (clipRegistrationInputDto == null || !clipHash.equals(clipRegistrationInputDto.getHash()))
        {
            clipRegistrationInputDto = new ClipRegistrationInputDto();
        }

        Session.setClipRegistrationObject(getApplicationContext(), clipRegistrationInputWrapperDto);


        clipRegistrationInputDto.setName(clipOriginalTitle);

        clipRegistrationInputDto.setDevice(Build.MODEL);

        // The HD rendition is registered with the fixed format "HD", the HD+ one with the format
        // from the extras; both share the codec, frame rate, mp4 extension and MP4 container.
        clipRegistrationInputDto.setFormatHd("HD");
        clipRegistrationInputDto.setFormatHdPlus(clipOriginalFormat);

        clipRegistrationInputDto.setCodecHd(clipOriginalCodec);
        clipRegistrationInputDto.setCodecHdPlus(clipOriginalCodec);

        clipRegistrationInputDto.setFileExtensionHd("mp4");
        clipRegistrationInputDto.setFileExtensionHdPlus("mp4");

        clipRegistrationInputDto.setContainerHd("MP4");
        clipRegistrationInputDto.setContainerHdPlus("MP4");

        clipRegistrationInputDto.setFrameRateHd(clipOriginalFrameRate);
        clipRegistrationInputDto.setFrameRateHdPlus(clipOriginalFrameRate);

        clipRegistrationInputDto.setLength(clipOriginalDuration);

        clipRegistrationInputDto.setHash(clipHash);

        // The clip is registered as not raw.
        clipRegistrationInputDto.setIsRaw("0");


        clipRegistrationInputDto.setLatitude(clipOriginalLatitude);
        clipRegistrationInputDto.setLongitude(clipOriginalLongitude);
        clipRegistrationInputDto.setLocation(""); //TODO Reverse Geocoding

        // The width and height extras must hold integers; parseInt throws otherwise, before any
        // request is sent.
        int width = Integer.parseInt(clipOriginalWidth);
        int height = Integer.parseInt(clipOriginalHeight);
        // For 1080x1920 the shorter side, 1080, exceeds 720, so HD+ keeps 1080x1920 and, as width
        // < height, HD becomes 720x1280; 1920x1080 gives an HD of 1280x720. For 1280x720 the
        // shorter side is not above 720, so HD takes the original size and no HD+ size is set on a
        // fresh input.
        if (Math.min(width,height) > HD_READY_HEIGHT)
        {
            clipRegistrationInputDto.setWidthHdPlus(clipOriginalWidth);
            clipRegistrationInputDto.setHeightHdPlus(clipOriginalHeight);
            if (width < height)
            {
                //portrait
                clipRegistrationInputDto.setWidthHd(HD_READY_HEIGHT+"");
                clipRegistrationInputDto.setHeightHd("1280");
            }
            else
            {
                //landscape
                clipRegistrationInputDto.setWidthHd("1280");
                clipRegistrationInputDto.setHeightHd(HD_READY_HEIGHT + "");
            }
        }
        else
        {
            clipRegistrationInputDto.setWidthHd(clipOriginalWidth);
            clipRegistrationInputDto.setHeightHd(clipOriginalHeight);
        }

        // When sendClipDataToServer had to fetch the profile, it cached the id before the upload,
        // so the id is in Session by now.
        clipRegistrationInputDto.setUser("" + Session.getUserId(getApplicationContext()));
        // The stored registration carries active "0", which would take the clip down again.
        clipRegistrationInputDto.setActive("1");

        // The filled input replaces the wrapper's own, and the wrapper is sent as the update for
        // clipId.
        clipRegistrationInputWrapperDto.setObrelin_api_clip_add_clip(clipRegistrationInputDto);
        userDataSource.updateClip(clipId, clipRegistrationInputWrapperDto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<ClipRegistrationResultWrapperDto>() {
                            @Override
                            public void call(ClipRegistrationResultWrapperDto clipRegistrationResultWrapperDto) {
                                Log.i(TAG, "set active set! " + clipId);
                                // Progress is set to 100 outright, not added to, and then the
                                // latch releases onHandleIntent.
                                Session.setVideoTransferProgressElement(getApplicationContext(), progressHash, 100);
                                uploadEnd.countDown();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable instanceof HttpException) {
                                    ResponseBody body = ((HttpException) throwable).response().errorBody();
                                    try {
                                        String response = body.string();
                                        JSONObject report = new JSONObject(response);
                                        Toast.makeText(getApplicationContext(), report.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.error_sending_clip) + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                // Every error, reported or not, fails the upload, so the wait in
                                // onHandleIntent ends.
                                uploadFailed();
                            }
                        }
                );
    }

    /**
     * Reads the file's own width and height from its metadata and reports whether the shorter side
     * is above 720; parseInt throws if either value is absent.
     */
    private boolean isHdPlusVideoShouldBeSent(String videoUri) {

        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(videoUri);

        String width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        int minSide = Math.min(Integer.parseInt(width), Integer.parseInt(height));

        return isFullHdOrBigger(minSide);
    }

    private boolean isFullHdOrBigger(int minSide) {
        // Strictly above: a 720-pixel shorter side does not count, 721 does.
        return (minSide > HD_READY_HEIGHT);
    }

    private void sendHdVideo(String videoUri) {
        // Same upload as sendVideosFullHd, but the object key comes from the HD bucket suffix.
        sendClipDataToServer(
                clipHash,
                new File(videoUri),
                getString(R.string.user_clip_hd_video_bucket_url_suffix),
                false,
                transferListener,
                true
        );
    }

    private void sendVideosFullHd(String videoUri) {
        sendClipDataToServer(
                clipHash,
                new File(videoUri),
                getString(R.string.user_clip_hd_plus_video_bucket_url_suffix),
                false,
                transferListener,
                true
        );
    }


    /**
     * Decodes the drawable resource, writes it as a PNG at quality 100 into the cache directory
     * under watermarkFilename and returns that path. Write errors are only logged, and the path is
     * returned even then.
     */
    private String copyWatermarkToCacheDir(int watermarkResource, String watermarkFilename) {
        File cacheDir = getCacheDir();
        Bitmap bm = BitmapFactory.decodeResource(
                getResources(),
                watermarkResource);

        File file = new File(getCacheDir(), watermarkFilename);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return cacheDir.getAbsolutePath() + '/' + watermarkFilename;
    }

    /**
     * Builds the object key from bucketPattern, filled with the user id and then the hash, and
     * uploads the file. With no cached id (-1) and a stored token, it fetches the profile first,
     * caches its id and then uploads. With neither an id nor a token, or when the profile cannot be
     * fetched, nothing is uploaded, the listener is never called and the upload has failed.
     */
    private void sendClipDataToServer(
            String hash,
            File clipDataFile,
            String bucketPattern,
            boolean removeAfterSent,
            TransferListener transferListener,
            boolean isPrivate
    ) {
        // The cached id decides the branch: with an id the upload starts at once; without one the
        // profile is fetched first, or the upload fails.
        int userId = Session.getUserId(getApplicationContext());
        if (userId != Session.USER_NOT_LOGGED) {
            Log.i(TAG, "hash: " + hash);
            // The pattern's first placeholder takes the user id and the second the hash.
            String bucketUrl = String.format(bucketPattern, userId, hash);
            sendFileToServer(
                    clipDataFile,
                    bucketUrl,
                    removeAfterSent,
                    transferListener,
                    isPrivate
            );
        } else {
            // todo check on callbacks
            if (Session.isUserTokenSet(getApplicationContext())) {
                // Local to this lookup; the userDataSource field is neither built nor reused here.
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                UserDataSourceImpl userDataSource = new UserDataSourceImpl(
                        connectivityManager,
                        getCacheDir(),
                        Session.getUserToken(getApplicationContext())
                );
                userDataSource.me()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<UserMeDTO>() {
                                       @Override
                                       public void call(UserMeDTO userMeDTO) {
                                           // Caching the id first lets later intents upload
                                           // without this lookup and lets setClipActive read it.
                                           Session.setUserId(userMeDTO.getId(), getApplicationContext());
                                           Log.i(TAG, "hash: " + hash);
                                           sendFileToServer(
                                                   clipDataFile,
                                                   String.format(bucketPattern, userMeDTO.getId(), hash),
                                                   removeAfterSent,
                                                   transferListener,
                                                   isPrivate
                                           );
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // No upload is attempted after a failed profile lookup.
                                        throwable.printStackTrace();
                                        Toast.makeText(getApplicationContext(), getString(R.string.error_sending_clip) + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                        uploadFailed();
                                    }
                                }
                        );
            } else {
                // With neither an id nor a token the upload fails at once, which also frees the
                // wait in onHandleIntent.
                uploadFailed();
            }
        }
    }

    /**
     * Uploads the file to the bucket and notifies the listener once the transfer completes
     * @param video file to send
     */
    private void sendFileToServer(final File video, final String bucketUrl, final boolean removeVideoAfterSent, final TransferListener transferListener, boolean isPrivate) {
        TransferObserver observer;
        // isPrivate picks the object's ACL, private or public read and write; both senders in this
        // class pass true.
        if (isPrivate) {
            observer = transferUtility.upload(
                    "obrelin-bucket",
                    bucketUrl,
                    video,
                    CannedAccessControlList.Private
            );
        } else {
            observer = transferUtility.upload(
                    "obrelin-bucket",
                    bucketUrl,
                    video,
                    CannedAccessControlList.PublicReadWrite
            );
        }

        // Only the COMPLETED state is acted on; other state changes pass without action, and
        // errors come through onError.
        observer.setTransferListener(new com.amazonaws.mobileconnectors.s3.transferutility.TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED) {
                    Log.i(TAG, "video sent");
                    transferListener.onFileSent(bucketUrl, video);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                Log.i(TAG, "amazon progress " + bytesCurrent + " / " + bytesTotal);

            }

            @Override
            public void onError(int id, Exception ex) {
                // A failed upload never calls transferListener, so no encode request follows.
                Log.i(TAG, "amazon error  " + ex.getMessage());
                ex.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.error_sending_clip) + ex.getMessage(), Toast.LENGTH_SHORT).show();
                // Failing here is what releases onHandleIntent when the transfer itself errors.
                uploadFailed();
            }
        });

    }


    /**
     * Called once per uploaded file with the object key and the local file; this service's
     * listener starts the encode request.
     */
    public interface TransferListener {
        void onFileSent(String bucketUrl, File video);
    }
}
