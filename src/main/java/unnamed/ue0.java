package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.functions.Consumer;

/** Runtime permissions of a screen: i tells whether one is granted, o(..).V(..) asks for it. */
public class ue0 {
    private final Activity activity;

    public ue0(Activity activity) {
        this.activity = activity;
    }

    public boolean i(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Request o(String permission) {
        return new Request(permission);
    }

    public class Request {
        private final String permission;

        Request(String permission) {
            this.permission = permission;
        }

        /** Asks the user unless granted already; the answer goes to the consumer. */
        public void V(Consumer<Boolean> consumer) {
            if (i(permission)) {
                deliver(consumer, true);
                return;
            }
            PermissionFragment fragment = new PermissionFragment();
            fragment.permission = permission;
            fragment.consumer = consumer;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "permission").commitNow();
        }
    }

    static void deliver(Consumer<Boolean> consumer, boolean granted) {
        try {
            consumer.accept(granted);
        } catch (Exception e) {
            LogUtil.e("permission answer: %s", e);
        }
    }

    /** Asks for one permission and hands on the answer. */
    public static class PermissionFragment extends Fragment {
        String permission;
        Consumer<Boolean> consumer;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permission != null) {
                requestPermissions(new String[]{permission}, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
            if (consumer != null) {
                deliver(consumer, results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED);
            }
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
