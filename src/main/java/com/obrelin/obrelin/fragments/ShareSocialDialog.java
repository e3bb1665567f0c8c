package com.obrelin.obrelin.fragments;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrelin.obrelin.R;
import com.obrelin.social.ISocial;
import com.obrelin.social.Instagram;
import com.obrelin.social.TwitterText;
import com.squareup.picasso.Picasso;

/**
 * Share dialog for one clip: shows the clip's frame and shares the text of getShareContent(). A
 * button per social helper shows only when that helper finds its app on the device; "other apps"
 * always sends the text with a plain ACTION_SEND through the chooser. The frame URL and the clip id
 * must be set before show().
 */
public abstract class ShareSocialDialog extends DialogFragment {

    /**
     * Read by the subclasses to build the clip link.
     */
    protected int clipId;
    private String frameUrl;

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    public void setClipId(int clipId) {
        this.clipId = clipId;
    }

    /**
     * The text that is shared, link to the clip included.
     */
    protected abstract String getShareContent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_social, container, false);

        ImageView frame = view.findViewById(R.id.share_frame);
        if (frameUrl != null && frameUrl.length() > 0) {
            Picasso.with(getActivity().getApplicationContext())
                    .load(frameUrl)
                    .into(frame);
        }

        setUpSocialButton(view.findViewById(R.id.share_instagram), new Instagram());
        setUpSocialButton(view.findViewById(R.id.share_twitter), new TwitterText());

        view.findViewById(R.id.share_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getShareContent());
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
                dismiss();
            }
        });
        return view;
    }

    /**
     * The button stays hidden (as in the layout) unless the helper's app is installed.
     */
    private void setUpSocialButton(View button, final ISocial social) {
        if (social.isAvailable(getActivity())) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    social.share(getActivity(), getShareContent());
                    dismiss();
                }
            });
        }
    }
}
