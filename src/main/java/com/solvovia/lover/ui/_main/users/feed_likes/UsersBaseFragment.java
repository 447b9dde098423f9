/*
 * Base fragment for user list screens that supplies the fragment_feed layout, holds the views
 * bound through ButterKnife @BindView fields, and controls how the toolbar and its title row
 * collapse while the list scrolls. Its injectComponents and init do nothing, so a subclass such as
 * the feed fragment overrides them to inject dependencies and wire the bound views. The bound
 * fields are only usable after binding, so toolbar code here must run once the views exist.
 */
package com.solvovia.lover.ui._main.users.feed_likes;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.custom.view.PureToggleButton;
import com.solvovia.lover.ui._base.BaseFragment;

public class UsersBaseFragment extends BaseFragment {

    public static final String TAG = UsersBaseFragment.class.getSimpleName();

    @BindView(R.id.usersRecyclerView)
    public RecyclerView usersRecyclerView;
    @BindView(R.id.searchNotVeryCool)
    public RelativeLayout notVeryCool;
    @BindView(R.id.searchNobodyLeft)
    public RelativeLayout nobodyLeft;
    @BindView(R.id.searchProgressScreen)
    public RelativeLayout loading;
    @BindView(R.id.searchAppBar)
    public AppBarLayout mSearchBar;
    @BindView(R.id.searchToggleBtn)
    public PureToggleButton mToggleButton;
    @BindView(R.id.toolbarTitleContainer)
    public LinearLayout toolbarTitleContainer;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.searchProgress)
    public ProgressBar searchProgress;
    @BindView(R.id.searchProgress3)
    public ProgressBar searchProgress3;
    @BindView(R.id.searchToggleDescriptionTxt)
    public TextView toggleDescription;
    @BindView(R.id.nobodyYet)
    public TextView nobodyYetText;

    @Override
    public int getLayoutId() {
        // Subclasses may return their own layout, but it must contain every id bound below or
        // binding fails.
        return R.layout.fragment_feed;
    }

    @Override
    public void injectComponents() {

    }

    @Override
    public void init() {

    }

    /**
     * Despite its name it checks nothing: it always turns collapsing back on by passing false.
     */
    public void verifyScrollingState() {
        clearScrollFlags(false);
    }

    /**
     * With clear true both views get flags 0 and stay pinned; otherwise the toolbar scrolls away
     * and exits until collapsed, while the title row only scrolls with the content. Both views
     * must sit directly in an AppBarLayout, or the casts of their layout params throw
     * ClassCastException.
     */
    public void clearScrollFlags(boolean clear) {
        AppBarLayout.LayoutParams toolbarLayoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        AppBarLayout.LayoutParams toolbarTitleContainerLayoutParams = (AppBarLayout.LayoutParams) toolbarTitleContainer.getLayoutParams();
        if (clear) {
            toolbarLayoutParams.setScrollFlags(0);
            toolbarTitleContainerLayoutParams.setScrollFlags(0);
        } else {
            toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            toolbarTitleContainerLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
