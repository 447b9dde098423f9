package com.solvovia.lover.ui.paygate;

/**
 * Callbacks through which the paygate service reports purchase outcomes and subscription state to
 * a screen.
 */
public interface PayGateView {

    void finishWithSuccessSimple();

	// Enables or disables the "please wait" screen.
	void setWaitScreen(boolean set);

    void complain(final String message);

    void subscriptionNotExists();

    void subscriptionNotValid();
}
