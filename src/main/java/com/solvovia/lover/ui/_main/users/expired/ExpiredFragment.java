/*
 * Shows a styled header and a request button, and hands every decision to ExpiredPresenter,
 * implementing ExpiredView so the presenter can call back. Dagger fills presenter and
 * mainNavigator in injectComponents(). init() then attaches this view to the presenter, builds the
 * header and wires the button to newRequestClicked(). Lifecycle callbacks forward resume, pause
 * and destroy to the presenter.
 */
package com.solvovia.lover.ui._main.users.expired;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.di.components.MainComponent;
import com.solvovia.lover.ui._base.BaseFragment;
import com.solvovia.lover.ui._main.activity.MainNavigator;

import javax.inject.Inject;

public class ExpiredFragment extends BaseFragment implements ExpiredView {

    public static final String TAG = ExpiredFragment.class.getSimpleName();

    /**
     * Attaches an empty Bundle, so getArguments() is non-null even though no keys are set.
     */
    public static ExpiredFragment newInstance() {
        ExpiredFragment fragment = new ExpiredFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    ExpiredPresenter presenter;

    @BindView(R.id.headerText)
    TextView headerTextview;
    private MainNavigator mainNavigator;

    @BindView(R.id.searchRequestNewSearch)
    Button mRequestButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_expired;
    }

    @Override
    public void init(){
        // Both the injected presenter and the bound views must already be set here, because init()
        // dereferences both.
        presenter.setView(this);
        setFontCustomizations();
        mRequestButton.setOnClickListener(v -> presenter.newRequestClicked());
    }

    @Override
    public void injectComponents() {
        getMainComponent().inject(this);
        // showProfilePage() relies on mainNavigator being set here; it is null until this runs.
        mainNavigator = getComponent(MainComponent.class).get();
    }

    @Override
    public void showProfilePage(){
        mainNavigator.openProfile();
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
        // Clearing the presenter's view means that a removal finishing later no longer calls into
        // this fragment.
        presenter.destroy();
        super.onDestroy();
    }

    public void setFontCustomizations(){
        // Four string resources become one upper-cased header whose parts alternate fonts: the
        // first and third parts use Figgins.otf, and the second and fourth use WilliamRegular.otf.
        headerTextview.setText(presenter.getHeaderSpannedString(getString(R.string.expired_header_first),
                                                                getString(R.string.expired_header_second),
                                                                getString(R.string.expired_header_third),
                                                                getString(R.string.expired_header_fourth),
                                                                "WilliamRegular.otf",
                                                                "Figgins.otf"));
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            headerTextview.setLetterSpacing(0.05f);
    }

    @Override
    public void showRemovalConfirmation(){
        // Building or showing the dialog can throw, for example when getContext() returns null
        // after detach; the failure is logged and no dialog appears.
        try {
            AlertDialog dialog = presenter.getRemovalDialog(getContext());
            dialog.show();
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
        }
    }
}
