/*
 * Holds the progress bar of the list's trailing loading row; the card holder extends it, so the
 * adapter types every row as this class and casts for cards.
 */
package com.solvovia.lover.ui._main.users.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvovia.lover.R;

public class LoadingViewHolder_ extends RecyclerView.ViewHolder {

    @BindView(R.id.searchUserViewProgressBar)
    public ProgressBar progress;

    public LoadingViewHolder_(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
