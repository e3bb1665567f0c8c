package com.obrelin.obrelin.fragments;

import com.obrelin.obrelin.R;

public class ShareSocialEarningsDialog extends ShareSocialDialog {

    @Override
    protected String getShareContent() {
        // Unlike the clip dialog, share_part1_earnings is joined to the site URL with no space,
        // followed by the clip path for clipId and share_part2.
        return getActivity().getApplicationContext().getString(R.string.share_part1_earnings) + "https://www.clipshare.example" + String.format(getString(R.string.clip_url_pattern), clipId) + getActivity().getApplicationContext().getString(R.string.share_part2);
    }
}
