/*
 * Fragment for the search layout that keeps a toggle's checked state across recreation, tints
 * three progress bars and sends logs from its button, handing each of these to SearchPresenter_.
 * The toggle state goes from the saved Bundle into the presenter in onCreate, from the presenter
 * onto the toggle in init, and back out through saveState in onSaveInstanceState. Lifecycle calls
 * are forwarded to the presenter, and destroy drops its view reference.
 */
package com.solvovia.lover.ui._main.users.search_old;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.custom.view.PureToggleButton;
import com.solvovia.lover.ui._base.BaseFragment;

import javax.inject.Inject;

public class SearchFragment_ extends BaseFragment implements SearchView_ {

    @Inject SearchPresenter_ presenter;

    public static final String TAG = SearchFragment_.class.getSimpleName();

    @BindView(R.id.usersRecyclerView) RecyclerView usersRecyclerView;
    @BindView(R.id.nosoul) RelativeLayout nosoul;
    @BindView(R.id.searchNotVeryCool) RelativeLayout notVeryCool;
    @BindView(R.id.searchNobodyLeft) RelativeLayout nobodyLeft;
    @BindView(R.id.searchRequestExpired) RelativeLayout requestExpired;
    @BindView(R.id.searchAppBar) AppBarLayout searchBar;
    @BindView(R.id.searchToggleBtn) PureToggleButton toggleButton;
    @BindView(R.id.searchProgressScreen) RelativeLayout loading;

    @BindView(R.id.searchRequestNewSearch) Button requestNewSearchBtn;
    @BindView(R.id.noOneBtn) Button noOneBtn;

    @BindView(R.id.searchTitleTxt) TextView title;
    @BindView(R.id.searchToggleDescriptionTxt) TextView toggleDescription;

    @BindView(R.id.searchProgress) ProgressBar searchProgress;
    @BindView(R.id.searchProgress2) ProgressBar searchProgress2;
    @BindView(R.id.searchProgress3) ProgressBar searchProgress3;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbarTitleContainer) LinearLayout toolbarTitleContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before init, so the restored toggle state is already in the presenter when init
        // reads it. On first creation the bundle is null and the state stays false.
        presenter.handleSavedInstance(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void init() {
        presenter.setView(this);

        // Each bar gets its own filter object, since getProgressBarColorFilter builds a new one on
        // every call.
        searchProgress.getIndeterminateDrawable().setColorFilter(presenter.getProgressBarColorFilter());
        searchProgress2.getIndeterminateDrawable().setColorFilter(presenter.getProgressBarColorFilter());
        searchProgress3.getIndeterminateDrawable().setColorFilter(presenter.getProgressBarColorFilter());

        toggleButton.setChecked(presenter.getBtnState());
        noOneBtn.setOnClickListener(view -> presenter.noOneButtonClicked(getActivity()));
    }

    @Override
    public void injectComponents() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // saveState writes the toggle's current checked state into outState and returns the same
        // Bundle, which the superclass then saves as usual.
        super.onSaveInstanceState(presenter.saveState(outState, toggleButton.isChecked()));
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        presenter.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // presenter.destroy runs before super, so the presenter has already dropped its reference
        // to this fragment.
        presenter.destroy();
        super.onDestroy();
    }
}
