package unnamed;

import java.util.List;

/** Ending shares (ShareDevPresenter). */
public class ShareManager {
    public interface Callback {
        /** The ids of the shares that ended. */
        void onSuccess(List<String> ids);

        void onFailure(String cmd, int errCode, String data);
    }
}
