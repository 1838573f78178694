/*
 * Passes three sources to RxJava's combineLatest, which emits the combiner's result whenever any
 * source emits, once each source has emitted at least once.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function3;

/** RxJava's Observable factories the screens use. */
public class RxObservable {
    public static <T1, T2, T3, R> Observable<R> combineLatest(ObservableSource<? extends T1> a, ObservableSource<? extends T2> b,
                                                              ObservableSource<? extends T3> c, Function3<? super T1, ? super T2, ? super T3, ? extends R> combiner) {
        return Observable.combineLatest(a, b, c, combiner);
    }
}
