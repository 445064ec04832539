package com.welvemex.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled down to within a few rows of its end, once
 * for each time the list has grown since, or has been scrolled back up: a page that failed to
 * come is asked for again when the list is next scrolled down to its end.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = false;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy < 0) {
            loading = false;
        }
        if (dy <= 0) {
            return;
        }
        int total = layoutManager.getItemCount();
        if (total < previousTotal) {
            // The list was cleared for a reload: start counting pages again.
            currentPage = 0;
            loading = false;
        }
        if (loading && total > previousTotal) {
            loading = false;
        }
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total) {
            currentPage++;
            loading = true;
            previousTotal = total;
            onLoadMore(currentPage, total);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
