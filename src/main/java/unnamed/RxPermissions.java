package unnamed;

import android.app.Activity;

import io.reactivex.Observable;

/** Runtime permissions of a screen with the readable names: ue0's checks, the answer as an Observable. */
public class RxPermissions extends ue0 {
    public RxPermissions(Activity activity) {
        super(activity);
    }

    public boolean isGranted(String permission) {
        return i(permission);
    }

    public Observable<Boolean> request(String permission) {
        return Observable.create(emitter -> o(permission).V(granted -> {
            emitter.onNext(granted);
            emitter.onComplete();
        }));
    }
}
