/*
 * Keeps session state in the private SharedPreferences file named "Session": anonymous and user
 * tokens, the user id and alias, a pending clip registration object, a UI flag, and two
 * per-transfer maps for video uploads. Each accessor opens the file itself, and the maps and
 * objects are stored as Gson JSON strings, so every update reads the whole string, parses it,
 * changes it and writes it back with apply. A missing or empty string means nothing is stored.
 * logoutUser resets the user keys and both maps, and the network overload of getAnonymousToken
 * fetches a token, stores it, then notifies a TokenListener.
 */
package com.obrelin.obrelin.domain.entity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.obrelin.obrelin.data.entity.ClipRegistrationInputWrapperDto;
import com.obrelin.obrelin.data.entity.TokenDTO;
import com.obrelin.obrelin.data.entity.TokenLoginDTO;
import com.obrelin.obrelin.data.network.provider.SecurityServiceProvider;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Session {
    /**
     * Returned by the progress getters when no map or entry exists; it equals a real progress of
     * 0, so a transfer recorded at 0 reads the same as an unknown one.
     */
    public static final int VIDEO_TRANSFER_NO_PROGRESS_FOUND = 0;
    private static final String TAG = "Session";
    private static final String TOKEN_ANONYMOUS = "token_anonym";
    private static final String TOKEN_USER = "token_user";
    /**
     * Written to USER_ID by logoutUser and returned by getUserId when no id was ever saved.
     */
    public static final int USER_NOT_LOGGED = -1;
    private static final String USER_ID = "user_id";
    private static final String CLIP_REGISTRATION_OBJECT = "clip_reg_obj";
    /**
     * Key of a JSON object mapping transfer hash strings to progress values.
     */
    private static final String VIDEO_TRANSFER_PROGRESS_LIST = "video_transfer_progress_list";
    /**
     * Key of a Gson-serialized SparseArray mapping int transfer ids to thumbnail URLs.
     */
    private static final String VIDEO_TRANSFER_VIDEO_PATH = "video_transfer_sm_thumb";
    private static final String USER_ALIAS = "user_alias";
    /**
     * Key of a boolean that reads as false until setActorsPermissionDescriptionShown stores a
     * value.
     */
    private static final String ACTORS_PERMISSION_DESCRIPTION_SHOWN = "actors_perm_shown";

    //region Thumb url
    public static void setVideoUploadingElement(Context context, int transferId, String thumbUrl){
        // Adds or replaces the URL for transferId: an absent or empty stored string starts a new
        // SparseArray, otherwise the saved one is parsed, updated and written back whole.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String gsonString = sharedPreferences.getString(VIDEO_TRANSFER_VIDEO_PATH, "");
        SparseArray<String> videoUrlMap;
        if (gsonString.equals("")){
            videoUrlMap = new SparseArray<>();
        } else {
            videoUrlMap = gson.fromJson(gsonString, SparseArray.class);
        }

        videoUrlMap.put(transferId, thumbUrl);

        gsonString = gson.toJson(videoUrlMap);
        sharedPreferences
                .edit()
                .putString(VIDEO_TRANSFER_VIDEO_PATH, gsonString)
                .apply();
    }

    /**
     * Does not delete the id: when a map exists it stores an empty string for transferId, which
     * getVideoTransferLargeThumbElement then reports as "" while
     * getAllVideoTransferLargeThumbElement still lists it. With nothing stored, an empty
     * SparseArray is written.
     */
    public static void removeVideoTransferLargeThumbElement(Context context, int transferId){
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String gsonString = sharedPreferences.getString(VIDEO_TRANSFER_VIDEO_PATH, "");
        SparseArray<String> videoProgressMap;
        if (gsonString.equals("")){
            videoProgressMap = new SparseArray<>();
        } else {
            videoProgressMap = gson.fromJson(gsonString, SparseArray.class);
            videoProgressMap.put(transferId, "");
        }

        gsonString = gson.toJson(videoProgressMap);
        sharedPreferences
                .edit()
                .putString(VIDEO_TRANSFER_VIDEO_PATH, gsonString)
                .apply();
    }

    public static String getVideoTransferLargeThumbElement(Context context, int transferId){
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String gsonString = sharedPreferences.getString(VIDEO_TRANSFER_VIDEO_PATH, "");

        if (gsonString.equals("")) {
            return "";
        } else {
            SparseArray<String> videoProgressMap = gson.fromJson(gsonString, SparseArray.class);
            // The lookup uses "empty" as its default so an absent id yields "" rather than null.
            // Example: map {3 → "a.jpg"}, transferId 5 gives "empty", so "" is returned; a URL
            // stored as the literal "empty" is also reported as "".
            if(!"empty".equals(videoProgressMap.get(transferId, "empty"))) {
                return videoProgressMap.get(transferId);
            } else {
                return "";
            }
        }
    }

    public static SparseArray<String> getAllVideoTransferLargeThumbElement(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String gsonString = sharedPreferences.getString(VIDEO_TRANSFER_VIDEO_PATH, "");

        // null only when the key was never written or holds ""; see logoutUser for the state it
        // leaves behind.
        if (gsonString.equals("")) {
            return null;
        } else {
            return gson.fromJson(gsonString, SparseArray.class);
        }
    }

    //endregion

    //region Progress
    public static void setVideoTransferProgressElement(Context context, String transferHash, int progress){
        // Adds or replaces the progress for transferHash using the same read-parse-write cycle as
        // the thumbnail map.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String gsonString = sharedPreferences.getString(VIDEO_TRANSFER_PROGRESS_LIST, "");
        HashMap<String, Double> videoProgressMap;
        if (gsonString.equals("")){
            videoProgressMap = new HashMap<>();
        } else {
             videoProgressMap = gson.fromJson(gsonString, HashMap.class);
        }

        // The int is widened to double to match the map's Double values, which is also the type
        // Gson gives JSON numbers when it parses a raw HashMap.
        videoProgressMap.put(transferHash, (double) progress);

        gsonString = gson.toJson(videoProgressMap);
        sharedPreferences
                .edit()
                .putString(VIDEO_TRANSFER_PROGRESS_LIST, gsonString)
                .apply();
    }

    public static double getVideoTransferProgress(Context context, String hash) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String gsonString = sharedPreferences.getString(VIDEO_TRANSFER_PROGRESS_LIST, "");

        // Returns VIDEO_TRANSFER_NO_PROGRESS_FOUND both when no map is stored and when hash has no
        // entry.
        if (gsonString.equals("")) {
            return VIDEO_TRANSFER_NO_PROGRESS_FOUND;
        } else {
            HashMap<String, Double> videoProgressMap = gson.fromJson(gsonString, HashMap.class);
            if (videoProgressMap.containsKey(hash)){
                return videoProgressMap.get(hash);
            } else {
                return VIDEO_TRANSFER_NO_PROGRESS_FOUND;
            }

        }
    }

    public static void deleteVideoTransferProgress(Context context, String hash){
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String gsonString = sharedPreferences.getString(VIDEO_TRANSFER_PROGRESS_LIST, "");

        // Preferences are rewritten only when hash is present, so deleting an unknown hash, or
        // deleting with nothing stored, changes nothing.
        if (!gsonString.equals("")) {
            HashMap<String, Double> videoProgressMap = gson.fromJson(gsonString, HashMap.class);
            if (videoProgressMap.containsKey(hash)){
                videoProgressMap.remove(hash);
                sharedPreferences
                        .edit()
                        .putString(VIDEO_TRANSFER_PROGRESS_LIST, gson.toJson(videoProgressMap))
                        .apply();
            }
        }
    }

    public static int getMaxVideoTransferProgress(Context context) {
        // Returns the largest stored progress, skipping entries equal to exactly 100, truncated to
        // int. Example: {a: 40, b: 100, c: 75.6} gives 75; starting from 0 makes an empty map, an
        // all-100 map or only negative values give 0.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String gsonString = sharedPreferences.getString(VIDEO_TRANSFER_PROGRESS_LIST, "");

        if (gsonString.equals("")) {
            return VIDEO_TRANSFER_NO_PROGRESS_FOUND;
        } else {
            HashMap<String, Double> videoProgressMap = gson.fromJson(gsonString, HashMap.class);
            double max = 0;
            for (double videoProgress : videoProgressMap.values()){
                if(max < videoProgress){
                    // An entry at exactly 100 never raises max, but a value above 100 still would.
                    if(videoProgress != 100) {
                        max = videoProgress;
                    }
                }
            }
            return (int) max;
        }
    }

    public static HashMap<String, Double> getAllVideoTransferProgress(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String gsonString = sharedPreferences.getString(VIDEO_TRANSFER_PROGRESS_LIST, "");

        // Same null rule as getAllVideoTransferLargeThumbElement.
        if (gsonString.equals("")) {
            return null;
        } else {
            return gson.fromJson(gsonString, HashMap.class);
        }
    }
    //endregion



    public static TokenDTO getAnonymousToken(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String gsonString = sharedPreferences.getString(TOKEN_ANONYMOUS, "");

        // null when no anonymous token was stored; otherwise the saved JSON is parsed into a
        // TokenDTO.
        return gsonString.equals("") ? null : gson.fromJson(gsonString, TokenDTO.class);
    }

    public static void setAnonymousToken(Context context, TokenDTO token){
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        // Overwrites any earlier anonymous token; isAnonymousTokenSet depends on getAnonymousToken
        // then returning non-null.
        String gsonString = gson.toJson(token);
        sharedPreferences
                .edit()
                .putString(TOKEN_ANONYMOUS, gsonString)
                .apply();
    }

    public static TokenLoginDTO getUserToken(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String gsonString = sharedPreferences.getString(TOKEN_USER, "");

        // logoutUser writes "" under this key, which this check turns into null, making
        // isUserTokenSet false.
        return gsonString.equals("") ? null : gson.fromJson(gsonString, TokenLoginDTO.class);
    }

    public static void setUserToken(Context context, TokenLoginDTO token){
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String gsonString = gson.toJson(token);
        sharedPreferences
                .edit()
                .putString(TOKEN_USER, gsonString)
                .apply();
    }

    public static ClipRegistrationInputWrapperDto getClipRegistrationObject(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String gsonString = sharedPreferences.getString(CLIP_REGISTRATION_OBJECT, "");

        // null when no clip registration object was stored.
        return gsonString.equals("") ? null : gson.fromJson(gsonString, ClipRegistrationInputWrapperDto.class);
    }

    public static void setClipRegistrationObject(Context context, ClipRegistrationInputWrapperDto clipRegistrationObject){
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String gsonString = gson.toJson(clipRegistrationObject);
        sharedPreferences
                .edit()
                .putString(CLIP_REGISTRATION_OBJECT, gsonString)
                .apply();
    }

    public static boolean isUserTokenSet(Context context){
        // Only checks that a stored token parses to an object; its contents are not inspected.
        return getUserToken(context) != null;
    }

    public static boolean isAnonymousTokenSet(Context context){
        return getAnonymousToken(context) != null;
    }

    public static void logoutUser(Context context) {
        // Clears the user token, sets the user id to USER_NOT_LOGGED and replaces both transfer
        // maps, one apply per key; the anonymous token, alias, clip registration object and actors
        // flag are kept.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        sharedPreferences
                .edit()
                .putString(TOKEN_USER, "")
                .apply();
        sharedPreferences
                .edit()
                .putInt(USER_ID, USER_NOT_LOGGED)
                .apply();

        Gson gson = new Gson();
        // Writes "{}" instead of removing the key, so getAllVideoTransferProgress afterwards
        // returns an empty map, not null.
        String gsonString = gson.toJson(new HashMap<>());
        sharedPreferences
                .edit()
                .putString(VIDEO_TRANSFER_PROGRESS_LIST, gsonString)
                .apply();

        // Likewise stores an empty SparseArray, so getAllVideoTransferLargeThumbElement returns an
        // empty array rather than null.
        gsonString = gson.toJson(new SparseArray());
        sharedPreferences
                .edit()
                .putString(VIDEO_TRANSFER_VIDEO_PATH, gsonString)
                .apply();
    }

    /**
     * The token request runs on the io scheduler and its result arrives on the main thread. On
     * failure the error is printed and handed to tokenListener.
     */
    public static void getAnonymousToken(Activity activity, ConnectivityManager connectivityManager, final TokenListener tokenListener) {
        // A new provider is built on each call from connectivityManager and the activity's cache
        // directory.
        SecurityServiceProvider.newInstance(connectivityManager, activity.getCacheDir())
                .get()
                .getToken("YOUR_CLIENT_ID",
                        "YOUR_CLIENT_SECRET",
                        "", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TokenDTO>() {
                    @Override
                    public void call(TokenDTO tokenDTO) {
                        // The token is saved with the application context before the listener
                        // runs, so code in onTokenReceived already sees isAnonymousTokenSet return
                        // true.
                        Session.setAnonymousToken(activity.getApplicationContext(), tokenDTO);
                        tokenListener.onTokenReceived(tokenDTO);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Nothing is stored on failure, so a previously saved anonymous token
                        // stays in place.
                        throwable.printStackTrace();
                        tokenListener.onTokenError(throwable);
                    }
                });
    }

    public static void setUserId(Integer userId, Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        // userId is unboxed for putInt, so passing null throws NullPointerException.
        sharedPreferences
                .edit()
                .putInt(USER_ID, userId)
                .apply();
    }

    public static int getUserId(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        // Returns USER_NOT_LOGGED when no id was saved, including after logoutUser.
        return sharedPreferences.getInt(USER_ID, USER_NOT_LOGGED);
    }

    public static void setUserAlias(Context context, String alias) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        sharedPreferences
                .edit()
                .putString(USER_ALIAS, alias)
                .apply();
    }

    public static String getUserAlias(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);

        // "" when no alias was saved; logoutUser does not clear it.
        return sharedPreferences.getString(USER_ALIAS, "");
    }

    public static boolean isActorsPermissionDescriptionShown(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(ACTORS_PERMISSION_DESCRIPTION_SHOWN, false);
    }

    public static void setActorsPermissionDescriptionShown(Context context, boolean isShown){
        SharedPreferences sharedPreferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        sharedPreferences
                .edit()
                .putBoolean(ACTORS_PERMISSION_DESCRIPTION_SHOWN, isShown)
                .apply();
    }
}
