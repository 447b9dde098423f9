/*
 * Screen contract for showing error, loading and completion states, and for requesting permissions
 * as an Observable.
 */
package com.solvovia.lover.ui._base;

import kotlin.Pair;

import rx.Observable;

public interface BaseView {

    void showError(String error);

    void showLoading(String message);

    void loadComplete();

    Observable<Pair<String, Integer>> requestPermissions(String[] perms);
}
