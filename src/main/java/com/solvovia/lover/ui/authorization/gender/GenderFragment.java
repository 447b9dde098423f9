/*
 * Shows the gender choice as two radio buttons and a next button. Each change and click goes to
 * the injected presenter, which calls back through the GenderView methods to toggle buttons,
 * loading, dialogs and navigation. init attaches the presenter first, then the listeners, then
 * checks the boy option, so the starting choice reaches the presenter through the same path as a
 * tap. The resume, pause and destroy callbacks are forwarded to the presenter.
 */
package com.solvovia.lover.ui.authorization.gender;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._base.BaseFragment;
import com.solvovia.lover.ui.authorization.AuthorizationNavigator;

import javax.inject.Inject;

public class GenderFragment extends BaseFragment implements GenderView {
    public static final String TAG = GenderFragment.class.getSimpleName();

    @BindView(R.id.radioBoy) RadioButton radioBoy;
    @BindView(R.id.radioGirl) RadioButton radioGirl;
    @BindView(R.id.radioGroup) RadioGroup radioGroup;
    @BindView(R.id.nextBtn) Button nextBtn;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.provideGenderTitle) TextView headerTextview;

    @Inject GenderPresenter presenter;
    @Inject AuthorizationNavigator navigator;

    private AlertDialog infoDialog;
    private AlertDialog errorDialog;

    public static GenderFragment newInstance() {
        GenderFragment fragment = new GenderFragment();
        // The arguments bundle is empty; nothing is read back from it here.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void injectComponents() {
        getGenderComponent().inject(this);
    }

    @Override public int getLayoutId() {
        return R.layout.activity_auth_gender_new;
    }

    @Override public void init() {

        // Runs first so that any callback the presenter makes during the following calls has a
        // view to reach.
        presenter.setView(this);
        presenter.verifyFeatureToggles(getContext());

        progressBar.getIndeterminateDrawable().setColorFilter(presenter.getProgressBarColorFilter());

        // Inside a RadioGroup, checking one button unchecks the other, so a switch gives a false
        // call for the old button and a true call for the new one.
        radioBoy.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.boyClicked(isChecked));

        radioGirl.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.girlClicked(isChecked));

        nextBtn.setOnClickListener(view -> presenter.nextPerformed());

        setFontCustomizations();

        // Done after the listeners are set, so presenter.boyClicked(true) fires and the default is
        // handled like a user tap.
        radioBoy.setChecked(true);
    }

    public void setFontCustomizations() {
        // Three resource strings and two font file names go to the presenter, which builds the
        // styled header text.
        headerTextview.setText(presenter.getHeaderSpannedString(getString(R.string.gender_screen_header_first),
                getString(R.string.gender_screen_header_second),
                getString(R.string.gender_screen_header_third), "WilliamRegular.otf", "Figgins.otf"));
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            headerTextview.setLetterSpacing(0.05f);
        }
    }

    @Override
    public void showLoading(boolean show) {
        progressBar.setVisibility(show? View.VISIBLE : View.GONE);
    }

    @Override
    public void showButtons(boolean show) {
        radioGroup.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A change of checked state fires the listeners set in init, so the presenter receives
     * girlClicked or boyClicked in turn.
     */
    @Override
    public void setFemaleClicked(boolean clicked) {
        radioGirl.setChecked(clicked);
    }

    @Override
    public void setMaleClicked(boolean clicked) {
        radioBoy.setChecked(clicked);
    }

    @Override
    public void setEnabled(boolean enabled, int backgroundResource, int textColor) {
        nextBtn.setBackground(ContextCompat.getDrawable(getContext(), backgroundResource));
        nextBtn.setTextColor(ContextCompat.getColor(getContext(), textColor));
    }

    @Override
    public void showMain() {
        navigator.showMain();
    }

    @Override
    public void onLocationError() {
        // The shown dialog is kept in the field so the cancel handler can dismiss it; each call
        // replaces the reference.
        errorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.error)
                .setMessage(R.string.location_detection_error)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> errorDialog.dismiss())
                .setPositiveButton(R.string.settings, (dialogInterface, i) -> openLocationSettings())
                .show();
    }

    @Override
    public void requestLadiesImmediateFlow() {
        presenter.startLadiesImmediateFlow(getContext());
    }

    @Override
    public void callTrackRequestSubmit() {
        presenter.trackRequestSubmit(getContext());
    }

    @Override
    public void callTrackSignup() {
        presenter.trackInstall(getContext());
    }

    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The settings screen is started for a result with request code 456, so its return is
        // delivered to this fragment's result callback.
        startActivityForResult(intent, 456);
    }

    @Override
    public void showDialogToAppSettings() {
        infoDialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.permission_error)
                .setTitle(R.string.sorry)
                .setCancelable(true)
                .setPositiveButton(R.string.settings, (dialogInterface, i) -> navigator.openSystemSettings())
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> infoDialog.dismiss())
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called after super so the fragment is resumed before the presenter acts; pause and
        // destroy reach the presenter before super, while the view is still active.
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
}
