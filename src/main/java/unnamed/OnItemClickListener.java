package unnamed;

import android.view.View;

/** A tap on a list item: the item, its position and its view. */
public interface OnItemClickListener<T> {
    void onClickItem(T data, int position, View view);
}
