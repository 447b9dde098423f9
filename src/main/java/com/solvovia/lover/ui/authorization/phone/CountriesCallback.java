/*
 * Notified with the country item picked from a country list; PhoneFragment implements it.
 */
package com.solvovia.lover.ui.authorization.phone;

public interface CountriesCallback {
    public void onCountrySelected(PhonePresenter.CountryItem countryItem);
}
