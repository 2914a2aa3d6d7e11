package com.elririx.clashgear.ui.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import app.ui.list.RequestListAdapter;
import app.ui.list.SpacingDecoration;
import app.ui.listeners2.BrowseRequestCallbackListener;
import app.ui.listeners2.BrowseRequestClearFilterListener;
import app.ui.listeners2.BrowseRequestFilterClickListener;
import app.ui.listeners2.BrowseRequestLoadMoreListener;
import app.ui.listeners2.BrowseRequestRefreshListener;

import io.desarrollar.clashgear.R;

/**
 * Displays a list of requests that can be refreshed,
 * loaded page by page and filtered.
 */
public class BrowseRequestFragment extends Fragment {

  /**
   * Log and lookup tag derived from the class name.
   */
  public static final String TAG = BrowseRequestFragment.class.getSimpleName();

  /// Reference to the root view of the layout for this
  /// fragment that is inflated.
  public View rootView;

  /// Reference to this fragment's parent activity
  public MainActivity activity;

  public LinearLayout loadingContainer;
  public ContentLoadingProgressBar loadingProgress;
  public TextView loadingText;

  /// Reference to this' RecyclerView in the layout
  /// to display request list.
  public RecyclerView recyclerView;

  /// Reference to this' layout swipe listener
  /// for refresh and load more events.
  public SwipeToLoadLayout swipeLayout;

  /// Reference to this' list adapter to handle
  /// drawing request items.
  public RequestListAdapter adapter;

  /// Position of the chosen category in the filter dialog
  public int categoryPosition = 0;

  /// Position of the chosen town hall level in the filter dialog
  public int levelPosition = 0;

  /// Tracker for the search query
  public String searchQuery = "";

  /// Tracker for the sort mode
  public int sortMode = 0;

  /// Tracker for the label for the current sort mode
  public String sortLabel = "";

  /// Reference to the filter text view
  public TextView currentSearchText;

  /// Reference to the view that holds the sort mode
  /// the request list is currently set to
  public TextView currentSortText;

  /// Reference to the filter list trigger view
  public CardView filterBar;

  /// Reference to the filter remover trigger view
  public AppCompatImageButton clearFilterButton;

  /// The filter mode currently active on this list.
  public int filterMode = 0;


  /// The current view style
  /// 1 - List
  /// 2 - Grid
  public int viewId;

  /**
   * Reads the stored view style and keeps a reference
   * to the parent activity.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = (MainActivity) getActivity();
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
    // Stored view style, where 1 is list and 2 is grid. It falls back to 1 when the key was never
    // written.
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
    rootView = inflater.inflate(R.layout.fragment_browse_request, container, false);
    return rootView;
  }

  /**
   * Looks up the views, sets up the list and its listeners.
   */
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The preference is read again so that a value stored after onCreate is used when the view is
    // built.
    viewId = PreferenceManager.getDefaultSharedPreferences(activity).getInt("remote_layout_view_id", 1);

    loadingContainer = rootView.findViewById(R.id.ll_loading_container);
    loadingProgress = rootView.findViewById(R.id.pb_loading_progress);
    loadingText = rootView.findViewById(R.id.tv_loading_text);

    swipeLayout = rootView.findViewById(R.id.swipe_refresh_layout);
    swipeLayout.setSwipeStyle(0);
    swipeLayout.setOnRefreshListener(new BrowseRequestRefreshListener(this));
    swipeLayout.setOnLoadMoreListener(new BrowseRequestLoadMoreListener(this));

    recyclerView = rootView.findViewById(R.id.swipe_target);

    // initialize the adapter to handle displaying
    // request items.
    adapter = new RequestListAdapter(activity, viewId);
    // The callback keeps a reference to this fragment to handle item events.
    adapter.listener = new BrowseRequestCallbackListener(this);

    // initialize the recycler to display the adapter
    // and set a layout manager to it.
    final SpacingDecoration spacingDecoration =
        new SpacingDecoration(activity, R.dimen.item_offset);
    // The decoration is added once here. updateView only swaps the layout manager, so toggling the
    // style never stacks spacing.
    recyclerView.addItemDecoration(spacingDecoration);

    // This must come after adapter and recyclerView are assigned. Otherwise both branches skip
    // attaching, and the list stays empty.
    updateView(viewId);


    filterBar = rootView.findViewById(R.id.filterBar);
    filterBar.setOnClickListener(new BrowseRequestFilterClickListener(this));

    clearFilterButton = rootView.findViewById(R.id.buttonClearFilter);
    clearFilterButton.setOnClickListener(new BrowseRequestClearFilterListener(this));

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
    // The viewId argument shadows the field, and this method never writes the field. Values other
    // than 1 or 2 change nothing. The analytics event is logged even when the adapter or recycler
    // is still null.
    switch(viewId){
      case 2:
      {
        if(adapter != null && recyclerView != null)
        {
          adapter.viewMode = 2;
          final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
          // In two columns, view types of 100 or more fill the row, and lower types take one cell.
          // For example, types 5 and 7 sit side by side, and type 100 sits alone.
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
          // Re-attaching the adapter after the layout manager swap makes it bind again with the
          // viewMode just set.
          recyclerView.setAdapter(adapter);
        }

        // track event
        activity.logEventWithAction("Toggle View To Grid", "Browse Request",
            "Browsing mode set to Grid View");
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

        // track event
        activity.logEventWithAction("Toggle View To List", "Browse Request",
            "Browsing mode set to List View");
      }
      break;
    }
  }


}
