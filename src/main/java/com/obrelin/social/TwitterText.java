/*
 * Queries the activities that accept a plain-text ACTION_SEND and picks the first whose package
 * matches. isAvailable only asks whether such an activity exists, while share builds the same kind
 * of intent with the real text and sends it straight to that activity, or shows a toast when there
 * is none.
 */
package com.obrelin.social;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.widget.Toast;

import com.obrelin.app.R;

import java.util.List;

/**
 * Shares a text through the first activity whose package name contains "twitter". The match is a
 * plain substring test, like the one in Instagram.
 */
public class TwitterText implements ISocial {
    private static final String TAG = "TwitterText";
    private static final String PACKAGE_NAME_PATTERN = "twitter";

    /**
     * extras[0] is the text to share.
     */
    @Override
    public void share(Context context, String... extras) {
        // Needs at least one extra, because extras[0] throws on an empty array.
        Intent twitterIntent = textIntent(extras[0]);
        ResolveInfo resolveInfo = findTwitter(context, twitterIntent);
        if (resolveInfo != null) {
            // An explicit class skips the chooser, so the share opens the matched app directly.
            twitterIntent.setClassName(
                    resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name);
            context.startActivity(twitterIntent);
        } else {
            Toast.makeText(context, context.getResources().getText(R.string.social_feedback_no_twitter),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks that an app of Twitter takes plain text shares.
     */
    @Override
    public boolean isAvailable(Context context) {
        boolean available = findTwitter(context, textIntent(FAKE_VALUE)) != null;
        Log.i(TAG, "Twitter availability - " + available);
        return available;
    }

    private Intent textIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    private ResolveInfo findTwitter(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that take the default category, as an implicit
        // start would need. When several packages match, the list's order decides which one wins.
        List<ResolveInfo> resolvedInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolvedInfoList) {
            if (resolveInfo.activityInfo.packageName.contains(PACKAGE_NAME_PATTERN)) {
                return resolveInfo;
            }
        }
        // Null when nothing matches, and also when no activity accepts the intent at all.
        return null;
    }
}
