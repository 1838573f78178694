/*
 * Checks and requests single runtime permissions for an activity. request asks only when
 * subscribed: if the permission is granted it emits true at once, else a headless
 * PermissionFragment asks the system and emits the answer through deliver, then removes itself.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/** Runtime permissions of a screen: isGranted tells whether one is granted, request asks for it. */
public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks the user unless granted already; the answer is the Observable's one value. */
    public Observable<Boolean> request(String permission) {
        return Observable.create(emitter -> {
            if (isGranted(permission)) {
                deliver(emitter, true);
                return;
            }
            // The fields are set before the fragment is added because its onCreate reads them;
            // commitNow runs that onCreate at once, and the activity must be a FragmentActivity.
            PermissionFragment fragment = new PermissionFragment();
            fragment.permission = permission;
            fragment.emitter = emitter;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "permission").commitNow();
        });
    }

    /**
     * Emits one value and completes; an exception from the emitter or downstream is logged, not
     * thrown.
     */
    static void deliver(ObservableEmitter<Boolean> emitter, boolean granted) {
        try {
            emitter.onNext(granted);
            emitter.onComplete();
        } catch (Exception e) {
            LogUtil.e("permission answer: %s", e);
        }
    }

    /** Asks for one permission and hands on the answer. */
    public static class PermissionFragment extends Fragment {
        String permission;
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has no permission set, so it asks nothing.
            if (permission != null) {
                requestPermissions(new String[]{permission}, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
            if (emitter != null) {
                // An empty results array counts as denied.
                deliver(emitter, results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED);
            }
            // The fragment is removed after any result; state loss is allowed because the answer
            // can arrive after the activity saved its state.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
