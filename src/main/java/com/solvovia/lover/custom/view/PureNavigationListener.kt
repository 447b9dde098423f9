/*
 * Callback for a button tap, run after the tapped button is chosen.
 */
package com.solvovia.lover.custom.view

interface PureNavigationListener {
    fun buttonClicked(button: PureBottomNavigationButton)
}
