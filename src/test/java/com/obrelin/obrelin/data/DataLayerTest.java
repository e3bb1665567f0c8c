/*
 * Robolectric tests that call the feed and user data sources and the Session store against the API
 * the sources reach. A bare Activity supplies the Context, the cache directory and the
 * ConnectivityManager that the sources are built from. The tests cover the anonymous token,
 * registration, login and reading the current user, then a refused login's error body, then a call
 * made with no connection. Each e-mail is made unique with System.nanoTime, so reruns against a
 * server that keeps its accounts don't hit an address that is already registered.
 */
package com.obrelin.obrelin.data;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.obrelin.obrelin.AppTestBase;
import com.obrelin.obrelin.data.entity.TokenDTO;
import com.obrelin.obrelin.data.entity.TokenLoginDTO;
import com.obrelin.obrelin.data.entity.UserMeDTO;
import com.obrelin.obrelin.data.network.NoNetworkConnectionException;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.source.FeedDataSourceImpl;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.adapter.rxjava.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends AppTestBase {

    private Activity activity;
    private ConnectivityManager connectivityManager;

    @Before
    public void setUp() {
        // setup() runs the activity to its resumed state; it is used only as a Context and for
        // system services.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void anonymousTokenThenRegisterLoginAndMeWithTheUserToken() throws Exception {
        // A new test session has no anonymous token; the anonymousToken helper must be what stores
        // it, as the next two assertions check.
        assertFalse(Session.isAnonymousTokenSet(activity));
        TokenDTO token = anonymousToken(activity);
        assertTrue(Session.isAnonymousTokenSet(activity));
        assertEquals(token.getAccessToken(), Session.getAnonymousToken(activity).getAccessToken());

        FeedDataSourceImpl feed = new FeedDataSourceImpl(connectivityManager, activity.getCacheDir(), token);
        String mail = "data" + System.nanoTime() + "@example.com";
        // toBlocking().first() waits for the first value and rethrows the observable's error on
        // the test thread, so the call runs synchronously.
        int id = feed.register(mail, "secret1").toBlocking().first().getUser().getId();
        TokenLoginDTO userToken = feed.login(mail, "secret1").toBlocking().first();
        // The user source below is built from the token read back out of Session, so the test also
        // covers storing and reading it back.
        Session.setUserToken(activity, userToken);

        UserMeDTO me = new UserDataSourceImpl(connectivityManager, activity.getCacheDir(), Session.getUserToken(activity))
                .me().toBlocking().first();
        // The id from registration and the id reported for the token's owner must agree, which
        // links the login to the account just made.
        assertEquals(id, (int) me.getId());
    }

    @Test
    public void refusedLoginGivesTheServersMessageAsTheScreensReadIt() throws Exception {
        FeedDataSourceImpl feed = new FeedDataSourceImpl(connectivityManager, activity.getCacheDir(), anonymousToken(activity));
        String mail = "refused" + System.nanoTime() + "@example.com";
        // Registering first makes the address exist, so the refusal can only come from the
        // password.
        feed.register(mail, "secret1").toBlocking().first();
        try {
            feed.login(mail, "wrong").toBlocking().first();
            fail("a wrong password logged in");
        } catch (HttpException e) {
            // The error body must be JSON with a non-empty "message"; optString's "" default makes
            // a missing key fail the assertion as well.
            assertTrue(new JSONObject(e.response().errorBody().string()).optString("message", "").length() > 0);
        }
    }

    @Test
    public void aCallWithNoConnectionEndsInNoNetworkConnectionException() throws Exception {
        // A null active network means no connection, so the source must fail before any request
        // goes out.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        try {
            // An empty TokenDTO is enough because the call should never reach the server.
            new FeedDataSourceImpl(connectivityManager, activity.getCacheDir(), new TokenDTO()).getUserProfile(1).toBlocking().first();
            fail("the call went out with no connection");
        } catch (RuntimeException e) {
            // Both shapes are accepted: the exception rethrown as is, or wrapped as the cause of a
            // RuntimeException by the blocking call.
            assertTrue(e.getCause() instanceof NoNetworkConnectionException || e instanceof NoNetworkConnectionException);
        }
    }
}
