/*
 * Shows the banned screen and wires it to BannedPresenter. init registers the fragment as the
 * presenter's view, styles the header with mixed fonts and hooks up two buttons. The buy button
 * sends an appeal through the presenter. The terms button goes to the presenter, which calls back
 * showBrowser so the navigator opens the browser at the presenter's target. Resume, pause and
 * destroy are forwarded to the presenter.
 */
package com.solvovia.lover.ui.authorization.banned;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._base.BaseFragment;
import com.solvovia.lover.ui.authorization.AuthorizationNavigator;

import javax.inject.Inject;

public class BannedFragment extends BaseFragment implements BannedView {

    public final static String TAG = BannedFragment.class.getSimpleName();

    @BindView(R.id.title)
    TextView headerTextView;

    @BindView(R.id.termsBtn)
    TextView termsBtn;

    @BindView(R.id.buyBtn)
    Button buyBtn;

    @Inject
    BannedPresenter presenter;

    @Inject
    AuthorizationNavigator navigator;

    public static BannedFragment newInstance() {
        BannedFragment fragment = new BannedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_banned_new;
    }

    @Override
    public void injectComponents() {
        getBanComponent().inject(this);
    }

    @Override
    public void init() {
        // Setting the view also records the screen view in analytics, and it comes before the
        // click handlers that can call back into the view.
        presenter.setView(this);
        setFontCustomizations();
        buyBtn.setOnClickListener(view -> presenter.appeal(getContext()));
        termsBtn.setOnClickListener(view -> presenter.callShowBrowser());
    }

    @Override
    public void showBrowser() {
        navigator.startBrowser(presenter.getBrowserTarget());
    }

    public void setFontCustomizations() {
        // Four string resources become one upper-cased header, the blocks alternating between the
        // two font files.
        headerTextView.setText(presenter.getHeaderSpannedString(
                getString(R.string.banned_header_first),
                getString(R.string.banned_header_second),
                getString(R.string.banned_header_third),
                getString(R.string.banned_header_fourth), "WilliamRegular.otf", "Figgins.otf"));
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            headerTextView.setLetterSpacing(0.05F);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        // The presenter is paused before the superclass, mirroring resume, which runs after it.
        presenter.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Everything here, including super.onDestroy, runs only when getActivity() is non-null.
        // The host activity is then finished too, unless a configuration change recreates it,
        // and any exception is only printed.
        Activity activity = getActivity();
        if (activity != null) {
            presenter.destroy();
            super.onDestroy();
            try {
                if (!activity.isChangingConfigurations()) activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
