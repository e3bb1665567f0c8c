/*
 * Loads the signed-in user's profile into the edit form and, on save, uploads any newly picked
 * avatar and cover images to S3 before sending the profile update. onCreate binds the views,
 * installs the avatar and cover fragments, and starts fillUi, whose result is kept in userData;
 * save does nothing until that result exists. save copies the text fields into
 * userProfileUpdateDto, then either calls updateProfile at once or starts uploads. Each upload
 * sets a waiting flag that its listener clears on completion or error. Each of those listener
 * paths calls updateProfile once areAllImagesSent sees no flag still set, and updateProfile merges
 * the uploaded links with the stored profile before submitting.
 */
package com.obrelin.obrelin.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.obrelin.amazon.Util;
import com.obrelin.fragments.image.AddAvatarFragment;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.controls.AddCoverPhotoFragment;
import com.obrelin.obrelin.data.entity.UserMeDTO;
import com.obrelin.obrelin.data.entity.UserProfileUpdateDTO;
import com.obrelin.obrelin.data.entity.UserRegistrationResultDataDTO;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;
import com.obrelin.obrelin.fragments.TranscodeProgressFragment;
import com.obrelin.utils.PrivateStorage;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Edits the signed-in user's profile text fields, avatar and cover photo. New images go to S3
 * first, and the profile update is sent once every pending upload has completed or failed.
 */
public class ProfileEditActivity extends AppCompatActivity {

    private static final String TAG = "ProfileEditAct";

    /**
     * Side length in pixels of the square thumbnail that sendAvatarIfExists cuts from the picked
     * avatar.
     */
    public static final int AVATAR_SIZE = 300;
    /**
     * Target widths in pixels for the two cover uploads; heights follow the source aspect ratio in
     * createSmallCoverPhoto and createLargeCoverPhoto.
     */
    private static final int COVER_PHOTO_SMALL_WIDTH = 750;
    private static final int COVER_PHOTO_LARGE_WIDTH = 1680;
    
    @BindView(R.id.progress_container)
    RelativeLayout progressContainer;
    
    @BindView(R.id.cover_photo)
    RelativeLayout coverPhoto;

    @BindView(R.id.full_name)
    EditText fullName;

    @BindView(R.id.paypal_mail)
    EditText paypalMail;

    @BindView(R.id.about_me)
    EditText aboutMe;
    
    @BindView(R.id.avatar)
    RelativeLayout avatar;

    private AddCoverPhotoFragment mBackgroundFragment;
    private AddAvatarFragment mAddProfileAvatarFragment;


    private TranscodeProgressFragment transcodeProgressFragment;
    /**
     * Value of the "back" intent extra; back() opens the profile screen when it equals "profile"
     * and settings for anything else.
     */
    private String back;
    /**
     * Set just before an upload is queued and cleared by that upload's listener on COMPLETED or on
     * error; areAllImagesSent reads all three flags.
     */
    private boolean isWaitingForAvatarUpload = false;
    private boolean isWaitingForMediumCoverPhotoUpload = false;
    private boolean isWaitingForLargeCoverPhotoUpload = false;
    /**
     * Public URLs of uploads that completed on this screen; each stays null until its COMPLETED
     * callback, and updateProfile falls back to userData while they are null.
     */
    private String coverPhotoLgLink;
    private String coverPhotoLink;
    private String profilePhotoLink;
    /**
     * One request object reused across saves, so a field written by an earlier save keeps its
     * value unless a later save overwrites it.
     */
    private UserProfileUpdateDTO userProfileUpdateDto = new UserProfileUpdateDTO();
    /**
     * Created by save; dismissed in fillUi's callbacks and in updateProfile's callbacks.
     */
    private ProgressDialog ringProgressDialog;
    private UserDataSourceImpl userDataSource;
    private ConnectivityManager connectivityManager;
    private TransferUtility transferUtility;
    /**
     * Profile returned by fillUi; updateProfile copies its alias, social ids, share URL and
     * fallback photo links into the request.
     */
    private UserMeDTO userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        ButterKnife.bind(this);

        // Both image fragments must exist before fillUi, because its success callback calls
        // setPhoto on them.
        createAddProfileAvatarFragment();
        createBackgroundFragment();

        back = getIntent().getStringExtra("back");

        new CognitoCachingCredentialsProvider(
                getApplicationContext(),
                "us-east-1:00000000-0000-0000-0000-000000000000",
                Regions.US_EAST_1);

        connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // Upload client that sendImageToServer uses for every image.
        transferUtility = Util.getTransferUtility(this);

        fillUi();


        // On recreation the fragment manager restores the progress fragment added earlier, so it
        // is not added again and transcodeProgressFragment stays null.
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


    private void fillUi() {
        userDataSource = new UserDataSourceImpl(connectivityManager,
                getCacheDir(),
                Session.getUserToken(getApplicationContext()));
        // The request runs on an IO thread and its result is delivered on the main thread, because
        // both callbacks write to views and show toasts.
        userDataSource.me()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserMeDTO>() {
                    @Override
                    public void call(UserMeDTO userMeDTO) {
                        // ringProgressDialog is created only by save, so it can still be null when
                        // this callback runs.
                        if (ringProgressDialog != null)
                            ringProgressDialog.dismiss();
                        userData = userMeDTO;
                        // Each text field is filled only when the server sent a value; otherwise
                        // the layout's own text stays.
                        if (userMeDTO.getBio() != null)
                            aboutMe.setText(userMeDTO.getBio());
                        if (userMeDTO.getPaypal() != null)
                            paypalMail.setText(userMeDTO.getPaypal());
                        if (userMeDTO.getName() != null)
                            fullName.setText(userMeDTO.getName());
                        // An empty photo string is treated like null, so the fragment keeps the
                        // placeholder set in its create method.
                        if (userMeDTO.getCoverPhoto() != null && userMeDTO.getCoverPhoto().length() > 0)
                            mBackgroundFragment.setPhoto(userMeDTO.getCoverPhoto());
                        if (userMeDTO.getProfilePhoto() != null && userMeDTO.getProfilePhoto().length() > 0) {
                            mAddProfileAvatarFragment.setPhoto(userMeDTO.getProfilePhoto());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (ringProgressDialog != null)
                            ringProgressDialog.dismiss();
                        // Only HTTP errors reach the user: the error body is parsed as JSON and
                        // its "message" is shown. A body without that key gives a toast with empty
                        // text, and other throwables pass silently.
                        if (throwable instanceof HttpException) {
                            ResponseBody body = ((HttpException) throwable).response()
                                    .errorBody();
                            String response = null;
                            try {
                                response = body.string();
                                JSONObject resp = new JSONObject(response);

                                Toast.makeText(getApplicationContext(),
                                        resp.optString("message", ""),
                                        Toast.LENGTH_SHORT).show();
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void createBackgroundFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        mBackgroundFragment = new AddCoverPhotoFragment();
        mBackgroundFragment.setmLayout(R.layout.fragment_cover_photo);
        mBackgroundFragment.setIsMultiplePhotoChangeSet(true);
        mBackgroundFragment.setPlaceholder(R.drawable.profile_cover_sample);
        // replace rather than add, so any fragment already in the cover container is swapped out
        // instead of stacked.
        fragTransaction.replace(coverPhoto.getId(), mBackgroundFragment, "");
        fragTransaction.commit();
    }


    private void createAddProfileAvatarFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        mAddProfileAvatarFragment = new AddAvatarFragment();
        mAddProfileAvatarFragment.setmLayout(R.layout.fragment_add_avatar);
        mAddProfileAvatarFragment.setIsMultiplePhotoChangeSet(true);
        mAddProfileAvatarFragment.setPlaceholder(R.drawable.avatar_placeholder);
        // These 700 limits go to the fragment; separately, sendAvatarIfExists crops whatever
        // getPhoto returns to an AVATAR_SIZE square.
        mAddProfileAvatarFragment.setMaxHeight(700);
        mAddProfileAvatarFragment.setMaxWidth(700);
        fragTransaction.replace(avatar.getId(), mAddProfileAvatarFragment, "");
        fragTransaction.commit();
    }


    /**
     * Does nothing when Session reports -1, meaning no user id is stored, or while the profile
     * that updateProfile needs has not been loaded.
     */
    public void save() {
        int userId = Session.getUserId(getApplicationContext());
        if (userId != Session.USER_NOT_LOGGED && userData != null) {
            // The non-cancelable dialog stays up until a callback in updateProfile dismisses it.
            ringProgressDialog = ProgressDialog.show(ProfileEditActivity.this,
                    getString(R.string.please_wait),
                    getString(R.string.synchronizing_data),
                    true);
            ringProgressDialog.setCancelable(false);
            // Empty text fields are not written, so the request keeps whatever that field already
            // held: null, or the value from an earlier save on this screen.
            if(aboutMe.getText().toString().length() > 0)
                userProfileUpdateDto.getObrelin_api_user_profile().setBio(aboutMe.getText().toString());
            if(fullName.getText().toString().length() > 0)
                userProfileUpdateDto.getObrelin_api_user_profile().setName(fullName.getText().toString());
            if(paypalMail.getText().toString().length() > 0)
                userProfileUpdateDto.getObrelin_api_user_profile().setPaypal(paypalMail.getText().toString());
            userProfileUpdateDto.getObrelin_api_user_profile().setAlias(Session.getUserAlias(getApplicationContext()));

            Log.i(TAG, "user id = " + userId);

            // A null bitmap from a fragment means that slot starts no upload.
            Bitmap coverPhoto = mBackgroundFragment.getPhoto();
            Bitmap avatar = mAddProfileAvatarFragment.getPhoto();
            // With no new image the update goes out immediately; otherwise it waits until the
            // upload listeners find every waiting flag cleared.
            if(coverPhoto == null && avatar == null) {
                updateProfile();
            }else{
                sendAvatarIfExists(userId, avatar);
                if (coverPhoto != null) {
                    sendMediumCoverPhoto(userId,coverPhoto);
                    // The large version is scaled from a separate ARGB_8888 copy of the cover
                    // bitmap, while the medium one is scaled from the bitmap itself.
                    Bitmap coverPhotoCopy = coverPhoto.copy(Bitmap.Config.ARGB_8888, false);
                    sendLargeCoverPhoto(userId, coverPhotoCopy);
                }
            }
        }
    }

    private boolean isAnyImageToBeSent() {
        return mBackgroundFragment.isPhotoAdded() || mAddProfileAvatarFragment.isPhotoAdded();
    }


    /**
     * True only when all three waiting flags are clear; a slot that never started an upload counts
     * as done.
     */
    public boolean areAllImagesSent(){
        return !isWaitingForLargeCoverPhotoUpload &&
                !isWaitingForMediumCoverPhotoUpload &&
                !isWaitingForAvatarUpload;
    }

    private void sendLargeCoverPhoto(final int userId, Bitmap coverPhotoCopy) {
        Bitmap coverPhotoLg = createLargeCoverPhoto(coverPhotoCopy);
        // Raised before the upload is queued, so that areAllImagesSent in any listener counts this
        // upload as pending.
        isWaitingForLargeCoverPhotoUpload = true;
        sendImageToServer(coverPhotoLg,
                new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        Log.i(TAG, "onStateChanged large " + state.name());
                        Log.i(TAG, "onStateChanged large https://s3.amazonaws.com/obrelin-bucket/" +
                                String.format(getString(R.string.user_cover_photo_large_bucket_url_suffix), userId));
                        // updateProfile is reached from a COMPLETED state, or from onError when
                        // that upload was the last one waiting.
                        if(state == TransferState.COMPLETED) {
                            isWaitingForLargeCoverPhotoUpload = false;
                            // The suffix resource is a format pattern filled with userId, so each
                            // user has one fixed key per image kind and a new upload replaces the
                            // earlier object there.
                            coverPhotoLgLink = "https://s3.amazonaws.com/obrelin-bucket/" +
                                    String.format(getString(R.string.user_cover_photo_large_bucket_url_suffix), userId);

                            // Written here too, but updateProfile sets both cover fields again
                            // from coverPhotoLgLink and coverPhotoLink or from userData.
                            userProfileUpdateDto.getObrelin_api_user_profile().setCoverPhotoLg("https://s3.amazonaws.com/obrelin-bucket/" +
                                    String.format(getString(R.string.user_cover_photo_large_bucket_url_suffix), userId));
                            if(areAllImagesSent())
                                updateProfile();
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        Log.i(TAG, "onError " + id + " " + ex.getMessage());
                        // On error the flag is still cleared, so the remaining upload can trigger
                        // the update. coverPhotoLgLink stays null, so updateProfile resends both
                        // cover values from userData even if the medium upload succeeded.
                        isWaitingForLargeCoverPhotoUpload = false;
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.error_sending_cover_photo) + ex.getMessage(),
                                Toast.LENGTH_SHORT).show();
                        if(areAllImagesSent())
                            updateProfile();
                    }
                },
                "coverPhotoLargeToUpload",
                String.format(getString(R.string.user_cover_photo_large_bucket_url_suffix), userId));
    }

    private void sendMediumCoverPhoto(final int userId, Bitmap coverPhoto) {
        Bitmap coverPhotoSm = createSmallCoverPhoto(coverPhoto);
        // Raised before queueing for the same reason as the large cover flag.
        isWaitingForMediumCoverPhotoUpload = true;
        sendImageToServer(coverPhotoSm,
                new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        Log.i(TAG, "onStateChanged small " + state.name());
                        Log.i(TAG, "onStateChanged small https://s3.amazonaws.com/obrelin-bucket/" +
                                String.format(getString(R.string.user_cover_photo_small_bucket_url_suffix), userId));
                        if(state == TransferState.COMPLETED) {
                            isWaitingForMediumCoverPhotoUpload = false;
                            coverPhotoLink = "https://s3.amazonaws.com/obrelin-bucket/" +
                                    String.format(getString(R.string.user_cover_photo_small_bucket_url_suffix), userId);

                            userProfileUpdateDto.getObrelin_api_user_profile().setCoverPhoto("https://s3.amazonaws.com/obrelin-bucket/" +
                                    String.format(getString(R.string.user_cover_photo_small_bucket_url_suffix), userId));
                            if(areAllImagesSent())
                                updateProfile();
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        Log.i(TAG, "onError " + id + " " + ex.getMessage());
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.error_sending_cover_photo) + ex.getMessage(),
                                Toast.LENGTH_SHORT).show();
                        // Clearing the flag on failure lets this listener, or whichever upload
                        // finishes last, send the update.
                        isWaitingForMediumCoverPhotoUpload = false;
                        if(areAllImagesSent())
                            updateProfile();
                    }
                },
                "coverPhotoSmallToUpload", String.format(getString(R.string.user_cover_photo_small_bucket_url_suffix), userId));
    }

    private void sendAvatarIfExists(final int userId, Bitmap avatar) {
        // With no new avatar the flag stays false and profilePhotoLink stays null, so
        // updateProfile resends the stored photo.
        if(avatar != null) {
            // extractThumbnail scales and center-crops to a 300 x 300 square, so a non-square
            // avatar loses its edges along the longer side.
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(avatar, AVATAR_SIZE, AVATAR_SIZE);
            isWaitingForAvatarUpload = true;
            sendImageToServer(bitmap, new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    Log.i(TAG, "onStateChanged avatar " +  state.name());
                    Log.i(TAG, "onStateChanged avatar https://s3.amazonaws.com/obrelin-bucket/" +
                            String.format(getString(R.string.user_avatar_bucket_url_suffix), userId));
                    if(state == TransferState.COMPLETED) {
                        isWaitingForAvatarUpload = false;
                        profilePhotoLink = "https://s3.amazonaws.com/obrelin-bucket/" +
                                String.format(getString(R.string.user_avatar_bucket_url_suffix), userId);

                        userProfileUpdateDto.getObrelin_api_user_profile().setProfilePhoto("https://s3.amazonaws.com/obrelin-bucket/" +
                                String.format(getString(R.string.user_avatar_bucket_url_suffix), userId));
                        if(areAllImagesSent())
                            updateProfile();

                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    Log.i(TAG, "onProgressChanged avatar " + bytesCurrent + " / " + bytesTotal);
                }

                @Override
                public void onError(int id, Exception ex) {
                    Log.i(TAG, "onError " + id + " " + ex.getMessage());
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_sending_avatar) + ex.getMessage(),
                            Toast.LENGTH_SHORT).show();
                    // Cleared on failure as well, so a failed avatar does not keep the cover
                    // uploads from triggering the update.
                    isWaitingForAvatarUpload = false;
                    if(areAllImagesSent())
                        updateProfile();
                }
            }, "avatarToUpload", String.format(getString(R.string.user_avatar_bucket_url_suffix), userId));
        }
    }

    private void updateProfile() {
        // A new data source is built with the session token read at this moment instead of reusing
        // the one created in fillUi.
        userDataSource = new UserDataSourceImpl(connectivityManager,
                getCacheDir(),
                Session.getUserToken(getApplicationContext()));

        // Fields the form does not edit are copied from the loaded profile so that they go back
        // unchanged; this also replaces the alias that save took from Session.
        userProfileUpdateDto.getObrelin_api_user_profile().setAlias(userData.getAlias());
        userProfileUpdateDto.getObrelin_api_user_profile().setFacebookId(userData.getFacebookId());
        userProfileUpdateDto.getObrelin_api_user_profile().setInstagramId(userData.getInstagramId());
        userProfileUpdateDto.getObrelin_api_user_profile().setShareUrl(userData.getShareUrl());


        // When both links exist, both cover fields take the links produced by this screen.
        // Otherwise the server's current cover values are resent so they are not cleared.
        if(coverPhotoLgLink != null && coverPhotoLink != null) {
            userProfileUpdateDto.getObrelin_api_user_profile().setCoverPhotoLg(coverPhotoLgLink);
            userProfileUpdateDto.getObrelin_api_user_profile().setCoverPhoto(coverPhotoLink);

        }else{
            userProfileUpdateDto.getObrelin_api_user_profile().setCoverPhotoLg(userData.getCoverPhotoLg());
            userProfileUpdateDto.getObrelin_api_user_profile().setCoverPhoto(userData.getCoverPhoto());
        }

        // For example, a failed avatar upload leaves profilePhotoLink null, and the stored profile
        // photo is sent again.
        if(profilePhotoLink != null){
            userProfileUpdateDto.getObrelin_api_user_profile().setProfilePhoto(profilePhotoLink);
        }
        else{
            userProfileUpdateDto.getObrelin_api_user_profile().setProfilePhoto(userData.getProfilePhoto());
        }


        // Success only dismisses the dialog; the activity stays open and no navigation follows.
        userDataSource.updateProfile(Session.getUserId(getApplicationContext()), userProfileUpdateDto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserRegistrationResultDataDTO>() {
                                       @Override
                                       public void call(UserRegistrationResultDataDTO userRegistrationResultDataDTO) {
                                           ringProgressDialog.dismiss();
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           ringProgressDialog.dismiss();
                                           // Same handling as in fillUi: only HTTP errors show
                                           // their JSON "message", and parse failures are just
                                           // printed.
                                           if (throwable instanceof HttpException) {
                                               ResponseBody body = ((HttpException) throwable).response()
                                                       .errorBody();
                                               String response = null;
                                               try {
                                                   response = body.string();
                                                   JSONObject resp = new JSONObject(response);

                                                   Toast.makeText(getApplicationContext(),
                                                           resp.optString("message", ""),
                                                           Toast.LENGTH_SHORT).show();
                                               } catch (IOException | JSONException e) {
                                                   e.printStackTrace();
                                               }
                                           }
                                       }
                                   }
                );
    }


    private Bitmap createSmallCoverPhoto(Bitmap coverPhoto){
        int width = coverPhoto.getWidth();
        int height = coverPhoto.getHeight();
        // Example: a 3000 x 2000 source gives scale 0.25 and newHeight 500, so the result is 750 x
        // 500; the int cast rounds heights down, and sources narrower than 750 are scaled up.
        double scale = COVER_PHOTO_SMALL_WIDTH / (double) width;
        int newHeight = (int) (height * scale);
        return ThumbnailUtils.extractThumbnail(coverPhoto, COVER_PHOTO_SMALL_WIDTH, newHeight);
    }

    private Bitmap createLargeCoverPhoto(Bitmap coverPhoto){
        int width = coverPhoto.getWidth();
        int height = coverPhoto.getHeight();
        // Example: a 3000 x 2000 source gives scaleLarge 1680 / 3000 = 0.56 and newHeightLarge
        // 2000 * 0.56 = 1120, so the result is 1680 x 1120.
        double scaleLarge = COVER_PHOTO_LARGE_WIDTH / (double) width;
        int newHeightLarge = (int) (height * scaleLarge);
        return ThumbnailUtils.extractThumbnail(coverPhoto, COVER_PHOTO_LARGE_WIDTH, newHeightLarge);
    }


    private void sendImageToServer(Bitmap image, TransferListener transferListener,
                                   String localStorageFilename,
                                   String serverPath){
        try {
            // The old file of the same name is removed before the bitmap is written; each image
            // kind has its own local file name, so the three uploads never share a file.
            PrivateStorage.removeFile(getApplicationContext(), localStorageFilename);
            PrivateStorage.saveToInternalStorage(getApplicationContext(), image, localStorageFilename);
            String path = PrivateStorage.getFullPath(getApplicationContext(), localStorageFilename);
            File file = new File(path);
            TransferObserver observer = transferUtility.upload(
                    "obrelin-bucket",
                    serverPath,
                    file, CannedAccessControlList.PublicRead
            );
            // The listener is attached to the returned observer; its state changes are what clear
            // the waiting flags.
            observer.setTransferListener(transferListener);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * The generated ViewBinder wraps this method in a debouncing listener for both ids.
     */
    @OnClick({R.id.back, R.id.save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.save:
                save();
                break;
        }
    }

    /**
     * System back goes through the same navigation as the on-screen back button instead of just
     * closing the activity.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        Intent myIntent;
        // Any value other than "profile" opens the settings screen.
        if(back.equals("profile"))
            myIntent = new Intent(ProfileEditActivity.this, ProfileActivity.class);
        else
            myIntent = new Intent(ProfileEditActivity.this, SettingsActivity.class);
        startActivity(myIntent);
        // finish removes this screen, so leaving the next screen does not return to the edit form.
        finish();
    }

}
