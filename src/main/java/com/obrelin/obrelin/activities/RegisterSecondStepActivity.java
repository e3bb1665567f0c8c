/*
 * Second registration step, in which the user edits their alias and full name and may pick an
 * avatar. Two text watchers keep userProfileUpdateDto in step with the fields. Done needs a stored
 * user id. It then uploads a square thumbnail of any chosen avatar to an S3 bucket, puts the
 * resulting public URL into the profile, and sends the profile update. Without an avatar, the
 * update is sent directly. On success, the alias is stored and ClipsActivity opens. onDestroy
 * drops the pending update and detaches the upload listener.
 */
package com.obrelin.obrelin.activities;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.obrelin.amazon.Util;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.controls.AddObrelinAvatarFragment;
import com.obrelin.obrelin.data.entity.UserProfileUpdateDTO;
import com.obrelin.obrelin.data.entity.UserRegistrationResultDataDTO;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;
import com.obrelin.utils.PrivateStorage;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegisterSecondStepActivity extends AppCompatActivity {

    /**
     * Side length in pixels of the square thumbnail that is uploaded as the avatar.
     */
    private static final int AVATAR_SIZE = 300;
    private static final String TAG = "RegisterSecAct";
    private UserDataSourceImpl userDataSource;
    private ConnectivityManager connectivityManager;
    private String mail;
    private String password;
    /**
     * Shown by done() and dismissed on an upload error or when the profile update finishes either
     * way.
     */
    private Dialog ringProgressDialog;
    private TransferUtility transferUtility;
    private Subscription updateSubscription;
    /**
     * The latest upload, kept so that onDestroy can detach its listener.
     */
    private TransferObserver avatarObserver;

    @BindView(R.id.username)EditText username;
    @BindView(R.id.full_name)EditText fullName;
    @BindView(R.id.avatar)RelativeLayout avatar;

    private AddObrelinAvatarFragment mAddProfileAvatarFragment;

    /**
     * Filled by the text watchers and by the finished avatar upload, then sent as a whole by
     * updateProfile.
     */
    private UserProfileUpdateDTO userProfileUpdateDto = new UserProfileUpdateDTO();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_second_step);
        ButterKnife.bind(this);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        Intent recievedIntent = getIntent();
        mail = recievedIntent.getStringExtra("mail");
        password = recievedIntent.getStringExtra("password");
        transferUtility = Util.getTransferUtility(this);

        // The watchers are added only after this setText, so the stored alias is also copied into
        // the profile by hand. Without that copy, an untouched field would send no alias.
        username.setText(Session.getUserAlias(getApplicationContext()));
        userProfileUpdateDto.getObrelin_api_user_profile().setAlias(Session.getUserAlias(getApplicationContext()));

        username.addTextChangedListener(textWatcherUsername);
        fullName.addTextChangedListener(textWatcherFullname);

        createAddProfileAvatarFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateSubscription != null) {
            // Unsubscribing stops the update callbacks from dismissing dialogs or starting
            // activities after the screen is gone.
            updateSubscription.unsubscribe();
        }
        if (avatarObserver != null) {
            // Detaches the listener so that a later upload state change does not call back into
            // this destroyed screen.
            avatarObserver.cleanTransferListener();
        }
    }

    private void createAddProfileAvatarFragment() {
        FragmentManager fragMan = getFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();

        mAddProfileAvatarFragment =  new AddObrelinAvatarFragment();
        mAddProfileAvatarFragment.setmLayout(R.layout.fragment_registration_add_avatar);
        mAddProfileAvatarFragment.setIsMultiplePhotoChangeSet(true);
        // Size limits passed to the avatar fragment before it is added. The upload itself is cut
        // further to AVATAR_SIZE.
        mAddProfileAvatarFragment.setMaxHeight(700);
        mAddProfileAvatarFragment.setMaxWidth(700);

        // The fragment sits inside the avatar container and supplies the picked photo through
        // getPhoto(). It replaces the one that a re-creation brings back.
        fragTransaction.replace(avatar.getId(), mAddProfileAvatarFragment, "");
        fragTransaction.commit();
    }

    @OnClick(R.id.done)
    public void done(){
        int userId = Session.getUserId(getApplicationContext());
        // Without a logged-in user id, Done does nothing at all, and no dialog or upload starts.
        if (userId != Session.USER_NOT_LOGGED) {
            ringProgressDialog = ProgressDialog.show(RegisterSecondStepActivity.this, getString(R.string.please_wait), getString(R.string.registering), true);
            // Not cancelable, so the user waits until a success or error callback dismisses it.
            ringProgressDialog.setCancelable(false);
            sendAvatarIfExists(userId);
        }
    }

    private TextWatcher textWatcherUsername = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so the profile always holds the field's current text.
            userProfileUpdateDto.getObrelin_api_user_profile().setAlias(s.toString());
        }
    };

    private TextWatcher textWatcherFullname = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            userProfileUpdateDto.getObrelin_api_user_profile().setName(s.toString());
        }
    };

    /**
     * Builds a fresh source with the current user token on every call. The request is dropped
     * when the screen is destroyed.
     */
    public void updateProfile() {
        Log.i(TAG, "updating profile");
        userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
        updateSubscription = userDataSource.updateProfile(Session.getUserId(getApplicationContext()), userProfileUpdateDto).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserRegistrationResultDataDTO>() {
                    @Override
                    public void call(UserRegistrationResultDataDTO userRegistrationResultDataDTO) {
                        ringProgressDialog.dismiss();
                        // The alias that was sent, taken from the profile object rather than from
                        // the server's reply.
                        Session.setUserAlias(getApplicationContext(), userProfileUpdateDto.getObrelin_api_user_profile().getAlias());
                        Intent myIntent = new Intent(RegisterSecondStepActivity.this, ClipsActivity.class);
                        startActivity(myIntent);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ringProgressDialog.dismiss();
                        // Only HTTP errors produce a toast, showing the body's "message" or empty
                        // text. Other failures and unreadable bodies just close the dialog.
                        if (throwable instanceof HttpException) {
                            ResponseBody body = ((HttpException) throwable).response().errorBody();
                            try {
                                String response = body.string();
                                JSONObject resp = new JSONObject(response);
                                Toast.makeText(getApplicationContext(), resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    // Uploads a thumbnail of the chosen avatar first, then updates the profile with its URL
    private void sendAvatarIfExists(final int userId) {
        // Null when no photo was picked, and then the profile is updated without a new photo URL.
        Bitmap avatar = mAddProfileAvatarFragment.getPhoto();
        if (avatar != null){
            // Center-crops the picked photo to AVATAR_SIZE by AVATAR_SIZE, for example to 300 by
            // 300.
            avatar = ThumbnailUtils.extractThumbnail(avatar, AVATAR_SIZE, AVATAR_SIZE);
            sendImageToServer(avatar, new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    Log.i(TAG, "onStateChanged avatar " + state.name());
                    Log.i(TAG, "onStateChanged avatar " + "https://s3.amazonaws.com/app-media-bucket/" + String.format(getString(R.string.user_avatar_bucket_url_suffix), userId));
                    // Only COMPLETED continues the chain, and other states are just logged. The
                    // URL is the bucket base plus the suffix resource formatted with the user id,
                    // which is the same key used for the upload.
                    if (state == TransferState.COMPLETED){
                        userProfileUpdateDto.getObrelin_api_user_profile().setProfilePhoto("https://s3.amazonaws.com/app-media-bucket/" + String.format(getString(R.string.user_avatar_bucket_url_suffix), userId));
                        updateProfile();
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                }

                @Override
                public void onError(int id, Exception ex) {
                    // A failed upload ends the chain here, so the profile is not updated.
                    ringProgressDialog.dismiss();
                    Log.i(TAG, "onError " + id + " " + ex.getMessage());
                    Toast.makeText(getApplicationContext(), getString(R.string.error_sending_avatar) + ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, "avatarToUpload", String.format(getString(R.string.user_avatar_bucket_url_suffix), userId));
        } else {
            updateProfile();
        }
    }

    /**
     * Writes the bitmap to the app's private storage under localStorageFilename and uploads that
     * file to serverPath with public read access. If saving throws an IOException, the trace is
     * printed and no upload starts.
     */
    private void sendImageToServer(Bitmap image, TransferListener transferListener, String localStorageFilename, String serverPath) {
        try {
            PrivateStorage.saveToInternalStorage(getApplicationContext(), image, localStorageFilename);
            String path = PrivateStorage.getFullPath(getApplicationContext(), localStorageFilename);

            File file = new File(path);
            avatarObserver = transferUtility.upload(
                    "app-media-bucket",
                    serverPath,
                    file,
                    CannedAccessControlList.PublicRead
            );
            // The listener is set right after the upload is queued. State changes then arrive
            // through it, and onDestroy removes it through avatarObserver.
            avatarObserver.setTransferListener(transferListener);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
