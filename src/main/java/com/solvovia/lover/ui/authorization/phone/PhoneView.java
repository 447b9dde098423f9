/*
 * Contract PhonePresenter uses to drive the phone screen: loader and button styling, field errors,
 * country label and number text, navigation, and country selection.
 */
package com.solvovia.lover.ui.authorization.phone;

public interface PhoneView {

    public void showLoader(boolean show);
    public void showCodeFragment(String phone);
    public void showError(String description);
    public void showIntro();
    public void setEnabled(boolean enabled, int backgroundResource, int textColor);
    public void showEmptyNumberError();
    public void showInvalidNumberError();
    public void setCountryCode(String countryCode);
    public void clearCountry();
    public void setNumber(String s);
    public void onCountrySelected(PhonePresenter.CountryItem item);
}
