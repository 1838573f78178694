package unnamed;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;

/** A view's clicks as an Observable (RxBinding). */
public class RxViewClicks {
    public static Observable<Object> clicks(View view) {
        return RxView.clicks(view);
    }
}
