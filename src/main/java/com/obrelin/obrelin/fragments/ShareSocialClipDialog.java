/*
 * Builds the clip share text from share_part1, a space, the site URL, clip_url_pattern formatted
 * with clipId and share_part2.
 */
package com.obrelin.obrelin.fragments;

import com.obrelin.obrelin.R;

public class ShareSocialClipDialog extends ShareSocialDialog {

    @Override
    protected String getShareContent() {
        return getActivity().getApplicationContext().getString(R.string.share_part1) + " https://www.clipshare.example" + String.format(getString(R.string.clip_url_pattern), clipId) + getActivity().getApplicationContext().getString(R.string.share_part2);
    }
}
