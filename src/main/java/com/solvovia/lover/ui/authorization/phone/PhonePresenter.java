/*
 * Phone-entry logic behind PhoneView. It keeps a sorted, name-deduplicated list of countries with
 * dial codes built from the device's locales. It watches typed text to detect the dial code and
 * restyle the next button by validity, and rewrites the typed number when a country is chosen. On
 * submit it reduces the text to "+digits" and validates it with PhoneNumberUtil. If the number is
 * valid, it requests an SMS code through the interactor and then sends the view on with the stored
 * number. Calls share the view reference (null after destroy), lastCountrySelected (linking
 * handleNumber and detectPhoneNumber), the cached country list and the pending request
 * subscription.
 */
package com.solvovia.lover.ui.authorization.phone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

import com.amplitude.api.Amplitude;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.solvovia.lover.R;
import com.solvovia.lover.custom.typeface.CustomTypefaceSpan;

import io.privivex.kit.businesslogic.features.FeatureToggles;
import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.general.SoulError;
import io.privivex.utils.logging.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.inject.Inject;

import rx.Subscription;

public class PhonePresenter {

    public static final String TAG = PhonePresenter.class.getSimpleName();

    /**
     * Pending phone request; kept so that destroy and the success path can cancel it.
     */
    private Subscription requestPhoneSubscription;
    /**
     * Null until setView and again after destroy.
     */
    private PhoneView mView;

    /**
     * Built lazily by getCountriesList. getFilteredCountryCode and detectPhoneNumber read this
     * field directly, so it stays null for them until getCountriesList has run once.
     */
    private ArrayList<CountryItem> countriesList;

    private PhoneInteractor interactor;
    private AnalyticsManager analyticsManager;

    /**
     * Country last detected or chosen; handleNumber uses it to know which dial code currently
     * leads the typed number.
     */
    private CountryItem lastCountrySelected;

    /**
     * Number last sent for verification, as "+digits"; it is passed to the view after a successful
     * response.
     */
    private String phoneNumber;

    /**
     * Country with its display name, numeric dial code and ISO region code. Equality and ordering
     * use the name only, which is how repeated names are dropped from the list and how the list is
     * sorted alphabetically; the hash also mixes in the code.
     */
    public class CountryItem implements Comparable<CountryItem> {

        public String name;
        public int code;
        public String isoCode;

        public CountryItem(String name, int code, String isoCode) {
            this.name = name;
            this.code = code;
            this.isoCode = isoCode;
        }

        @Override
        public int hashCode() {
            return name.hashCode() * 31 + code;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof CountryItem) {
                CountryItem item = (CountryItem) o;
                return name.equals(item.name);
            }
            return false;
        }

        @Override
        public int compareTo(CountryItem o) {
            return name.compareTo(o.name);
        }

        /**
         * Name "Name" with code 33 gives "Name (33)", with no plus sign.
         */
        public String countryWithCode() {
            return name + " (" + code + ")";
        }

        /**
         * Math.abs keeps a single leading plus: 33 and -33 both give "+33".
         */
        public String codeWithPlus() {
            return "+"+Math.abs(code);
        }

        public String codeWithoutPlus() {
            return String.valueOf(Math.abs(code));
        }
    }

    @Inject public PhonePresenter(AnalyticsManager analyticsManager, PhoneInteractor phoneInteractor) {
        this.analyticsManager = analyticsManager;
        this.interactor = phoneInteractor;
    }

    /**
     * Also records a screen view in analytics, so each setView counts as one showing of the
     * screen.
     */
    public void setView(PhoneView view) {
        this.mView = view;
        trackView();
    }

    public void trackView() {
        analyticsManager.setScreenName("Phone");
        analyticsManager.phoneScreenShown();
    }

    public ColorFilter getProgressBarColorFilter() {
        return new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Skips the request when the analytics device ID is null or has two characters or fewer.
     * Toggles are stored only when the response has no error and carries a non-null features list;
     * failures are only logged.
     */
    public void getFeatureToggles(Activity context) {
        String deviceId = Amplitude.getInstance().getDeviceId();
        if (deviceId != null && deviceId.length() > 2) {
            interactor.getFeatures(deviceId).subscribe(res -> {
                if (res.isErrorHappened() || res.getResponse() == null) {
                    Log.e(TAG, "Error: " + res.getError().getMessage());
                } else {
                    if (res.getResponse().getFeatures() != null) {
                        FeatureToggles.Companion.storeFeatureToggles(context, res.getResponse());
                    }
                }
            }, e -> Log.e(TAG, "Error: " + e.getMessage()));
        }
    }

    /**
     * Runs on every text change. An empty field resets the country label; otherwise every
     * non-digit is dropped and a plus is added, so "33 6-12" becomes "+33612" before detection.
     */
    public void textChanged(String value) {
        if (mView != null) {
            if (value.isEmpty()) {
                mView.clearCountry();
            } else {
                detectPhoneNumber("+" + value.replaceAll("[^0-9]", ""));
            }
        }
    }

    public void callShowIntro() {
        if (mView != null) {
            mView.showIntro();
        }
    }

    /**
     * Only onTextChanged forwards anything, and it passes the whole current text, not just the
     * changed range.
     */
    public TextWatcher getTextChangedListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textChanged(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
    }

    /**
     * Reads the SIM's ISO country code and selects the first list entry whose ISO code matches,
     * ignoring case. Nothing happens when there is no telephony service or no entry matches.
     * lastCountrySelected is set only while a view is attached, and it is set before
     * onCountrySelected so that handleNumber sees this country as the current one.
     */
    public void verifyLocalPhonePrefix(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null) {
            String countryCode = tm.getSimCountryIso();
            Log.d(TAG, "countryCode: "+countryCode);

            for (CountryItem item: getCountriesList()) {
                if (item.isoCode.equalsIgnoreCase(countryCode)) {
                    if (mView != null) {
                        lastCountrySelected = item;
                        mView.onCountrySelected(item);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Builds the display label. If exactly one list entry has this dial code, the label is "Name
     * (+33)". If two or more share it, the loop stops at the second match and the label is only
     * "(+1)". An empty or null list, or a code found nowhere, also gives the code-only form.
     */
    public String getFilteredCountryCode(CountryItem item) {
        int countElements = 0;
        if (countriesList != null && countriesList.size() > 0) {
            // count countries sharing this dial code, stopping once it is shared
            for (CountryItem i: countriesList) {
                if (i.code == item.code) {
                    countElements += 1;
                }
                if (countElements > 1) {
                    break;
                }
            }
        }

        String countryWithCode;
        if (countElements == 1) {
            countryWithCode = item.name;
            countryWithCode += " (+" + item.code + ")";
        } else {
            countryWithCode = "(+" + item.code + ")";
        }
        return countryWithCode;
    }

    /**
     * Rewrites the typed number for a newly chosen country, and an empty field becomes just the
     * new "+code". If a previous country is known and the digits start with its code, that code is
     * swapped: previous 44, new 33, "44 7700" gives "447700" and then "+337700"; digits that do
     * not start with it are left alone. With no previous country, three digits or fewer become
     * just "+code", and longer digits lacking the code get it prepended: code 33, "612345" gives
     * "+33612345". The chosen country becomes the previous one only when the field was not empty.
     */
    public void handleNumber(CountryItem countryItem, String numberWithoutCode) {

        if (numberWithoutCode.isEmpty()) {
            mView.setNumber(countryItem.codeWithPlus());
        } else {
            // get only numbers from string with number
            String numberWithoutCodeFiltered = numberWithoutCode.replaceAll("[^0-9]", "");

            if (lastCountrySelected != null) {
                if (numberWithoutCodeFiltered.length() >= lastCountrySelected.codeWithoutPlus().length()) {
                    if (numberWithoutCodeFiltered.startsWith(lastCountrySelected.codeWithoutPlus())) {
                        String number = numberWithoutCodeFiltered.replaceFirst(lastCountrySelected.codeWithoutPlus(), countryItem.codeWithPlus());
                        mView.setNumber(number);
                        Log.d(TAG, "changed number for: "+number);
                    }
                }
            } else {
                if (numberWithoutCodeFiltered.length() <= 3) {
                    mView.setNumber(countryItem.codeWithPlus());
                } else {
                    if (numberWithoutCodeFiltered.length() >= countryItem.codeWithoutPlus().length()) {
                        if (!numberWithoutCodeFiltered.substring(0, countryItem.codeWithoutPlus().length()).equals(countryItem.codeWithoutPlus())) {
                            String number = countryItem.codeWithPlus() + numberWithoutCodeFiltered;
                            mView.setNumber(number);
                            Log.d(TAG, "changed number for: " + number);
                        }
                    }
                }
            }
            lastCountrySelected = countryItem;
        }
    }

    /**
     * Null text is ignored and empty text shows the empty-field error; any other text is reduced
     * to "+digits" and validated.
     */
    public void nextPerformed(String number) {
        if (mView != null) {
            if (number != null) {
                if (number.isEmpty()) {
                    mView.showEmptyNumberError();
                } else {
                    String numberFiltered = "+" + number.replaceAll("[^0-9]", "");
                    verifyPhone(numberFiltered);
                }
            }
        }
    }

    /**
     * The region argument is empty, so parsing relies on the leading plus that nextPerformed
     * always adds. A valid number shows the loader, logs the click, remembers the number and
     * requests an SMS code. An invalid or unparsable number shows the invalid-number error and
     * sends no request.
     */
    public void verifyPhone(String number) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try{
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(number, "");
            if (phoneUtil.isValidNumber(phoneNumber)) {
                callShowLoader(true);
                analyticsManager.phoneBtnClicked("next");
                this.phoneNumber = number;
                requestPhoneSubscription = interactor.requestPhoneNumber(number, "sms").subscribe((resp) -> {
                    onRequestPhoneSuccess();
                }, (err) -> {
                    // Stream errors are wrapped with HTTP code 0, so analytics and the view always
                    // get the same error shape.
                    onFail(new SoulError(err.getMessage(), 0));
                });
            } else {
                mView.showInvalidNumberError();
            }

        }catch (NumberParseException e){
            mView.showInvalidNumberError();
        }
    }

    /**
     * Nothing happens on resume or pause; the request is only cancelled in destroy or after
     * success.
     */
    public void resume() {

    }

    public void pause() {

    }

    /**
     * Cancels the pending request, then drops the view; the mView null checks elsewhere keep later
     * callbacks away from a destroyed fragment.
     */
    public void destroy() {
        unsubscribeAll();
        mView = null;
    }

    /**
     * Loading true shows the loader and gives the next button its inactive style (white
     * background, alternate text color); false reverses both.
     */
    public void callShowLoader(boolean isLoading) {
        if (mView != null) {
            mView.showLoader(isLoading);
            mView.setEnabled(!isLoading, getNextBackground(!isLoading), getNextButtonTextColor(!isLoading));
        }
    }

    public int getNextBackground(boolean enabled) {
        return enabled ? R.drawable.button_style_black : R.drawable.button_style_white;
    }

    public int getNextButtonTextColor(boolean enabled) {
        return enabled ? R.color.white : R.color.button_round_clickable_text_active;
    }

    /**
     * The view part is skipped when no view is attached, but the error is reported to analytics
     * every time, with the HTTP code turned into a string.
     */
    public void onFail(SoulError err) {
        if (mView != null) {
            callShowLoader(false);
            mView.showError(err.getDescription());
        }
        analyticsManager.onError("" + err.getHttpCode(), err.getDescription(), err.getMessage());
    }

    public void unsubscribeAll() {
        if (requestPhoneSubscription != null) {
            if (!requestPhoneSubscription.isUnsubscribed()) {
                requestPhoneSubscription.unsubscribe();
            }
        }
    }

    /**
     * Cancels the finished request, hides the loader and passes the stored number to the view for
     * the code step.
     */
    public void onRequestPhoneSuccess() {
        unsubscribeAll();
        if (mView != null) {
            callShowLoader(false);
            mView.showCodeFragment(phoneNumber);
        }
    }

    /**
     * Joins the four parts and upper-cases them. The first font goes on the first and fourth
     * parts, the second font on the middle two. Offsets come from the original lengths: parts
     * "AB", "CD", "E" and "FG" give spans 0–2, 2–4, 4–5 and 5–7, and the last span is measured
     * back from the end.
     */
    public SpannableStringBuilder getHeaderSpannedString(String first, String second, String third, String fourth, String firstFont, String secondFont) {

        SpannableStringBuilder spanString = new SpannableStringBuilder(
                (first +
                second +
                third +
                fourth).toUpperCase());

        spanString.setSpan(
                new CustomTypefaceSpan("", firstFont),
                0,
                first.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );


        spanString.setSpan(
                new CustomTypefaceSpan("", secondFont),
                first.length(),
                first.length() + second.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spanString.setSpan(
                new CustomTypefaceSpan("", secondFont),
                first.length() + second.length(),
                first.length() + second.length() + third.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spanString.setSpan(
                new CustomTypefaceSpan("", firstFont),
                spanString.length() - fourth.length(),
                spanString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        return spanString;
    }

    /**
     * Parses "+digits" with no default region and takes its dial code. For each list entry with
     * that code, it sets the country label, records the entry as last selected and styles the next
     * button by whether the full number is valid. When several entries share a code, each one runs
     * in list order and the last stays selected. Unparsable input, and a null list or view, are
     * logged and otherwise ignored.
     */
    public void detectPhoneNumber(String s) {

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try{
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(s, "");
            int countryCode = phoneNumber.getCountryCode();
            Log.d(TAG, "COUNTRY CODE: "+countryCode);

            for (CountryItem item: countriesList) {
                if (item.code == countryCode) {
                    mView.setCountryCode(getFilteredCountryCode(item));
                    lastCountrySelected = item;
                    boolean isValid = phoneUtil.isValidNumber(phoneNumber);
                    mView.setEnabled(isValid, getNextBackground(isValid), getNextButtonTextColor(isValid));
                }
            }
        }catch (NumberParseException e){
            Log.e(TAG, "NumberParseException was thrown: " + e.toString());
        } catch (NullPointerException ex) {
            Log.e(TAG, "NullPointerException getting country of the list: " + ex.toString());
        }
    }

    /**
     * Builds the list on first use and returns the same cached instance afterwards.
     */
    public ArrayList<CountryItem> getCountriesList() {
        if (countriesList == null) {
            countriesList = generateCountriesList();
        }
        return countriesList;
    }

    /**
     * Makes one entry per display-country name among the device's available locales, skipping
     * locales with no country. PhoneNumberUtil gives 0 for regions it has no code for, and those
     * are dropped. Repeated names are also dropped, keeping the first locale, and the list is then
     * sorted by name. Names come from getDisplayCountry, so they follow the default locale's
     * language.
     */
    public ArrayList<CountryItem> generateCountriesList() {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        Locale[] locale = Locale.getAvailableLocales();

        ArrayList<CountryItem> countries = new ArrayList<>();

        String country;
        for (Locale loc : locale) {
            country = loc.getDisplayCountry();
            String countryRegion = loc.getCountry();

            if (country.length() > 0) {
                // Extra error-level logging for the locale named Canada, printing its locale
                // string, display name and region.
                if (country.equalsIgnoreCase("canada")) {
                    Log.e(TAG, "--------------------------------------------------------------------------------- ");
                    Log.e(TAG, "BEGIN ------------------- country name is canada ------------------------- CANADA ");
                    Log.e(TAG, "" + loc.toString());
                    Log.e(TAG, "DisplayCountry: " + loc.getDisplayCountry());
                    Log.e(TAG, "country: " + loc.getCountry());
                    Log.e(TAG, "------------------------ country name is canada ----------------------------- END ");
                    Log.e(TAG, "--------------------------------------------------------------------------------- ");
                }
                int countryCode = phoneNumberUtil.getCountryCodeForRegion(countryRegion);
                android.util.Log.d(TAG, country + " countryRegion: " + countryRegion + " countryCode:" + countryCode);
                CountryItem item = new CountryItem(country, countryCode, countryRegion);
                // contains uses CountryItem.equals, so this is a linear scan comparing names.
                if (countryCode != 0 && !countries.contains(item)) {
                    countries.add(item);
                }
            }
        }
        Collections.sort(countries);
        return countries;
    }
}
