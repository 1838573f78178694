package unnamed;

import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

/** A text field's text as an Observable, starting with the current text (RxBinding). */
public class RxTextChanges {
    public static Observable<CharSequence> textChanges(TextView view) {
        return RxTextView.textChanges(view);
    }
}
