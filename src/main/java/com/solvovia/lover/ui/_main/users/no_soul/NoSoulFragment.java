/*
 * Screen with a two-font header and one button that hands its lifecycle and its click to
 * NoSoulPresenter. Once injection has filled presenter and navigator, init makes this fragment the
 * presenter's view, which starts the presenter's event subscription. When an event arrives, the
 * presenter calls usersReceived and the navigator leaves this screen. A button click goes through
 * the presenter and comes back to writeEmailToSupport.
 */
package com.solvovia.lover.ui._main.users.no_soul;

import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._base.BaseFragment;
import com.solvovia.lover.ui._main.activity.MainNavigator;

import io.privivex.utils.logging.LogUtils;

import javax.inject.Inject;

public class NoSoulFragment extends BaseFragment implements NoSoulView {

    public static final String TAG = NoSoulFragment.class.getSimpleName();

    @BindView(R.id.headerText) TextView headerTextview;
    @BindView(R.id.noOneBtn) Button noOneBtn;

    @Inject NoSoulPresenter presenter;
    @Inject MainNavigator navigator;

    /**
     * Arguments are set to an empty Bundle, and the fragment reads none of them.
     */
    public static NoSoulFragment newInstance() {
        NoSoulFragment fragment = new NoSoulFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_no_soul;
    }

    @Override
    public void init() {
        // setView has to come first because it stores this view and starts the event subscription;
        // until it runs, writeEmailClicked finds no view and does nothing.
        presenter.setView(this);
        setFontCustomizations();
        noOneBtn.setOnClickListener(view -> presenter.writeEmailClicked());
    }

    @Override
    public void injectComponents() {
        getMainComponent().inject(this);
    }

    @Override
    public void writeEmailToSupport() {
        // Passes the activity, a fixed feedback reason and a fixed string to LogUtils.sendLogs.
        LogUtils.sendLogs(getActivity(), LogUtils.EMAIL_REASON.NOSOUL_FEEDBACK, "1.3.1.63");
    }

    @Override
    public void usersReceived() {
        navigator.leaveNoSoul();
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
        presenter.destroy();
        super.onDestroy();
    }

    public void setFontCustomizations() {
        headerTextview.setText(presenter
                .getHeaderSpannedString(getString(R.string.nosoul_header_first),
                        getString(R.string.nosoul_header_second),
                        "WilliamRegular.otf",
                        "Figgins.otf")
        );
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) headerTextview.setLetterSpacing(0.05f);
    }

}
