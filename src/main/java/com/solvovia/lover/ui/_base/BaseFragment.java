/*
 * Base class for the app's fragments, with a fixed lifecycle order and helpers that reach the
 * host. The inflated and bound view feeds the injection hook and then the setup hook, so a
 * subclass's init() sees both views and injected fields. Components are read from the host
 * activity by type, which ties each fragment to the activity that hosts it. Error, loading and
 * permission calls from presenters are forwarded to the host's own handling.
 */
package com.solvovia.lover.ui._base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.di.HasComponent;
import com.solvovia.lover.di.components.ApplicationComponent;
import com.solvovia.lover.di.components.AuthComponent;
import com.solvovia.lover.di.components.BanComponent;
import com.solvovia.lover.di.components.ChatRoomComponent;
import com.solvovia.lover.di.components.GenderComponent;
import com.solvovia.lover.di.components.MainComponent;

import kotlin.Pair;

import rx.Observable;

/**
 * Base of every screen fragment. The view is inflated from getLayoutId() and bound, then
 * injectComponents() runs, then init(), which may use both the views and the injected fields.
 * Components come from the hosting activity, which implements HasComponent.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    public abstract int getLayoutId();

    public abstract void init();

    public abstract void injectComponents();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container; with true, inflate would return the container instead of the new layout.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding here, before onViewCreated, means the bound view fields are already set when
        // init() runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection has to come first: init() in subclasses uses injected fields such as the
        // presenter, which would still be null if the two calls were swapped.
        injectComponents();
        init();
    }

    public ApplicationComponent getAppComponent() {
        // Works only while attached, since getActivity() is null otherwise, and only if the
        // application object is an AndroidApplication.
        return ((AndroidApplication) getActivity().getApplication()).getApplicationComponent();
    }

    /**
     * The hosting activity's component, cast to the type asked for.
     */
    @SuppressWarnings("unchecked")
    protected <C> C getComponent(Class<C> componentType) {
        // Both casts are checked at runtime: a host that is not a HasComponent, or one holding
        // another component type, throws ClassCastException. For example, getAuthComponent() in
        // ChatRoomActivity fails, because that host returns a ChatRoomComponent.
        return componentType.cast(((HasComponent<C>) getActivity()).getComponent());
    }

    protected MainComponent getMainComponent() {
        return getComponent(MainComponent.class);
    }

    protected AuthComponent getAuthComponent() {
        return getComponent(AuthComponent.class);
    }

    protected BanComponent getBanComponent() {
        return getComponent(BanComponent.class);
    }

    protected GenderComponent getGenderComponent() {
        return getComponent(GenderComponent.class);
    }

    protected ChatRoomComponent getChatRoomComponent() {
        return getComponent(ChatRoomComponent.class);
    }

    protected void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the view's window token is used, so any view in the window that holds the keyboard
        // will do.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Errors and the loading dialog are shown by the hosting activity.
     */
    @Override
    public void showError(String error) {
        // With a host that is not a BaseActivity, this and the two calls below do nothing.
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).showError(error);
    }

    @Override
    public void showLoading(String message) {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).showLoading(message);
    }

    @Override
    public void loadComplete() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).loadComplete();
    }

    /**
     * Asked through the hosting activity: one (permission, result) pair per permission, then
     * completion.
     */
    @Override
    public Observable<Pair<String, Integer>> requestPermissions(String[] perms) {
        // Unlike the calls above, there is no type check here: the host must be a BaseActivity, or
        // the cast throws.
        return ((BaseActivity) getActivity()).requestPermissions(perms);
    }
}
