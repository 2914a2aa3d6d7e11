package app.ui.listeners;

import com.elririx.clashgear.ui.activities.FavouritesActivity;

import d.d.a.a_2;

/**
 * Load-more callback for the favourites list.
 */
public class FavouritesRefreshListener implements a_2 {

    ///////////////////////////////////////////////////////////////////////////////
    // region Private Members
    ///////////////////////////////////////////////////////////////////////////////

    private final FavouritesActivity activity;

    // endregion Private Members

    ///////////////////////////////////////////////////////////////////////////////
    // region Constructor
    ///////////////////////////////////////////////////////////////////////////////

    public FavouritesRefreshListener(FavouritesActivity activity) {
        this.activity = activity;
    }

    // endregion Constructor

    ///////////////////////////////////////////////////////////////////////////////
    // region Load More Methods
    ///////////////////////////////////////////////////////////////////////////////

    @Override
    public void a() {
        // The next chunk starts after the favourites listed so far. Ids pruned from the user's
        // list as stale leave favouriteLinks first, so the start is their place in the shortened
        // list. For example, 20 links with chunkSize 10 requests 20 to 30.
        activity.favouriteLinks.retainAll(activity.currentUser.favoriteStrategies);
        activity.startIndex = activity.favouriteLinks.size();
        activity.loadChunk(activity.startIndex, activity.startIndex + activity.chunkSize);
    }

    // endregion Load More Methods
}
