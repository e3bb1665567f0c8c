/*
 * Login screen where a login takes up to three network steps. First it needs an anonymous token,
 * reused from Session when one is stored or fetched asynchronously otherwise. It then exchanges
 * the credentials for a user token through FeedDataSourceImpl, and finally loads the user's
 * profile with UserDataSourceImpl to store the id and alias. Network work runs on the io
 * scheduler, results come back on the main thread, and a blocking progress dialog covers the whole
 * chain. Success opens ClipsActivity and finishes this screen; the back button and the register
 * link also replace this screen with another one.
 */
package com.obrelin.obrelin.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.data.entity.TokenDTO;
import com.obrelin.obrelin.data.entity.TokenLoginDTO;
import com.obrelin.obrelin.data.entity.UserMeDTO;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.entity.TokenListener;
import com.obrelin.obrelin.domain.source.FeedDataSourceImpl;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginActivity extends AppCompatActivity{
    public static final String TEST_LOGIN = "test.user@example.com";
    public static final String TEST_PASS = "TEST_PASSWORD";
    private static final String TAG = "LoginActivity";

    @BindView(R.id.email)
    EditText email;

    @BindView(R.id.password)
    EditText password;

    private FeedDataSourceImpl feedDataSource;
    private UserDataSourceImpl userDataSource;
    private ConnectivityManager connectivityManager;
    /**
     * Created anew by each login call; each callback path below dismisses it.
     */
    private ProgressDialog ringProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        // Shared by every data source and token fetch this screen creates.
        connectivityManager =(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    }

    @OnClick(R.id.login)
    public void login() {
        // Not cancelable, so it stays up until one of the callbacks below dismisses it.
        ringProgressDialog = ProgressDialog.show(LoginActivity.this, getString(R.string.please_wait), getString(R.string.logging_in), true);
        ringProgressDialog.setCancelable(false);
        if (Session.isAnonymousTokenSet(getApplicationContext())) {
            TokenDTO tokenDTO = Session.getAnonymousToken(getApplicationContext());
            loginWithCredentials(tokenDTO, email.getText().toString(), password.getText().toString());
        } else {
            // Fetched asynchronously, so email and password are read when the token arrives, not
            // when the button was pressed.
            Session.getAnonymousToken(this, connectivityManager, new TokenListener() {
                @Override
                public void onTokenReceived(TokenDTO tokenDTO) {
                    loginWithCredentials(tokenDTO, email.getText().toString(), password.getText().toString());
                }

                @Override
                public void onTokenError(Throwable throwable) {
                    ringProgressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Second step of the chain. A new FeedDataSourceImpl is built on each call with the given
     * token, so each attempt uses the current anonymous token. subscribeOn moves the request to
     * the io scheduler, and observeOn returns both callbacks to the main thread, where they can
     * touch dialogs and start activities.
     */
    private void loginWithCredentials(TokenDTO tokenDTO, String login, String password) {
        feedDataSource = new FeedDataSourceImpl(connectivityManager, getCacheDir(), tokenDTO);
        feedDataSource.login(login,password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TokenLoginDTO>() {
                    @Override
                    public void call(TokenLoginDTO tokenLoginDTO) {
                        // The user token is stored before me() runs, because the user data source
                        // below is built from the stored token rather than from tokenLoginDTO
                        // directly.
                        Session.setUserToken(getApplicationContext(), tokenLoginDTO);
                        // Reused if already built; the me() error path nulls it so the next
                        // attempt rebuilds it with the newly stored token.
                        if (userDataSource == null) {
                            userDataSource = new UserDataSourceImpl(connectivityManager, getCacheDir(), Session.getUserToken(getApplicationContext()));
                        }
                        userDataSource.me()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<UserMeDTO>() {
                                    @Override
                                    public void call(UserMeDTO userMeDTO) {
                                        Session.setUserId(userMeDTO.getId(), getApplicationContext());
                                        Session.setUserAlias(getApplicationContext(), userMeDTO.getAlias());
                                        ringProgressDialog.dismiss();
                                        // Reached only after the token, id and alias are all
                                        // stored.
                                        Intent myIntent = new Intent(LoginActivity.this, ClipsActivity.class);
                                        LoginActivity.this.startActivity(myIntent);
                                        LoginActivity.this.finish();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // If me() fails, the stored user token is dropped with the
                                        // source built on it, and this screen stays open.
                                        ringProgressDialog.dismiss();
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
                        // Only an HttpException produces a message; any other failure just closes
                        // the dialog with no toast.
                        ringProgressDialog.dismiss();
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            ResponseBody body = exception.response().errorBody();
                            try {
                                // The error body is parsed as JSON and its message field is shown.
                                // A missing field gives an empty toast, and an unreadable or
                                // non-JSON body is only printed.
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

    @OnClick(R.id.login_no_account_link)
    public void register(){
        Intent myIntent = new Intent(this, RegisterActivity.class);
        this.startActivity(myIntent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        Intent myIntent = new Intent(this, RegisterOrLoginActivity.class);
        this.startActivity(myIntent);
        this.finish();
    }
}
