// Stand-in for RxPermissions' headless fragment (library not served): asks the platform for permissions with
// Fragment.requestPermissions and answers each pending request when onRequestPermissionsResult arrives, or,
// if the host was paused meanwhile (the permission dialog on a device), on resume from checkSelfPermission.
// See RxPermissions for how tests drive it.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.ObservableEmitter;

public class RxPermissionsFragment extends Fragment {
    public static final String TAG = "RxPermissionsFragment";
    /** Request codes used are FIRST_REQUEST_CODE, +1, ... (FragmentActivity allows 16 bits). */
    public static final int FIRST_REQUEST_CODE = 0x4200;

    private final Map<Integer, Pending> pending = new LinkedHashMap<>();
    private int nextCode = FIRST_REQUEST_CODE;
    private boolean pausedSinceRequest;

    public RxPermissionsFragment() {
    }

    void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
        int code = nextCode;
        nextCode = nextCode >= 0xffff ? FIRST_REQUEST_CODE : nextCode + 1;
        pending.put(code, new Pending(permissions, emitter));
        pausedSinceRequest = false;
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Pending p = pending.remove(requestCode);
        if (p == null) {
            return;
        }
        boolean granted = grantResults.length >= p.permissions.length;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        p.emit(granted);
    }

    @Override
    public void onPause() {
        super.onPause();
        pausedSinceRequest = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Answering pending requests on resume from checkSelfPermission happens only in this stub.
        // The library's fragment emits only from onRequestPermissionsResult.
        if (!pausedSinceRequest || pending.isEmpty()) {
            return;
        }
        Map<Integer, Pending> answered = new LinkedHashMap<>(pending);
        pending.clear();
        for (Pending p : answered.values()) {
            p.emit(RxPermissions.allGranted(requireContext(), p.permissions));
        }
    }

    private static final class Pending {
        final String[] permissions;
        final ObservableEmitter<Boolean> emitter;

        Pending(String[] permissions, ObservableEmitter<Boolean> emitter) {
            this.permissions = permissions;
            this.emitter = emitter;
        }

        void emit(boolean granted) {
            if (!emitter.isDisposed()) {
                emitter.onNext(granted);
                emitter.onComplete();
            }
        }
    }
}
