/*
 * Entry screen that offers registration, Facebook login and a switch to email login, and sends a
 * user who already holds a stored user token straight to ClipsActivity. A Facebook login runs as a
 * chain. The LoginManager callback receives the Facebook access token, which is sent to the server
 * under an anonymous token that is either stored or fetched first. The server's user token is
 * saved, and me() then supplies the user id and alias before ClipsActivity opens. Facebook results
 * reach that callback only because onActivityResult forwards them to callbackManager. The terms
 * text is built from string resources and maps touch offsets to two web links.
 */
package com.obrelin.obrelin.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.obrelin.obrelin.R;
import com.obrelin.obrelin.data.entity.TokenDTO;
import com.obrelin.obrelin.data.entity.TokenLoginDTO;
import com.obrelin.obrelin.data.entity.UserMeDTO;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.entity.TokenListener;
import com.obrelin.obrelin.domain.source.FeedDataSourceImpl;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegisterOrLoginActivity extends AppCompatActivity {

    private static final String TAG = "RegisterOrLoginActivity";

    /**
     * Shared between the LoginManager callback registered in facebookLogin and the result
     * forwarding in onActivityResult.
     */
    private CallbackManager callbackManager;
    private ConnectivityManager connectivityManager;
    private UserDataSourceImpl userDataSource;
    @BindView(R.id.log_reg_tnc_tv)TextView logRegTncTv;
    /**
     * The caller's "previousActivity" extra, which is kept only so that login() can pass it on to
     * LoginActivity.
     */
    private String previousActivityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_or_login);
        ButterKnife.bind(this);

        // finish() does not end onCreate, so the setup below still runs after ClipsActivity has
        // been started.
        if(Session.getUserToken(getApplicationContext()) != null){
            Intent myIntent = new Intent(RegisterOrLoginActivity.this, ClipsActivity.class);
            startActivity(myIntent);
            finish();
        }

        previousActivityName = getIntent().getStringExtra("previousActivity");

        // The SDK is initialised before the CallbackManager that facebookLogin relies on is
        // created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        setAgreementText();
    }

    /**
     * Builds the text as underlined agreement, space, part2, space, underlined terms, space,
     * part3. append adds these after whatever text the view already holds, and the touch checks
     * below count the part1 string as coming first.
     */
    private void setAgreementText() {
        String authorsAgreement = getString(R.string.tools_login_n_register_tnc_links_authors_agreement);
        SpannableString spannableStringAuthAgreement = new SpannableString(authorsAgreement);
        spannableStringAuthAgreement.setSpan(new UnderlineSpan(), 0, authorsAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String tnc = getString(R.string.tools_login_n_register_tnc_links_tnc);
        SpannableString spannableStringTnc = new SpannableString(tnc);
        spannableStringTnc.setSpan(new UnderlineSpan(), 0, tnc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        logRegTncTv.append(spannableStringAuthAgreement);
        logRegTncTv.append(" ");
        logRegTncTv.append(getString(R.string.tools_login_n_register_tnc_links_part2));
        logRegTncTv.append(" ");
        logRegTncTv.append(spannableStringTnc);
        logRegTncTv.append(" ");
        logRegTncTv.append(getString(R.string.tools_login_n_register_tnc_links_part3));

        logRegTncTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The character index under the touch point, which the two range checks compare
                // against the lengths of the string resources.
                int characterPosition = logRegTncTv.getOffsetForPosition(motionEvent.getX(), motionEvent.getY());
                if (isClickedOnAuthorsAgreements(characterPosition)){
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-portal.example" + getString(R.string.authors_agreement_url)));
                    startActivity(browserIntent);
                }else if(isClickedOnTnc(characterPosition)){
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-portal.example" + getString(R.string.tnc_url)));
                    startActivity(browserIntent);
                }
                // Returning false leaves the event unconsumed, so the text view still handles the
                // touch itself.
                return false;
            }

            // The terms link follows part1, the agreement link, part2 and the two separating spaces
            private boolean isClickedOnTnc(int characterPosition) {
                int firstPos = getString(R.string.tools_login_n_register_tnc_links_part1).length()
                        + authorsAgreement.length() + 2
                        + getString(R.string.tools_login_n_register_tnc_links_part2).length();
                // Example: with part1 10, agreement 20 and part2 5 characters long, firstPos is 10
                // + 20 + 2 + 5 = 37. A terms string of 8 characters then matches offsets 38 to 45.
                return characterPosition > firstPos && characterPosition <= (tnc.length() + firstPos);
            }

            private boolean isClickedOnAuthorsAgreements(int position) {
                // Example: with part1 10 and agreement 20 characters long, offsets 11 to 30 match.
                // The lower bound is exclusive and the upper bound inclusive, as in the terms
                // check.
                return position > getString(R.string.tools_login_n_register_tnc_links_part1).length() && position <= (getString(R.string.tools_login_n_register_tnc_links_part1).length() + authorsAgreement.length());
            }
        });
    }

    @OnClick(R.id.log_reg_register_btn)
    public void register(){
        Intent myIntent = new Intent(RegisterOrLoginActivity.this, RegisterActivity.class);
        startActivity(myIntent);
        finish();
    }

    @OnClick(R.id.log_reg_login_fb_btn)
    public void facebookLogin() {
        // Each tap registers the callback again on the same callbackManager before login starts.
        LoginManager instance = LoginManager.getInstance();
        instance.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Log.i(TAG, "onSuccess");
                // Only the Facebook access token string goes on. Cancellation and errors are just
                // logged and leave the user on this screen.
                logInOnFb(loginResult.getAccessToken().getToken());

            }

            @Override
            public void onCancel() {
                Log.i(TAG, "onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.i(TAG, "onEx " + exception.getMessage());
            }
        });
        instance.logInWithReadPermissions(this, Arrays.asList("email", "basic_info", "user_friends"));
    }

    private void logInOnFb(final String token) {
        // The Facebook token is always sent under an anonymous token: the stored one when it is
        // set, otherwise one fetched first. If that fetch fails, only a failure toast is shown.
        if (Session.isAnonymousTokenSet(getApplicationContext())){
            TokenDTO tokenDTO = Session.getAnonymousToken(getApplicationContext());
            sendFbTokenToServer(tokenDTO, token);
        } else {
            Session.getAnonymousToken(this, connectivityManager, new TokenListener() {
                @Override
                public void onTokenReceived(TokenDTO tokenDTO) {
                    sendFbTokenToServer(tokenDTO, token);
                }

                @Override
                public void onTokenError(Throwable throwable) {
                    Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void sendFbTokenToServer(TokenDTO tokenDTO, final String token) {
        // Built with the anonymous token, so the Facebook login request itself is made under that
        // token rather than under a user token.
        FeedDataSourceImpl feedDataSource =
                new FeedDataSourceImpl(connectivityManager, getCacheDir(), tokenDTO);
        // The request runs on an io thread, and its results come back on the main thread because
        // they show toasts and start activities.
        feedDataSource.loginFacebook(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<TokenLoginDTO>() {
            @Override
            public void call(TokenLoginDTO tokenLoginDTO) {
                // The token is stored first because the user source built below reads it back from
                // Session.
                Session.setUserToken(getApplicationContext(), tokenLoginDTO);
                // Built once per activity; a failed me() drops it, so the next login builds it
                // with its own token.
                if (userDataSource == null){
                    userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
                }
                userDataSource.me().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<UserMeDTO>() {
                            @Override
                            public void call(UserMeDTO userMeDTO) {
                                // Id and alias are stored before ClipsActivity opens. A failure of
                                // me() drops the stored user token and leaves the user here.
                                Session.setUserId(userMeDTO.getId(), getApplicationContext());
                                Session.setUserAlias(getApplicationContext(), userMeDTO.getAlias());
                                Intent myIntent = new Intent(RegisterOrLoginActivity.this, ClipsActivity.class);
                                startActivity(myIntent);
                                finish();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                Session.logoutUser(getApplicationContext());
                                userDataSource = null;
                                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // HTTP errors show the "message" field of the JSON error body, or empty text if it
                // is absent. Other failures, and an unreadable body, show a general message.
                if (throwable instanceof HttpException) {
                    // The body of the server's failed response, which is expected to hold JSON
                    // with a "message" field.
                    ResponseBody body = ((HttpException) throwable).response().errorBody();
                    try {
                        String response = body.string();
                        JSONObject resp = new JSONObject(response);
                        Toast.makeText(getApplicationContext(), resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.log_reg_member_link_tv)
    public void login(){
        Intent myIntent = new Intent(RegisterOrLoginActivity.this, LoginActivity.class);
        if(previousActivityName != null){
            myIntent.putExtra("previousActivity", previousActivityName);
        }
        startActivity(myIntent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are not forwarded, so the Facebook callback never sees them.
        if (data != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Intent myIntent = new Intent(RegisterOrLoginActivity.this, ClipsActivity.class);
        startActivity(myIntent);
        finish();
    }
}
