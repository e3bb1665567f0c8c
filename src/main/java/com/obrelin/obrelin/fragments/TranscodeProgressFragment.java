package com.obrelin.obrelin.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.domain.entity.Session;

/**
 * Strip that shows the progress of the clip upload that VideoEncoderService records in Session.
 * While the fragment is resumed it reads Session.getMaxVideoTransferProgress once a second; the
 * strip is visible only while an upload is partway (above 0 and below 100), the same test the
 * screens use to refuse a new post.
 */
public class TranscodeProgressFragment extends Fragment {

    private static final long REFRESH_INTERVAL_MS = 1000;

    private View progressLayout;
    private TextView progressText;
    private ProgressBar progressBar;
    private final Handler handler = new Handler();

    /**
     * Re-reads the progress and schedules itself again; removed in onPause.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            showProgress();
            handler.postDelayed(this, REFRESH_INTERVAL_MS);
        }
    };

    public TranscodeProgressFragment() {
    }

    public static TranscodeProgressFragment newInstance() {
        return new TranscodeProgressFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        progressLayout = inflater.inflate(R.layout.fragment_transcode_progress, container, false);
        progressText = progressLayout.findViewById(R.id.transcode_progress_text);
        progressBar = progressLayout.findViewById(R.id.transcode_progress_bar);
        return progressLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(refresh);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refresh);
    }

    private void showProgress() {
        int progress = Session.getMaxVideoTransferProgress(getActivity().getApplicationContext());
        if (progress > 0 && progress < 100) {
            progressText.setText(getString(R.string.transcode_progress, progress));
            progressBar.setProgress(progress);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }
}
