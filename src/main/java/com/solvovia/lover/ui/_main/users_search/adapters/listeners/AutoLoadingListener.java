/*
 * Fires a callback once when a downward scroll reaches the adapter's last item. It then stays
 * silent until setAlreadyLoading(false) is called.
 */
package com.solvovia.lover.ui._main.users_search.adapters.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.privivex.utils.logging.Log;

import rx.functions.Action0;

public class AutoLoadingListener extends RecyclerView.OnScrollListener {

    private boolean alreadyLoading = false;
    private Action0 doOnListEnd = () -> {
    };
    private LinearLayoutManager layoutManager;
    private int lastVisibleItem;

    /*Disables future loading if needed*/
    private boolean shouldLoad = true;

    public AutoLoadingListener( LinearLayoutManager layoutManager, Action0 doOnListEnd) {
        this.layoutManager = layoutManager;
        this.doOnListEnd = doOnListEnd;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Cached on every scroll, whether or not it triggers, and returned by getLastVisibleItem;
        // it reads 0 before the first scroll.
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        // Example: with 20 items, last visible position 19 and dy 12 trigger the callback; dy 0 or
        // negative, or position 18, do not.
        if (shouldLoad && lastVisibleItem == adapter.getItemCount() - 1 && !alreadyLoading && dy > 0) {
            alreadyLoading = true;
            Log.i("AutoLoadingListener", "onScrolled: End reached, triggering callback...");
            doOnListEnd.call();
        }
        super.onScrolled(recyclerView, dx, dy);
    }

    public void setAlreadyLoading(boolean alreadyLoading) {
        this.alreadyLoading = alreadyLoading;
    }

    public int getLastVisibleItem() {
        return lastVisibleItem;
    }

}
