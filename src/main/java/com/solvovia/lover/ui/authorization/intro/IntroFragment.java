/*
 * Shows the intro screen and wires the next and terms buttons to IntroPresenter. The presenter
 * logs analytics and calls back through IntroView, and this class opens the auth flow or a browser
 * through AuthorizationNavigator. The header is a styled string the presenter builds from four
 * string resources and two font file names. Lifecycle callbacks are forwarded to the presenter,
 * and destroy detaches the view.
 */
package com.solvovia.lover.ui.authorization.intro;

import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._base.BaseFragment;
import com.solvovia.lover.ui.authorization.AuthorizationNavigator;

import javax.inject.Inject;

public class IntroFragment extends BaseFragment
        implements IntroView{

    public static final String TAG = IntroFragment.class.getSimpleName();

    @Inject public IntroPresenter presenter;
    @Inject public AuthorizationNavigator navigator;

    @BindView(R.id.nextBtn) Button nextBtn;
    @BindView(R.id.termsBtn) TextView termsBtn;
    @BindView(R.id.headerText) TextView headerTextview;

    @Override public int getLayoutId(){
        return R.layout.fragment_auth_intro_new;
    }

    /**
     * presenter.setView must come before any click can fire, since the presenter calls back into
     * the view it holds.
     */
    @Override public void init() {
        presenter.setView(this);
        nextBtn.setOnClickListener(view -> presenter.callShowAuth());
        // The literal "LINK_TERMS" is passed unchanged to the navigator as the link.
        termsBtn.setOnClickListener(view -> presenter.callShowLinkInBrowser("LINK_TERMS"));
        setFontCustomizations();
    }



    @Override public void injectComponents() {
        getAuthComponent().inject(this);
    }

    @Override public void showLinkInBrowser(String link){
        navigator.startBrowser(link);
    }

    @Override public void showAuthorization(){
        navigator.showAuthFlow();
    }

    public static IntroFragment newInstance(){
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        // The presenter is paused before the superclass call, the reverse of onResume, so it acts
        // while the fragment is still in its current state.
        presenter.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    public void setFontCustomizations(){
        headerTextview.setText(presenter
                .getHeaderSpannedString(
                        getString(R.string.hi_text_first),
                        getString(R.string.hi_text_second),
                        getString(R.string.hi_text_third),
                        getString(R.string.hi_text_fourth),
                        "WilliamRegular.otf", "Figgins.otf"));

        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            headerTextview.setLetterSpacing(0.05f);
        }
    }

}
