/*
 * Phone-number entry screen that passes user input to PhonePresenter and shows whatever the
 * presenter asks for through PhoneView. init binds the presenter, hands the cached country list to
 * the picker dialog, and styles the header. It also wires the back, next and country buttons plus
 * a text watcher whose edits flow back into the presenter. Choosing a country, by hand or from the
 * SIM at start-up, updates the label and lets the presenter rewrite the typed prefix. Lifecycle
 * events are forwarded to the presenter, and moving on to the code step or back goes through the
 * injected navigator.
 */
package com.solvovia.lover.ui.authorization.phone;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.amplitude.api.Amplitude;
import com.solvovia.lover.R;
import com.solvovia.lover.ui._base.LoaderFragment;
import com.solvovia.lover.ui.authorization.AuthorizationNavigator;

import javax.inject.Inject;

public class PhoneFragment extends LoaderFragment implements CountriesCallback, PhoneView {

    public static final String TAG = PhoneFragment.class.getSimpleName();

    @BindView(R.id.countryCode) TextView countryCode;
    @BindView(R.id.editText) EditText editText;
    @BindView(R.id.nextBtn) Button nextBtn;
    @BindView(R.id.backBtn) ImageView backBtn;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.headerTextView) TextView headerTextview;


    @Inject public AuthorizationNavigator navigator;
    @Inject public PhonePresenter presenter;

    /**
     * One picker dialog per fragment, reused on every tap of the country label; it receives the
     * country list once, in init.
     */
    final PhoneCountriesDialog dialog = new PhoneCountriesDialog();

    /**
     * The arguments bundle is empty; the screen takes no parameters.
     */
    public static PhoneFragment newInstance() {
        PhoneFragment fragment = new PhoneFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters here. The view is set first so later presenter calls reach it. The country
     * list is built and cached before the text watcher is attached, because detection reads that
     * cached list. The watcher is attached before the SIM-based prefix check, so the prefix that
     * check writes is detected too.
     */
    @Override
    public void init() {
        presenter.setView(this);

        progressBar.getIndeterminateDrawable().setColorFilter(presenter.getProgressBarColorFilter());
        dialog.setDataset(presenter.getCountriesList());

        setFontCustomizations();

        // Back goes through the presenter, which calls showIntro only while a view is attached;
        // showIntro then steps the navigator back.
        backBtn.setOnClickListener(view -> {
            presenter.callShowIntro();
        });

        nextBtn.setOnClickListener(view -> {
            hideKeyboardFrom(getContext(), getView());
            // The raw text, spaces and symbols included, goes to the presenter, which reduces it
            // to "+digits" before validating.
            presenter.nextPerformed(editText.getText().toString());
        });

        editText.addTextChangedListener(presenter.getTextChangedListener());
        // May pick a country from the SIM region straight away, which calls back into
        // onCountrySelected below.
        presenter.verifyLocalPhonePrefix(getActivity());

        countryCode.setOnClickListener((view) -> {
            showDialog();
        });

        Log.d(TAG, "AMPLITUDE CLIENT DEVICE ID " + Amplitude.getInstance().getDeviceId());
        // Feature toggles are fetched for the analytics device ID and stored against the activity.
        presenter.getFeatureToggles(getActivity());
    }

    @Override
    public void injectComponents() {
        getAuthComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_phone_new;
    }

    /**
     * The header is the four strings joined and upper-cased, with the outer parts in the first
     * font and the middle two in the second.
     */
    public void setFontCustomizations() {

        headerTextview.setText(
                presenter.getHeaderSpannedString(
                        getString(R.string.phone_screen_header_first),
                        getString(R.string.phone_screen_header_second),
                        getString(R.string.phone_screen_header_third),
                        getString(R.string.phone_screen_header_fourth),
                        "WilliamRegular.otf",
                        "Figgins.otf"
                )
        );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // letter spacing requires Lollipop or newer
            headerTextview.setLetterSpacing(0.05f);
        }
    }

    @Override
    public void showLoader(boolean isEnable) {
        // GONE rather than INVISIBLE, so the hidden progress bar takes no layout space.
        progressBar.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * Hands the validated number, as "+digits", to the navigator for the code step.
     */
    public void showCodeFragment(String phoneNumber) {
        navigator.showCodeFlow(phoneNumber);
    }

    @Override
    public void showIntro() {
        navigator.oneStepBack();
    }

    @Override
    public void setEnabled(boolean enable, int backgroundResource, int textColor) {
        nextBtn.setBackground(ContextCompat.getDrawable(getContext(), backgroundResource));
        nextBtn.setTextColor(ContextCompat.getColor(getContext(), textColor));
    }

    @Override
    public void showEmptyNumberError() {
        editText.setError(getString(R.string.error_empty));
    }

    @Override
    public void showInvalidNumberError() {
        editText.setError(getString(R.string.phone_screen_error_invalid_number));
    }

    @Override
    public void setCountryCode(String countryCode) {
        this.countryCode.setText(countryCode);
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
        // The presenter cancels its pending request and drops this view before the fragment is
        // destroyed, so late responses do not reach it.
        presenter.destroy();
        super.onDestroy();
    }

    public void showDialog() {
        // The callback is set on every show, so the dialog reports back to this fragment.
        dialog.setCallback(this);
        dialog.show(getFragmentManager(), PhoneCountriesDialog.TAG);
    }

    @Override
    public void onCountrySelected(PhonePresenter.CountryItem countryItem) {
        countryCode.setText(countryItem.countryWithCode());
        presenter.handleNumber(countryItem, editText.getText().toString());
    }

    @Override
    public void clearCountry() {
        countryCode.setText(getString(R.string.phone_screen_country_code));
    }

    @Override
    public void setNumber(String s) {
        editText.setText(s);
    }
}
