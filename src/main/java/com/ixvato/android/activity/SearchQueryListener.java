/*
 * Filters on every keystroke by passing each text change to SearchActivity.search, while submit
 * only logs. Both methods return false, so the search view keeps its default handling.
 */
package com.ixvato.android.activity;

import android.support.v7.widget.SearchView;
import android.util.Log;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchActivity activity;

    SearchQueryListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Log.d(SearchActivity.TAG, "search change: " + newText);
        activity.search(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d(SearchActivity.TAG, "search submit: " + query);
        return false;
    }
}
