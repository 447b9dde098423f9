/*
 * Empty interface that SearchFragment_ implements so that SearchPresenter_ can hold it as its
 * view.
 */
package com.solvovia.lover.ui._main.users.search_old;

public interface SearchView_ {
}
