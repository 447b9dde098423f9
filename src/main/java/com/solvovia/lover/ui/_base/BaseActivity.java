package com.solvovia.lover.ui._base;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.solvovia.lover.application.AndroidApplication;
import com.solvovia.lover.di.components.ApplicationComponent;
import com.solvovia.lover.di.modules.ActivityModule;

import io.privivex.model.general.SoulError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import rx.Observable;
import rx.subjects.ReplaySubject;

/**
 * Base of every screen: gives access to the application graph, shows errors and a loading dialog,
 * and turns permission requests into an Observable of (permission, result) pairs.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    private ProgressDialog loadingDialog;

    /**
     * Pending permission requests by request code. A ReplaySubject keeps the results for a
     * subscriber that comes late.
     */
    private final Map<Integer, ReplaySubject<Pair<String, Integer>>> permissionRequests = new HashMap<>();
    private int lastPermissionRequestCode = 1000;

    /**
     * The one graph built by AndroidApplication; it is never rebuilt here.
     */
    public ApplicationComponent getAppComponent() {
        return ((AndroidApplication) getApplication()).getApplicationComponent();
    }

    public ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    /**
     * A dialog still on screen is dismissed first, so repeated calls never stack dialogs.
     */
    @Override
    public void showLoading(String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        loadingDialog = ProgressDialog.show(this, "", message, true, false);
    }

    @Override
    public void loadComplete() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * Emits one pair per permission, the permission and its PackageManager result, then completes.
     * Permissions already granted are not asked again. When a refused permission can no longer be
     * asked for, the stream ends with SoulError APP_PERMISSIONS_DENIED_FOREVER instead.
     */
    @Override
    public Observable<Pair<String, Integer>> requestPermissions(String[] perms) {
        List<Pair<String, Integer>> granted = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String permission : perms) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(new Pair<>(permission, PackageManager.PERMISSION_GRANTED));
            } else {
                toAsk.add(permission);
            }
        }
        if (toAsk.isEmpty()) {
            return Observable.from(granted);
        }
        int requestCode = ++lastPermissionRequestCode;
        ReplaySubject<Pair<String, Integer>> results = ReplaySubject.create();
        permissionRequests.put(requestCode, results);
        ActivityCompat.requestPermissions(this, toAsk.toArray(new String[toAsk.size()]), requestCode);
        return Observable.from(granted).concatWith(results);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // super passes results of fragment requests on to their fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ReplaySubject<Pair<String, Integer>> results = permissionRequests.remove(requestCode);
        if (results == null) return;

        boolean deniedForever = false;
        for (int i = 0; i < permissions.length; i++) {
            results.onNext(new Pair<>(permissions[i], grantResults[i]));
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                deniedForever = true;
            }
        }
        if (deniedForever) {
            results.onError(new SoulError("Permission denied forever",
                    SoulError.APP_PERMISSIONS_DENIED_FOREVER));
        } else {
            results.onCompleted();
        }
    }
}
