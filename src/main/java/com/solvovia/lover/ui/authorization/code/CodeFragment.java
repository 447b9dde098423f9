/*
 * Runs the verification-code step of authorization. newInstance stores the phone number in the
 * arguments, and init hands it to the presenter, then sends taps and text edits to that presenter.
 * The presenter updates the screen through the CodeView callbacks: button states, the retry
 * countdown, errors and loaders. The fragment turns the navigation callbacks into
 * AuthorizationNavigator calls. init uses the injected presenter and the bound views, so injection
 * and binding must be done before it runs. setView comes first so that later presenter calls can
 * reach this view. Lifecycle events are passed on to the presenter's resume, pause and destroy.
 */
package com.solvovia.lover.ui.authorization.code;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._base.LoaderFragment;
import com.solvovia.lover.ui.authorization.AuthorizationNavigator;

import javax.inject.Inject;

public class CodeFragment extends LoaderFragment implements CodeView {

    public static final String TAG = CodeFragment.class.getSimpleName();

    /**
     * Bundle key that newInstance writes the phone number under and init reads it back from.
     */
    private static final String ARG_PHONE_NUMBER = "phone_number";

    @Inject
    CodePresenter presenter;

    @BindView(R.id.nextBtn)
    ImageView nextBtn;

    @BindView(R.id.backBtn)
    Button backBtn;

    @BindView(R.id.textTv)
    TextView textTv;

    @BindView(R.id.retryBtn)
    TextView retryBtn;

    @BindView(R.id.voiceBtn)
    TextView voiceBtn;

    @BindView(R.id.editText)
    EditText editText;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.headerText)
    TextView headerTextview;

    @Inject
    AuthorizationNavigator navigator;

    private ProgressDialog loadingDialog;

    /**
     * The number goes into the arguments bundle instead of a field so that it survives when the
     * system recreates the fragment.
     */
    public static CodeFragment newInstance(String phoneNumber) {
        CodeFragment fragment = new CodeFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ARG_PHONE_NUMBER, phoneNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_code_new;
    }

    @Override
    public void init() {
        presenter.setView(this);
        // A fragment not created through newInstance has no arguments, so getArguments() returns
        // null here and this line throws.
        String phoneNumber = getArguments().getString(ARG_PHONE_NUMBER);
        this.presenter.init(phoneNumber, getString(R.string.retry_sms));
        this.progressBar.getIndeterminateDrawable().setColorFilter(presenter.getProgressBarColorFilter());
        // auth_code_text is a format string that takes the phone number as its single argument.
        this.textTv.setText(String.format(getString(R.string.auth_code_text), phoneNumber));
        this.nextBtn.setOnClickListener(view -> {
            hideKeyboard();
            // The raw text is passed on without checks, so an empty or wrong code is left for the
            // presenter to handle.
            presenter.nextPerformed(editText.getText().toString());

        });
        this.backBtn.setOnClickListener(view -> this.presenter.callShowPhone());
        this.retryBtn.setOnClickListener(view -> this.presenter.callRetrySms());
        this.voiceBtn.setOnClickListener(view -> presenter.callRetryVoice());
        // The watcher comes from the presenter, so each edit of the code field is seen by the
        // presenter and not by this fragment.
        this.editText.addTextChangedListener(presenter.getTextChangedListener());
        setFontCustomizations();
        // Clears focus so that the code field does not start out focused when the screen opens.
        this.editText.clearFocus();
    }

    @Override
    public void injectComponents() {
        getAuthComponent().inject(this);
    }

    public void setFontCustomizations() {
        // The presenter builds the header from four string parts and two font file names.
        headerTextview.setText(presenter.getHeaderSpannedString(
                getString(R.string.code_screen_header_first), getString(R.string.code_screen_header_second),
                getString(R.string.code_screen_header_third), getString(R.string.code_screen_header_fourth),
                "WilliamRegular.otf", "Figgins.otf"));
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            headerTextview.setLetterSpacing(0.05f);
        }
    }

    @Override
    public void setTimerLeft(String text) {
        retryBtn.setText(text);
    }

    @Override
    public void showLoader(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNextEnabled(boolean enabled, int colorResource) {
        nextBtn.setEnabled(enabled);
        nextBtn.setImageResource(colorResource);
    }

    @Override
    public void setRetryEnabled(boolean enabled, int colorResource) {
        retryBtn.setEnabled(enabled);
        // Here colorResource is a color resource id, which ContextCompat resolves to a color
        // value.
        retryBtn.setTextColor(ContextCompat.getColor(getContext(), colorResource));
    }

    @Override
    public void showVoice(boolean show) {
        // INVISIBLE keeps the voice button's space in the layout, while showLoader uses GONE to
        // remove the progress bar completely.
        voiceBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showPhone() {
        navigator.oneStepBack();
    }

    @Override
    public void showGender() {
        navigator.showGender();
    }

    @Override
    public void showMain() {
        navigator.showMain();
    }

    @Override
    public void showLoading(boolean show) {
        // Dismissing any open dialog first means that repeated calls never stack dialogs, and the
        // old reference is not overwritten while its dialog is still showing.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        if (show) {
            String message = getString(R.string.checking_subscriptions);
            // The dialog is indeterminate and not cancelable, so the back key does not close it;
            // only another showLoading call does.
            loadingDialog = ProgressDialog.show(getActivity(), "", message, true, false);
        }
    }

    @Override
    public void showWrongCodeError() {
        editText.setError(getString(R.string.error_wrong_code));
    }

    @Override
    public void showEmptyCodeError() {
        editText.setError(getString(R.string.error_empty));
    }

    @Override
    public void hideKeyboard() {
        hideKeyboardFrom(getContext(), getView());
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
        // Closes any dialog that is still open so it does not outlive the fragment.
        showLoading(false);
        presenter.destroy();
        super.onDestroy();
    }
}
