/*
 * Keeps a RecyclerView pinned to its newest item: every measure pass scrolls to the last adapter
 * position. The overridden scrollToPosition lets a caller block scrolls to that last position
 * through setScrollToBottom, while scrolls to any other position still go through.
 */
package com.solvovia.lover.ui.chatroom.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ModifiedRecyclerView extends RecyclerView {

    /**
     * When false, scrolls aimed at the last position are dropped, including the ones onMeasure
     * issues.
     */
    private boolean scrollToBottom = true;

    public ModifiedRecyclerView(Context context) {
        super(context);
    }

    public ModifiedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModifiedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        int items = 0;
        if (getAdapter() != null) {
            items = getAdapter().getItemCount();
        }

        // An empty or missing adapter gives zero items, so nothing is scrolled.
        if (items > 0) {
            scrollToPosition(items - 1);
        }
    }

    public void setScrollToBottom(boolean scrollToBottom) {
        this.scrollToBottom = scrollToBottom;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position == getAdapter().getItemCount() - 1) {
            if (scrollToBottom) {
                super.scrollToPosition(position);
            }
        } else {
            super.scrollToPosition(position);
        }
    }
}
