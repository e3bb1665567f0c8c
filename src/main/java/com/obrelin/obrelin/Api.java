/*
 * Looks up a typed tag name on the server and tells a listener whether a tag with exactly that
 * name, case aside, exists, handing on the tag's id and name when it does. The request runs on the
 * io scheduler and both outcomes arrive on the main thread, so the listener and the toast may
 * touch the UI. A server error response shows its message field as a short toast, and the listener
 * is not called then.
 */
package com.obrelin.obrelin;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.obrelin.obrelin.activities.VideoPostActivity;
import com.obrelin.obrelin.data.entity.TagDto;
import com.obrelin.obrelin.data.entity.TagsDto;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Api {

    /**
     * userDataSource may be null; then a new one is built from the connectivity manager, the
     * activity's cache directory and the stored user token. It stays local, so a caller passing
     * null gets a fresh instance on every call.
     */
    public static void checkIfTagExists(final String tag, final VideoPostActivity.TagInfoListener tagInfoListener, UserDataSourceImpl userDataSource, final Activity activity, ConnectivityManager connectivityManager) {
        if (userDataSource == null) {
            userDataSource = new UserDataSourceImpl(
                    connectivityManager,
                    activity.getCacheDir(),
                    Session.getUserToken(activity.getApplicationContext())
            );
        }
        // Subscribing starts the request and this method returns at once; the outcome reaches the
        // caller only through the callbacks below.
        userDataSource.getTag(tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<TagsDto>() {
                            @Override
                            public void call(TagsDto tagsDto) {
                                // A count of zero means no such tag. The search matches parts of
                                // names, so only a returned tag whose name is the typed one
                                // (ignoring case) is found.
                                if (tagsDto.getCount() != 0) {
                                    for (TagDto receivedTag : tagsDto.getTags()) {
                                        if (receivedTag.getName().equalsIgnoreCase(tag)) {
                                            tagInfoListener.tagFound(receivedTag.getId(), receivedTag.getName());
                                            // The first exact match wins, and returning here keeps
                                            // tagNotFound from also being called. For "cat" with
                                            // results "Cats" and "CAT", "Cats" is skipped and
                                            // "CAT"'s id and name are reported.
                                            return;
                                        }
                                    }
                                }
                                tagInfoListener.tagNotFound();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Only HTTP error responses are reported; after any other failure
                                // the listener hears neither tagFound nor tagNotFound.
                                if (throwable instanceof HttpException) {
                                    ResponseBody body = ((HttpException) throwable).response().errorBody();
                                    try {
                                        String response = body.string();
                                        // The error body is read as JSON. With no message field
                                        // the toast text is empty, and a body that is not JSON is
                                        // only logged.
                                        JSONObject report = new JSONObject(response);
                                        Toast.makeText(activity.getApplicationContext(), report.optString("message", ""), Toast.LENGTH_SHORT).show();
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                );
    }

}
