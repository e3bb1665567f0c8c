/*
 * Registration screen: onCreate shows the form, underlines the two agreement links in the terms
 * text and fetches the connectivity service. register first obtains an anonymous token, taken from
 * Session if one is stored or otherwise requested, then hands it to registerWithCredentials. That
 * method runs the registration and login calls on the io scheduler and handles their results on
 * the main thread. A non-cancelable progress dialog stays up from the tap until the callback that
 * ends the attempt dismisses it. Success moves on to RegisterSecondStepActivity; the login link
 * and the back button open other screens and finish this one.
 */
package com.obrelin.obrelin.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.data.entity.TokenDTO;
import com.obrelin.obrelin.data.entity.TokenLoginDTO;
import com.obrelin.obrelin.data.entity.UserRegistrationResultDataDTO;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.entity.TokenListener;
import com.obrelin.obrelin.domain.source.FeedDataSourceImpl;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A registration screen that registers via email/password and then logs the new user in.
 */
public class RegisterActivity extends AppCompatActivity {

    private static final String TAG = "RegisterActivity";

    // UI references.
    @BindView(R.id.email)
    EditText email;

    @BindView(R.id.password)
    EditText password;

    /**
     * setAgreementText appends to this view and reads tap offsets from it.
     */
    @BindView(R.id.log_reg_tnc_tv)
    TextView logRegTncTv;

    /**
     * Set in onCreate, then passed both to the token request and to each FeedDataSourceImpl.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Replaced with a new instance on every registration attempt, built with the token that
     * attempt obtained. The login step reuses the same instance.
     */
    private FeedDataSourceImpl feedDataSource;
    /**
     * Each path that ends an attempt dismisses it: token error, registration error, login success
     * and login error. Because it is not cancelable, the user cannot tap register again while a
     * request runs.
     */
    private ProgressDialog ringProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Bound after setContentView, since the views come from the inflated layout, and before
        // setAgreementText, which appends to logRegTncTv.
        ButterKnife.bind(this);
        setAgreementText();

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

    }

    @OnClick(R.id.login_link)
    public void login() {
        Intent myIntent = new Intent(this, LoginActivity.class);
        startActivity(myIntent);
        // finish removes this screen, so going back from the login screen does not return here.
        finish();
    }

    @OnClick(R.id.register)
    public void register() {
        ringProgressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.registering), true);
        ringProgressDialog.setCancelable(false);

        // A stored anonymous token is used at once; otherwise one is requested and registration
        // continues in its callback. Either way registerWithCredentials receives a token.
        if (Session.isAnonymousTokenSet(getApplicationContext())) {
            TokenDTO tokenDTO = Session.getAnonymousToken(getApplicationContext());
            // Here the fields are read at the tap. In the else branch they are read only when the
            // token arrives, so edits made in between are the ones sent.
            registerWithCredentials(tokenDTO, email.getText().toString(), password.getText().toString());
        } else {
            Session.getAnonymousToken(this, connectivityManager, new TokenListener() {
                @Override
                public void onTokenReceived(TokenDTO tokenDTO) {
                    registerWithCredentials(tokenDTO, email.getText().toString(), password.getText().toString());
                }

                @Override
                public void onTokenError(Throwable throwable) {
                    // A token failure ends the attempt before any registration call is made.
                    ringProgressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Registers the user, then stores the new user's id and alias, then logs in with the same
     * credentials and stores the token. If login fails, the id and alias stay stored without a
     * user token, and a message tells the user.
     */
    private void registerWithCredentials(TokenDTO tokenDTO, final String mail, final String pass) {
        feedDataSource = new FeedDataSourceImpl(connectivityManager, getCacheDir(), tokenDTO);
        feedDataSource.register(mail, pass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserRegistrationResultDataDTO>() {
                               @Override
                               public void call(UserRegistrationResultDataDTO userRegistrationResultDataDTO) {
                                   Session.setUserId(userRegistrationResultDataDTO.getUser().getId(), getApplicationContext());
                                   Session.setUserAlias(getApplicationContext(), userRegistrationResultDataDTO.getUser().getAlias());
                                   // Login is chained inside the registration success callback, so
                                   // it starts only after registration has succeeded. It uses the
                                   // same credentials, captured as final parameters.
                                   feedDataSource.login(mail, pass)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Action1<TokenLoginDTO>() {
                                               @Override
                                               public void call(TokenLoginDTO tokenLoginDTO) {
                                                   Session.setUserToken(getApplicationContext(), tokenLoginDTO);
                                                   ringProgressDialog.dismiss();

                                                   Intent myIntent = new Intent(RegisterActivity.this, RegisterSecondStepActivity.class);
                                                   myIntent.putExtra("mail", mail);
                                                   myIntent.putExtra("password", pass);
                                                   startActivity(myIntent);
                                                   finish();
                                               }
                                           }, new Action1<Throwable>() {
                                               @Override
                                               public void call(Throwable throwable) {
                                                   ringProgressDialog.dismiss();
                                                   // HTTP errors show the server's message. Any other
                                                   // throwable, and an unreadable error body, show a
                                                   // general message.
                                                   if (throwable instanceof HttpException) {
                                                       ResponseBody body = ((HttpException) throwable).response().errorBody();
                                                       try {
                                                           // string() consumes the error body, so it can be
                                                           // read only once. A missing "message" key gives an
                                                           // empty toast.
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
                           }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Registration errors are handled like login errors, except that a
                        // non-HTTP throwable or an unreadable error body only dismisses the dialog
                        // and shows no toast.
                        ringProgressDialog.dismiss();
                        if (throwable instanceof HttpException) {
                            ResponseBody body = ((HttpException) throwable).response().errorBody();
                            try {
                                String response = body.string();
                                JSONObject resp = new JSONObject(response);
                                // For example, an error body of {"message":"Email taken"} shows
                                // the toast Email taken.
                                Toast.makeText(getApplicationContext(), resp.optString("message", ""), Toast.LENGTH_SHORT).show();
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }


    /**
     * Builds the terms sentence by appending the underlined agreement and terms texts with plain
     * connecting text, then maps taps on the sentence to the matching web page by character
     * offset. The offset checks count the registration_tnc_links_part1 text as already standing
     * before these appends.
     */
    private void setAgreementText() {
        final String authorsAgreement = getString(R.string.registration_tnc_links_authors_agreement);
        SpannableString spannableStringAuthAgreement = new SpannableString(authorsAgreement);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either end from taking on the
        // underline.
        spannableStringAuthAgreement.setSpan(new UnderlineSpan(), 0, authorsAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final String tnc = getString(R.string.registration_tnc_links_tnc);
        SpannableString spannableStringTnc = new SpannableString(tnc);
        spannableStringTnc.setSpan(new UnderlineSpan(), 0, tnc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The order matters: the offset checks below assume the agreement text, one space, part2,
        // one space, then the terms text.
        logRegTncTv.append(spannableStringAuthAgreement);
        logRegTncTv.append(" ");
        logRegTncTv.append(getString(R.string.registration_tnc_links_part2));
        logRegTncTv.append(" ");
        logRegTncTv.append(spannableStringTnc);
        logRegTncTv.append(" ");
        logRegTncTv.append(getString(R.string.registration_tnc_links_part3));



        // Returning false leaves the event to the TextView's own handling. The TextView is not
        // clickable, so it takes no gesture and only the down of each tap arrives here.
        logRegTncTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getOffsetForPosition maps the touch point to the nearest character index in the
                // displayed text.
                int characterPosition = logRegTncTv.getOffsetForPosition(event.getX(), event.getY());

                if (isClickedOnAuthorsAgreements(characterPosition)) {
                    // The page path comes from a string resource and is appended to a fixed
                    // prefix.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.site.example" + getString(R.string.authors_agreement_url)));
                    startActivity(browserIntent);
                } else if (isClickedOnTnc(characterPosition)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.site.example" + getString(R.string.tnc_url)));
                    startActivity(browserIntent);
                }

                return false;
            }

            private boolean isClickedOnTnc(int characterPosition) {
                // The start of the terms text is the part1 length, plus the agreement length, plus
                // 2 for the two appended spaces, plus the part2 length. With lengths 10, 20 and 15
                // this gives 47, so offsets 48 through 47 plus the terms length count as hits.
                int firstPos = getString(R.string.registration_tnc_links_part1).length() +  authorsAgreement.length() + 2 + getString(R.string.registration_tnc_links_part2).length();
                return characterPosition > firstPos && characterPosition <= firstPos + tnc.length();
            }

            private boolean isClickedOnAuthorsAgreements(int characterPosition) {
                // With a part1 of length 10 and an agreement text of length 20, offsets 11 through
                // 30 count as a tap on the agreement. The lower bound is exclusive.
                return characterPosition > getString(R.string.registration_tnc_links_part1).length() && characterPosition <= getString(R.string.registration_tnc_links_part1).length() + authorsAgreement.length();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always opens RegisterOrLoginActivity and finishes this screen, rather than
        // returning to whatever screen was below.
        Intent myIntent = new Intent(this, RegisterOrLoginActivity.class);
        startActivity(myIntent);
        finish();
    }
}
