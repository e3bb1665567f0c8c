/*
 * Shows the signed-in user's earnings as a paged list, with a banner showing the total. Tapping
 * the banner expands or collapses the details, and the arrow rotates to match. When there are no
 * earnings, an empty state links to an academy page. onCreateView binds the views, resets the list
 * and builds the data source, and onStart then asks for the first page behind a blocking dialog. A
 * non-empty page creates the list and calls setAdapter, whose scroll listener appends later pages
 * to that same list. onDestroy releases both requests, and onAttach requires the host activity to
 * implement OnListFragmentInteractionListener.
 */
package com.obrelin.obrelin.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrelin.obrelin.R;
import com.obrelin.obrelin.controls.PaymentRecyclerViewAdapter;
import com.obrelin.obrelin.controls.ShareListener;
import com.obrelin.obrelin.data.entity.ApiEarningsWrapperResultDto;
import com.obrelin.obrelin.data.entity.HistoryDto;
import com.obrelin.obrelin.domain.entity.Session;
import com.obrelin.obrelin.domain.source.UserDataSourceImpl;
import com.obrelin.obrelin.dummy.PaymentItem;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class PaymentFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the column count.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Page size of every earnings request and the step by which offset advances.
     */
    private static final int LIMIT = 10;

    /**
     * Filled by ButterKnife.bind in onCreateView; not private, because the binder assigns these
     * fields directly.
     */
    @BindView(R.id.payment_details_arrow)
    ImageView paymentDetailsArrow;
    @BindView(R.id.payment_details_title)
    TextView paymentDetailsTitle;
    @BindView(R.id.payment_details_total)
    TextView paymentDetailsTotal;
    @BindView(R.id.payment_details_baner_layout)
    RelativeLayout paymentDetailsBanerLayout;
    @BindView(R.id.payment_details_content_layout)
    LinearLayout paymentDetailsContentLayout;
    @BindView(R.id.payment_recycleview)
    RecyclerView paymentRecycleview;
    @BindView(R.id.payment_empty_arrow)
    ImageView paymentEmptyArrow;
    @BindView(R.id.payment_empty_arrow_desc)
    TextView paymentEmptyArrowDesc;
    @BindView(R.id.payment_empty_learn)
    TextView paymentEmptyLearn;

    /**
     * Empty-state button; its click is bound to academy().
     */
    @BindView(R.id.payment_empty_subscribe)
    Button paymentEmptySubscribe;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.payment_no_payment_container)
    RelativeLayout paymentNoPaymentContainer;

    /**
     * Stays 1 when the fragment was created without arguments.
     */
    private int mColumnCount = 1;
    /**
     * Set in onAttach, cleared in onDetach, and handed to each adapter that setAdapter builds.
     */
    private OnListFragmentInteractionListener mListener;

    /**
     * Loaded in onCreateView; the two rotations turn the banner arrow as the details open or
     * close.
     */
    private Animation slideUp;
    private Animation slideDown;
    private Animation rotate;
    private Animation rotateBack;
    private View rootView;
    /**
     * Blocking dialog shown only while the first page is requested.
     */
    private ProgressDialog ringProgressDialog;
    /**
     * Created by setAdapter and read by the scroll listener to find the last visible row.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Set while a next-page request is in flight and cleared when it answers or fails. While it is
     * set, isAtTheEndOfList returns false, so further scrolling starts no duplicate request.
     */
    private boolean loading;
    /**
     * The first-page and next-page requests in flight, released in onDestroy so that no answer
     * reaches a fragment that is gone.
     */
    private Subscription firstPageSubscription;
    private Subscription nextPageSubscription;


    /**
     * The share dialog most recently opened by showDialog.
     */
    private ShareSocialEarningsDialog shareSocialDialog;

    /**
     * Opens academy_url in whichever activity handles ACTION_VIEW for it.
     */
    @OnClick(R.id.payment_empty_subscribe)
    public void academy() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.academy_url)));
        startActivity(intent);
    }


    /**
     * Built in onCreateView only while null, so one instance serves the fragment across view
     * re-creations.
     */
    private UserDataSourceImpl userDataSource;
    private ConnectivityManager connectivityManager;
    /**
     * The same list object is handed to the adapter, and later pages are appended to it in place.
     */
    private List<PaymentItem> items;

    private PaymentRecyclerViewAdapter mAdapter;
    /**
     * Start index of the next earnings page. It grows by LIMIT after every successful response
     * but an empty first page, which is asked for again from 0: 0, 10, 20, ...
     */
    private int offset = 0;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PaymentFragment() {
    }

    /**
     * The count goes into the arguments so that it survives re-creation by the fragment manager.
     */
    @SuppressWarnings("unused")
    public static PaymentFragment newInstance(int columnCount) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        // Fetched once and passed to the data source.
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_payment_list, container, false);
        // Must run before any bound field is used; it fills them through
        // PaymentFragment$$ViewBinder.
        ButterKnife.bind(this, rootView);
        // A re-created view has no list or total yet, so onStart asks for the first page again.
        items = null;
        offset = 0;


        // Without a user token the host activity is closed.
        if (!Session.isUserTokenSet(getActivity().getApplicationContext())) {
            getActivity().finish();
        }

        if (userDataSource == null) {
            userDataSource = new UserDataSourceImpl(connectivityManager, getActivity().getCacheDir(), Session.getUserToken(getActivity().getApplicationContext()));
        }

        // Found by id again for the click handler; these are the same views as the bound banner
        // and content fields.
        View paymentDetailsBannerView = rootView.findViewById(R.id.payment_details_baner_layout);
        final View paymentDetailsContentView = rootView.findViewById(R.id.payment_details_content_layout);

        slideUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.slide_up_animation);
        slideDown = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.slide_down_animation);
        rotate = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.rotate_animation);
        rotateBack = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.rotate_back_animation);

        paymentDetailsBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If the details are open, this closes them and turns the arrow back; otherwise it
                // opens them and turns the arrow.
                if (paymentDetailsContentView.getVisibility() == View.VISIBLE) {
                    rotateBackAnimation();
                    paymentDetailsContentView.setVisibility(View.GONE);
                } else {
                    rotateAnimation();
                    paymentDetailsContentView.setVisibility(View.VISIBLE);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // items stays null until a non-empty first page arrives. After that, a return to onStart
        // does not fetch again unless the view was re-created. An empty result leaves it null, so
        // the next onStart requests again.
        if (items == null) {

            // Indeterminate and not cancelable, so the screen stays blocked until the first page
            // answers or fails.
            ringProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.please_wait), getString(R.string.downloading_data), true);
            ringProgressDialog.setCancelable(false);

            // Asks for LIMIT items from offset, which is 0 after onCreateView; the subscription is
            // kept so that onDestroy can cancel it.
            firstPageSubscription = userDataSource.getEarnings(Session.getUserId(getActivity().getApplicationContext()), offset, LIMIT)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ApiEarningsWrapperResultDto>() {
                        @Override
                        public void call(ApiEarningsWrapperResultDto apiEarningsWrapperResultDto) {
                            // The dialog is dismissed first on both the success path and the error
                            // path.
                            if (ringProgressDialog != null) {
                                ringProgressDialog.dismiss();
                            }

                            // With a count of 0 only the empty state is shown; offset and items
                            // stay unchanged, so a later onStart asks for page 0 again.
                            if (apiEarningsWrapperResultDto.getEarnings().getCount() == 0) {
                                paymentRecycleview.setVisibility(View.GONE);
                                paymentNoPaymentContainer.setVisibility(View.VISIBLE);
                            } else {
                                offset += LIMIT;

                                // The total arrives as a string of cents: "1234" becomes 12.34,
                                // shown as "12.34", and "1200" becomes "12", because "##.##" drops
                                // trailing zeros.
                                String total = new DecimalFormat("##.##")
                                        .format(Integer.parseInt(apiEarningsWrapperResultDto.getEarnings().getTotal()) / 100.0);
                                // Fallback so the label never shows an empty total.
                                if (total == null || total.length() == 0) {
                                    total = "0";
                                }
                                paymentDetailsTotal.setText(getString(R.string.earnings_total) + total);

                                // A fresh list for this view; next pages append to it.
                                items = new ArrayList<>();

                                for (HistoryDto historyDto : apiEarningsWrapperResultDto.getEarnings().getHistory()) {
                                    // A clip with a null name is shown with an empty name.
                                    String clipName = "";

                                    if (historyDto.getClip().getName() != null) {
                                        clipName = historyDto.getClip().getName();
                                    }

                                    // Amount in cents to dollars: 250 becomes 2.5, shown as
                                    // "$2.5".
                                    String amount = new DecimalFormat("##.##").format(historyDto.getAmount() / 100.0);
                                    // The sold line takes the first 10 characters of createdAt, so
                                    // a shorter string throws. The thumbnail URL is the clip_media
                                    // base plus a suffix formatted from the user and the clip
                                    // hash. The clip id is passed both as text and as an int.
                                    PaymentItem item = new PaymentItem(historyDto.getClip().getId() + "", clipName,
                                            getActivity().getApplicationContext().getString(R.string.sold) + historyDto.getCreatedAt().substring(0, 10),
                                            "$" + amount,
                                            ("https://s3.amazonaws.com/clipshare-media/" + String.format(getString(R.string.user_clip_sm_thumb_bucket_url_suffix), historyDto.getUser(), historyDto.getClip().getHash())),
                                            historyDto.getClip().getHash(), historyDto.getClip().getId(), historyDto.getUser());
                                    items.add(item);
                                }

                                // Builds the adapter and the paging listener for this list.
                                setAdapter(items);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                            if (ringProgressDialog != null) {
                                ringProgressDialog.dismiss();
                            }

                            // Only HTTP errors reach the user, as a toast of the body's "message"
                            // field, which is empty if that field is absent. An unreadable or
                            // non-JSON body is just logged. Other failures only dismiss the
                            // dialog.
                            if (throwable instanceof HttpException) {
                                ResponseBody body = ((HttpException) throwable).response().errorBody();

                                try {
                                    String str = body.string();
                                    JSONObject jObj = new JSONObject(str);
                                    Toast.makeText(getActivity().getApplicationContext(), jObj.optString("message", ""), Toast.LENGTH_SHORT)
                                            .show();
                                } catch (IOException | JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Runs once for each non-empty first page. Each call installs a new layout manager, adapter
     * and scroll listener on the RecyclerView.
     */
    private void setAdapter(final List<PaymentItem> items) {
        final Context context = rootView.getContext();
        layoutManager = new LinearLayoutManager(context);
        paymentRecycleview.setLayoutManager(layoutManager);
        mAdapter = new PaymentRecyclerViewAdapter(items, mListener);
        // Tapping share builds the large-thumbnail URL from the user and the hash and opens the
        // share dialog for that clip.
        mAdapter.setShareListener(new ShareListener() {
            @Override
            public void onShareVideo(int clipId, int userId, String hash) {
                showDialog("https://s3.amazonaws.com/clipshare-media/" + String.format(getString(R.string.user_clip_lg_thumb_bucket_url_suffix), userId, hash), clipId);
            }
        });
        paymentRecycleview.setAdapter(mAdapter);

        // Paging trigger: the next page is requested when a downward scroll reaches the last row.
        paymentRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last measured layout values, refreshed on every check.
            public int visibleItemCount, totalItemCount, pastVisibleItems;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // All four checks must hold: the scroll is downward, the last row is visible, no
                // load is in flight and the list is not empty.
                if (isScrolledDown(dy) && isAtTheEndOfList() && items.size() > 0) {
                    // Set before the request so that the scroll events that follow cannot start a
                    // second one.
                    loading = true;
                    progressBar.setVisibility(View.VISIBLE);

                    // Uses the offset already advanced by earlier pages: 10 for the second page,
                    // then 20, and so on.
                    nextPageSubscription = userDataSource.getEarnings(Session.getUserId(getActivity().getApplicationContext()), offset, LIMIT)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<ApiEarningsWrapperResultDto>() {
                                @Override
                                public void call(ApiEarningsWrapperResultDto apiEarningsWrapperResultDto) {
                                    // Cleared on the main thread before the append. offset
                                    // advances by LIMIT however many items came back.
                                    loading = false;
                                    offset += LIMIT;

                                    // Guarded because the view may have been torn down before the
                                    // answer arrived.
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    for (HistoryDto historyDto : apiEarningsWrapperResultDto.getEarnings().getHistory()) {
                                        String clipName = "";
                                        if (historyDto.getClip().getName() != null) {
                                            clipName = historyDto.getClip().getName();
                                        }
                                        String amount = new DecimalFormat("##.##").format(historyDto.getAmount() / 100.0);
                                        PaymentItem item = new PaymentItem(historyDto.getClip().getId() + "", clipName,
                                                getActivity().getApplicationContext().getString(R.string.sold) + historyDto.getCreatedAt().substring(0, 10),
                                                "$" + amount,
                                                ("https://s3.amazonaws.com/clipshare-media/" + String.format(getString(R.string.user_clip_sm_thumb_bucket_url_suffix), historyDto.getUser(), historyDto.getClip().getHash())),
                                                historyDto.getClip().getHash(), historyDto.getClip().getId(), historyDto.getUser());
                                        items.add(item);
                                    }
                                    // The whole list is redrawn after the append.
                                    mAdapter.notifyDataSetChanged();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // offset is left unchanged on failure, so the next scroll to
                                    // the end asks for the same page again.
                                    loading = false;

                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    if (throwable instanceof HttpException) {
                                        ResponseBody body = ((HttpException) throwable).response().errorBody();

                                        try {
                                            String str = body.string();
                                            JSONObject jObj = new JSONObject(str);
                                            Toast.makeText(getActivity().getApplicationContext(), jObj.optString("message", ""), Toast.LENGTH_SHORT).show();
                                        } catch (IOException | JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                }
            }

            // Example: 10 items, the first visible at position 4 and 6 rows shown gives 4 + 6 >=
            // 10, so the list is at its end.
            private boolean isAtTheEndOfList() {
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                return !loading && visibleItemCount + pastVisibleItems >= totalItemCount;
            }

            private boolean isScrolledDown(int dy) {
                // Positive dy means the content moved up, that is, the user scrolled toward later
                // items.
                return dy > 0;
            }
        });
    }

    /**
     * Opens a share dialog for one clip, with its preview frame URL, under the tag "dialog".
     */
    public void showDialog(String frameUrl, int clipId) {
        FragmentManager fm = getFragmentManager();
        shareSocialDialog = new ShareSocialEarningsDialog();
        shareSocialDialog.setFrameUrl(frameUrl);
        shareSocialDialog.setClipId(clipId);
        shareSocialDialog.show(fm, "dialog");
    }

    /**
     * Plays the rotation when the details open.
     */
    private void rotateAnimation() {
        paymentDetailsArrow.startAnimation(rotate);
    }

    /**
     * Plays the reverse rotation when the details close.
     */
    private void rotateBackAnimation() {
        paymentDetailsArrow.startAnimation(rotateBack);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener fails at attach time with a RuntimeException naming the
        // context.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops late answers from touching views or the activity after destruction.
        if (firstPageSubscription != null) {
            firstPageSubscription.unsubscribe();
        }
        if (nextPageSubscription != null) {
            nextPageSubscription.unsubscribe();
        }
        // Dismissed here as well, because a still-showing dialog outliving the activity would leak
        // its window.
        if (ringProgressDialog != null) {
            ringProgressDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so that the fragment holds no reference to a detached activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * Called by the host activity's implementation with the PaymentItem the interaction
         * concerns.
         */
        void onListFragmentInteraction(PaymentItem item);
    }
}
