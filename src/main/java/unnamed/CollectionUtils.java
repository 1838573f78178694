package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    /** The list's items without the null ones; empty for no list. */
    public static <T> Collection<T> arrangeList(List<T> list) {
        List<T> arranged = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                if (item != null) arranged.add(item);
            }
        }
        return arranged;
    }
}
