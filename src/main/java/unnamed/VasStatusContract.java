package unnamed;

import com.beldevo.valueaddedservice.bean.VasServiceStatusBean;

import java.util.List;

/** What a screen that loads the value-added services' status is told. */
public interface VasStatusContract {
    interface Callback {
        void onStatusLoaded(int pageId, List<VasServiceStatusBean> list);
    }
}
