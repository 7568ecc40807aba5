// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, library not served), over the platform's runtime
// permissions. request(...) gives an Observable that, on subscribe, emits one Boolean (true only when every
// permission is granted) and completes:
//  - all already granted (ContextCompat.checkSelfPermission): emits true at once, no prompt;
//  - otherwise a headless RxPermissionsFragment (tag RxPermissionsFragment.TAG) is added to the activity (or
//    to the fragment's child fragments) and calls Fragment.requestPermissions; it emits when the result comes
//    back to its onRequestPermissionsResult.
// Under Robolectric a test drives the outcomes like this (no reflection needed):
//  - granted beforehand: shadowOf(application).grantPermissions(...) before the request -> true at once;
//  - answering the prompt the platform's way (recommended; it also ends the activity's pending permission
//    request, so a later prompt on the same activity works): the request is a started activity for result,
//      ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
//      // r.intent.getAction() is PackageManager.ACTION_REQUEST_PERMISSIONS
//      Intent answer = new Intent()
//          .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
//                    r.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
//          .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grantResults);
//      shadowOf(activity).receiveResult(r.intent, Activity.RESULT_OK, answer);
//    -> true only if every grantResult is PERMISSION_GRANTED (the EXTRA_ names compile against android-all);
//  - shorter, for a single prompt per activity: ShadowActivity.PermissionsRequest q =
//    shadowOf(activity).getLastRequestedPermission(); activity.onRequestPermissionsResult(q.requestCode,
//    q.requestedPermissions, grantResults); (FragmentActivity routes it to the fragment), or grant (or not)
//    and then controller.pause().resume() (the dialog pauses the activity on a device): the pending request
//    is answered from checkSelfPermission. Both leave the platform's own request open, so the platform
//    cancels (-> false) any later prompt on that same activity.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // An empty permissions list passes this check, so the stub emits true. The
                // library's RxPermissions throws IllegalArgumentException when it is given no
                // permission.
                if (allGranted(context(), permissions)) {
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    // Each request here starts a new prompt. The library reuses a prompt that is
                    // still pending for a permission and asks only for the permissions not yet
                    // requested.
                    permissionsFragment().request(permissions, emitter);
                }
            }
        });
    }

    /** True when every one of {@code permissions} is granted to {@code context}. */
    static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private Context context() {
        return activity != null ? activity : fragment.requireContext();
    }

    private RxPermissionsFragment permissionsFragment() {
        FragmentManager fm = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
        RxPermissionsFragment f = (RxPermissionsFragment) fm.findFragmentByTag(RxPermissionsFragment.TAG);
        if (f == null) {
            f = new RxPermissionsFragment();
            fm.beginTransaction().add(f, RxPermissionsFragment.TAG).commitNowAllowingStateLoss();
        }
        return f;
    }
}
