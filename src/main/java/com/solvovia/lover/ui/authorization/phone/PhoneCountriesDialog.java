package com.solvovia.lover.ui.authorization.phone;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

/**
 * Country picker of the phone screen: lists the countries with their dial codes and hands the
 * tapped one to the callback, then closes.
 */
public class PhoneCountriesDialog extends DialogFragment {

    public static final String TAG = PhoneCountriesDialog.class.getSimpleName();

    private ArrayList<PhonePresenter.CountryItem> mDataset = new ArrayList<>();
    private CountriesCallback callback;

    public void setDataset(ArrayList<PhonePresenter.CountryItem> mDataset) {
        this.mDataset = mDataset;
    }

    public void setCallback(CountriesCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence[] items = new CharSequence[mDataset.size()];
        for (int i = 0; i < mDataset.size(); i++) {
            items[i] = mDataset.get(i).countryWithCode();
        }
        return new AlertDialog.Builder(getActivity())
                // A tap on an item also closes the dialog.
                .setItems(items, (dialog, which) -> callback.onCountrySelected(mDataset.get(which)))
                .create();
    }
}
