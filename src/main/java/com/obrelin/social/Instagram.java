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
 * Shares through the first activity whose package name contains "instagram". The match is a plain
 * substring test, so any package containing that text qualifies.
 */
public class Instagram implements ISocial {
    private static final String PACKAGE_NAME_PATTERN = "instagram";
    /** The type of the share, the same in the availability probe and the share itself. */
    private static final String SHARE_TYPE = "image/jpeg";

    @Override
    public void share(Context context, String... extras) {
        Log.i("Semta.social", "sharing on instagram");

        Intent instaIntent = new Intent(android.content.Intent.ACTION_SEND);
        // Only extras[0] is read, as the text, so callers must pass at least one extra or this
        // throws ArrayIndexOutOfBoundsException.
        instaIntent.putExtra(android.content.Intent.EXTRA_TEXT, extras[0]);
        // The type of isAvailable's probe, so that the app found there is the one that takes it.
        instaIntent.setType(SHARE_TYPE);
        // MATCH_DEFAULT_ONLY limits results to activities that accept CATEGORY_DEFAULT, which are
        // the ones startActivity can reach.
        List<ResolveInfo> resolvedInfoList = context.getPackageManager().queryIntentActivities(instaIntent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean resolved = false;
        for (ResolveInfo resolveInfo : resolvedInfoList) {
            Log.i("Semta", resolveInfo.activityInfo.packageName);
            if (resolveInfo.activityInfo.packageName.contains(PACKAGE_NAME_PATTERN)) {
                // Setting the component sends the intent straight to that activity, with no
                // chooser.
                instaIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                resolved = true;
                break;
            }
        }
        if (resolved) {
            context.startActivity(instaIntent);

        } else {
            // With no match, the user gets a short toast and startActivity is never called.
            Toast.makeText(context, context.getResources().getText(R.string.pl_semta_social_feedback___no_instagram),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Checks the existence of Instagram on the device
     * @param context  the context that stands behind the action
     * @return true if Instagram could be resolved
     */
    @Override
    public boolean isAvailable(Context context) {
        Intent instaIntent = new Intent(android.content.Intent.ACTION_SEND);
        instaIntent.putExtra(android.content.Intent.EXTRA_TEXT, FAKE_VALUE);
        instaIntent.putExtra(android.content.Intent.EXTRA_STREAM, FAKE_VALUE);
        // The probe looks like an image share with text, so only activities that accept image/jpeg
        // sends are counted.
        instaIntent.setType(SHARE_TYPE);
        List<ResolveInfo> resolvedInfoList = context.getPackageManager().queryIntentActivities(instaIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolvedInfoList) {
            if (resolveInfo.activityInfo.packageName.contains(PACKAGE_NAME_PATTERN)) {
                instaIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                Log.i("Semta", "Instagram availability - true");
                return true;
            }
        }
        Log.i("Semta", "Instagram availability - false");

        return false;
    }


}
