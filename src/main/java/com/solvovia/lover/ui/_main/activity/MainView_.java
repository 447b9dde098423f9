/*
 * Marker type passed to MainNavigator.setView; it declares no methods.
 */
package com.solvovia.lover.ui._main.activity;

public interface MainView_ {
}
