package com.solvovia.lover.ui._base;

/**
 * Base class for fragments that require loader.
 */
public abstract class LoaderFragment extends BaseFragment {
}
