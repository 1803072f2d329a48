/*
 * Scroll listener that asks a subclass to fetch the next page once the end of a linear list comes
 * into view. The subclass's isLoading and isLastPage answers stop repeated or needless requests
 * while a fetch is running or after the final page.
 */
package com.example.core.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationListener extends RecyclerView.OnScrollListener {

    public static final int PAGE_START = 1;
    private static final int PAGE_SIZE = 30;

    private LinearLayoutManager layoutManager;

    protected abstract void loadMoreItems();
    public abstract boolean isLastPage();
    public abstract boolean isLoading();

    public PaginationListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }


    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isLastPage()) {
            // Example: with 30 items, first visible position 22 and 8 visible, 8 + 22 = 30 >= 30
            // fires a load. Position -1 (nothing laid out) is excluded, and lists with fewer than
            // PAGE_SIZE items never load more.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&
                    firstVisibleItemPosition >= 0 && totalItemCount >= PAGE_SIZE)
                loadMoreItems();
        }
    }

}
