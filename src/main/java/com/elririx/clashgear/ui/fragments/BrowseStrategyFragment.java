package com.elririx.clashgear.ui.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elririx.clashgear.ui.activities.MainActivity;

import app.ui.list.SpacingDecoration;
import app.ui.list.StrategyListAdapter;
import app.ui.listeners2.BrowseStrategyClearFilterListener;
import app.ui.listeners2.BrowseStrategyFilterClickListener;
import app.ui.listeners2.BrowseStrategyItemListener;
import app.ui.listeners2.BrowseStrategyLoadMoreListener;
import app.ui.listeners2.BrowseStrategyRefreshListener;

import io.desarrollar.clashgear.R;

/**
 * Displays a list of strategies that can be refreshed,
 * loaded page by page and filtered.
 */
public class BrowseStrategyFragment extends Fragment {

  /**
   * Used as the tag for the log output in updateView.
   */
  public static final String TAG = BrowseStrategyFragment.class.getSimpleName();

  /// Reference to the root view of the layout for this
  /// fragment that is inflated.
  public View rootView;

  /// Reference to this fragment's parent activity
  public MainActivity activity;

  /// Reference to this' RecyclerView in the layout
  /// to display strategy list.
  public RecyclerView recyclerView;

  public LinearLayout loadingContainer;
  public ContentLoadingProgressBar loadingProgress;
  public TextView loadingText;

  /// Reference to this' layout swipe listener
  /// for refresh and load more events.
  public SwipeToLoadLayout swipeLayout;

  /// Reference to the filter text view
  public TextView currentSearchText;

  /// Reference to the view that holds the sort mode
  /// the strategy list is currently set to
  public TextView currentSortText;

  /// Reference to the filter list trigger view
  public CardView filterBar;

  /// Reference to the filter remover trigger view
  public AppCompatImageButton clearFilterButton;

  /// Reference to this' list adapter to handle
  /// drawing strategy items.
  public StrategyListAdapter adapter;

  /// Position of the chosen category in the filter dialog
  public int categoryPosition = 0;

  /// Position of the chosen town hall level in the filter dialog
  public int levelPosition = 0;

  /// Position of the chosen tag in the filter dialog
  public int tagPosition = 0;

  /// Position of the chosen sort in the filter dialog
  public int sortPosition = 0;

  /// The filter query currently in use.
  public String filterQuery = "";

  /// Indicates one of the filterMode possibilities
  /// currently in use.
  public int filterMode = 0;

  /// The current view style
  /// 1 - List
  /// 2 - Grid
  public int viewId;

  public String lastFilter = "";

  /// The field the list is sorted by
  public String sortField = "upload_time";

  public String searchText = "";

  public String sortLabel = "";

  /// Number of results for the last search operation
  public int resultCount = 0;

  /// The video id of the last played strategy link
  public String videoId = "";

  /**
   * Reads the stored view style and keeps a reference
   * to the parent activity.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = (MainActivity) getActivity();
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
    // Stored view style, where 1 is list and 2 is grid, defaulting to 1. Unlike the request list,
    // it is not read again when the view is built.
    viewId = sp.getInt("remote_layout_view_id", 1);
  }

  /**
   * Inflates the layout of this fragment.
   */
  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.fragment_browse_strategy, container, false);

    return rootView;

  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    loadingContainer = rootView.findViewById(R.id.ll_loading_container);
    loadingProgress = rootView.findViewById(R.id.pb_loading_progress);
    loadingText = rootView.findViewById(R.id.tv_loading_text);

    swipeLayout = rootView.findViewById(R.id.swipe_refresh_layout);
    swipeLayout.setSwipeStyle(0);
    swipeLayout.setOnRefreshListener(new BrowseStrategyRefreshListener(this));
    swipeLayout.setOnLoadMoreListener(new BrowseStrategyLoadMoreListener(this));

    recyclerView = rootView.findViewById(R.id.swipe_target);

    // initialize the adapter to handle displaying
    // strategies.
    adapter = new StrategyListAdapter(activity, viewId);

    // initialize the recycler to display the adapter
    // and set a layout manager to it.
    final SpacingDecoration spacingDecoration =
        new SpacingDecoration(activity, R.dimen.item_offset);
    // Added once, so repeated updateView calls keep a single spacing decoration.
    recyclerView.addItemDecoration(spacingDecoration);
    // Needs adapter and recyclerView assigned first, or nothing is attached.
    updateView(viewId);

    // The item listener is set after the adapter is already attached to the recycler.
    adapter.listener = new BrowseStrategyItemListener(this);

    filterBar = rootView.findViewById(R.id.filterBar);
    filterBar.setOnClickListener(new BrowseStrategyFilterClickListener(this));

    clearFilterButton = rootView.findViewById(R.id.buttonClearFilter);
    clearFilterButton.setOnClickListener(new BrowseStrategyClearFilterListener(this));

    currentSearchText = rootView.findViewById(R.id.textCurrentSearch);

    currentSortText = rootView.findViewById(R.id.textCurrentSortBy);
  }

  /**
   * Trigger view refresh. This will either select a Grid
   * based view or a List based view on the view adapter.
   * @param viewId the id of the view style to switch to.
   */
  public void updateView(int viewId)
  {
    // Every call logs the requested style at error level.
    Log.e(TAG, "updateView: viewId : " + viewId);
    // Only 1 and 2 are handled. Any other value leaves the layout manager and adapter as they
    // were, and this switch logs no analytics event.
    switch(viewId){
      case 2:
      {
        if(adapter != null && recyclerView != null)
        {
          adapter.viewMode = 2;
          final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
          // Types of 100 or more span both grid columns, and all other types take one column.
          layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
              int viewType = adapter.getItemViewType(position);
              // view types from 100 up take the full row
              if (viewType >= 100) {
                return 2;
              }
              return 1;
            }
          });
          recyclerView.setLayoutManager(layoutManager);
          // The adapter is re-attached after the layout manager and viewMode change together, so
          // items bind in the new mode.
          recyclerView.setAdapter(adapter);
        }
      }
      break;
      case 1:
      {
        if(adapter != null && recyclerView != null)
        {
          adapter.viewMode = 1;
          recyclerView.setLayoutManager(new LinearLayoutManager(activity));
          recyclerView.setAdapter(adapter);
        }
      }
      break;
    }
  }

}
