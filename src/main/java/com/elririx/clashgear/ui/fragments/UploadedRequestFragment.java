/*
 * Shows the user's uploaded requests in a RecyclerView that is either a list or a two-column grid,
 * with load-more at the bottom through a SwipeToLoadLayout. onCreate takes the MyUploadsActivity
 * host and reads the saved layout choice, and onCreateView inflates a fresh view.
 * onActivityCreated then finds the loading views, builds the adapter and spacing, and applies the
 * saved layout through applyLayout. Paging and item events go to listener objects that are given
 * this fragment.
 */
package com.elririx.clashgear.ui.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elririx.clashgear.ui.activities.MyUploadsActivity;

import app.ui.list.SpacingDecoration;
import app.ui.list.UploadedRequestAdapter;
import app.ui.listeners2.UploadedRequestAdapterListener;
import app.ui.listeners2.UploadedRequestCallback;

import io.desarrollar.clashgear.R;

public class UploadedRequestFragment extends Fragment {

    public static final String TAG = UploadedRequestFragment.class.getSimpleName();

    public MyUploadsActivity activity;
    public View rootView;
    /**
     * The layout choice read from preferences in onCreate, 1 by default, and passed to
     * applyLayout.
     */
    public int layoutViewId;
    public int lastItemCount = 0;
    public LinearLayout loadingContainer;
    public ContentLoadingProgressBar loadingProgress;
    public TextView loadingText;

    public SwipeToLoadLayout swipeLayout;
    public RecyclerView recyclerView;
    public UploadedRequestAdapter adapter;

    // 1 shows a list, 2 a two-column grid
    public void applyLayout(int min) {

        // Values other than 1 or 2 change nothing. Both cases also do nothing until
        // onActivityCreated has made the adapter and found the recycler.
        switch (min) {

            case 2:

                if (adapter != null && recyclerView != null) {
                    adapter.viewMode = min;
                    // The span count is min, which is 2 in this case, so the grid has two columns.
                    GridLayoutManager manager = new GridLayoutManager(activity, min);
                    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // view types from 100 up span the whole row
                            if (adapter.getItemViewType(position) >= 100) {
                                return 2;
                            }
                            return 1;
                        }
                    });
                    recyclerView.setLayoutManager(manager);
                    // Setting the same adapter again makes the RecyclerView drop its current item
                    // views and bind new ones under the new layout and viewMode.
                    recyclerView.setAdapter(adapter);
                }

                break;

            case 1:

                if (adapter != null && recyclerView != null) {
                    adapter.viewMode = min;
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    recyclerView.setAdapter(adapter);
                }

                break;

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadingContainer =
                (LinearLayout) rootView.findViewById(R.id.ll_loading_container);

        loadingProgress =
                (ContentLoadingProgressBar) rootView.findViewById(R.id.pb_loading_progress);

        loadingText =
                (TextView) rootView.findViewById(R.id.tv_loading_text);

        swipeLayout =
                (SwipeToLoadLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // Refresh is off and load-more goes to an UploadedRequestCallback built with this
        // fragment.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setSwipeStyle(0);
        swipeLayout.setOnLoadMoreListener(new UploadedRequestCallback(UploadedRequestFragment.this));

        recyclerView =
                (RecyclerView) rootView.findViewById(R.id.swipe_target);

        // The adapter starts in mode 1. applyLayout below switches it to the saved choice.
        adapter = new UploadedRequestAdapter(activity, 1);
        adapter.listener = new UploadedRequestAdapterListener(UploadedRequestFragment.this);

        SpacingDecoration itemDecoration = new SpacingDecoration(activity, R.dimen.item_offset);
        // Added once per onActivityCreated. onCreateView inflates a new view on every call, so
        // decorations do not accumulate on an earlier recycler.
        recyclerView.addItemDecoration(itemDecoration);
        // Must come after the adapter and recycler exist, because applyLayout does nothing while
        // either is null.
        applyLayout(layoutViewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that is not a MyUploadsActivity makes this cast throw ClassCastException.
        activity = ((MyUploadsActivity) getActivity());

        // Reads the upload_layout_view_id key from the default preferences, falling back to 1
        // (list) when it is absent.
        SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(activity);
        layoutViewId =
                preferences.getInt("upload_layout_view_id", 1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_uploaded_request, container, false);

        // A new view is returned on every call, unlike the troop pages, which keep their first
        // view.
        return rootView;
    }
}
