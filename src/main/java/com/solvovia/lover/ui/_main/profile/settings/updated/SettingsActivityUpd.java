/*
 * Settings screen that shows the user's own and target gender and lets the user change the target
 * with two radio buttons. It also restores subscriptions, opens the FAQ and terms pages, and sends
 * logs. onCreate binds views, injects the presenter and navigator, and reads the last request
 * state from the intent. It then registers itself as the presenter's view, and the presenter calls
 * back into setGenders, showLoading, showToast and loadComplete.
 */
package com.solvovia.lover.ui._main.profile.settings.updated;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvovia.lover.R;
import com.solvovia.lover.di.components.DaggerSettingsComponent;
import com.solvovia.lover.di.components.SettingsComponent;
import com.solvovia.lover.ui._base.BaseActivity;
import com.solvovia.lover.ui._main.activity.MainNavigator;

import io.privivex.kit.businesslogic.services.State;
import io.privivex.utils.logging.LogUtils;

import javax.inject.Inject;

public class SettingsActivityUpd extends BaseActivity implements SettingsView {

	public static final String TAG = SettingsActivityUpd.class.getSimpleName();

	@Inject
	SettingsPresenterUpd presenter;
	@Inject
	MainNavigator navigator;

	@BindView(R.id.settingsToolbar)
	Toolbar toolbar;
	@BindView(R.id.iamlookingfor)
	TextView lookingForTxt;
	@BindView(R.id.settingsAccountInfoTxt)
	TextView accountInfo;
	@BindView(R.id.settingsRestoreBtn)
	TextView restoreSubsBtn;
	@BindView(R.id.settingsFaqTxt)
	TextView faqTxt;
	@BindView(R.id.settingsTermsBtn)
	TextView termsView;
	@BindView(R.id.settingsWriteTxt)
	TextView writeTxt;

	@BindView(R.id.manRadioBtn)
	AppCompatRadioButton targetMan;
	@BindView(R.id.womanRadioBtn)
	AppCompatRadioButton targetWoman;

	private ProgressDialog loadingDialog;

	/**
	 * Compared by ordinal in initListeners, so the "last_request_state" extra must be an ordinal
	 * of this same State enum.
	 */
	private int lastState = State.NO_REQUEST.ordinal();



	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_new);
		ButterKnife.bind(this);
		toolbar.setTitle(R.string.settings);
		// Injection must come before any presenter or navigator use below, because both fields are
		// null until component.inject runs.
		injectFromSettingsComponent();

		navigator.setActivity(this);

		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("last_request_state"))
		{
			lastState = getIntent().getExtras().getInt("last_request_state");
			Log.e(TAG, "" + lastState);
		}

		// setView comes first because the presenter drops gender results while its view is null.
		presenter.setView(this);
		presenter.getGenders();
		// getGender emits synchronously, so setGenders has already checked a radio before these
		// listeners exist. Showing the stored gender therefore sends no update.
		initListeners();
		initTexts();
	}

	@Override protected void onDestroy() {
		loadComplete();
		super.onDestroy();
	}

	@Override
	public void setGenders(String myGender, String targetGender) {
		// A gender that is neither "m" nor "f" (case ignored) formats the title with an empty
		// string. An unknown target leaves both radios untouched.
		String toShowMe = "";
		if (myGender.equalsIgnoreCase("m")) toShowMe = getString(R.string.imboylookingfor);
		if (myGender.equalsIgnoreCase("f")) toShowMe = getString(R.string.imgirllookingfor);

		if (targetGender.equalsIgnoreCase("m")) targetMan.setChecked(true);
		if (targetGender.equalsIgnoreCase("f")) targetWoman.setChecked(true);

		lookingForTxt.setText(getString(R.string.settings_title, toShowMe));
	}

	@Override
	public void showLoading() {
		// Closing the old dialog stops repeated restore taps from stacking dialogs. The new dialog
		// cannot be cancelled, so only loadComplete removes it.
		if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();

		String checking = getString(R.string.checking_subscriptions);
		loadingDialog = ProgressDialog.show(this, "", checking, true, false);
	}

	@Override
	public void showToast(int message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void loadComplete() {
		super.loadComplete();

		if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
	}

	private void initTexts() {
		restoreSubsBtn.setOnClickListener(v -> presenter.handleOldSubscriptions());
		faqTxt.setOnClickListener(v -> navigator.openBrowser("FAQ"));
		termsView.setOnClickListener(v -> navigator.openBrowser("LINK_TERMS"));
		writeTxt.setOnClickListener(v -> LogUtils.sendLogs(this, LogUtils.EMAIL_REASON.CUSTOMER_CARE,
				"1.3.1.63"));
		accountInfo.setText(getString(R.string.settings_your_account, presenter.getPhoneNumber()));
	}

	@SuppressLint ("RestrictedApi") private void initListeners() {
		// The radios stay editable unless the last state is ACTIVE or EXPIRED. In those two states
		// they are tinted light grey and their touchables disabled, so no listener is attached.
		if (lastState != State.ACTIVE.ordinal() && lastState != State.EXPIRED.ordinal()) {
			targetMan.setSupportButtonTintList(presenter.getRadioColor(true));
			targetWoman.setSupportButtonTintList(presenter.getRadioColor(true));

			// Only the newly checked button reports, so switching from man to woman sends a single
			// "f" update.
			targetMan.setOnCheckedChangeListener((btn, b) -> {
				if (b) presenter.updateTargetGender("m");
			});

			targetWoman.setOnCheckedChangeListener((btn, b) -> {
				if (b) presenter.updateTargetGender("f");
			});
		} else {
			targetMan.setSupportButtonTintList(presenter.getRadioColor(false));
			targetWoman.setSupportButtonTintList(presenter.getRadioColor(false));

			for (View view : targetWoman.getTouchables()) view.setEnabled(false);

			for (View view : targetMan.getTouchables()) view.setEnabled(false);
		}
	}


	private void injectFromSettingsComponent() {
		SettingsComponent component = DaggerSettingsComponent.builder()
				.applicationComponent(getAppComponent())
				.build();
		component.inject(this);
	}
}
