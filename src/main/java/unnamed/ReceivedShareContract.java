package unnamed;

import com.beldevo.user.model.bean.MyReceiveSharedBean;

import java.util.List;

/** What a screen that loads the account's received shares is told. */
public interface ReceivedShareContract {
    interface Callback {
        void onSharesLoaded(List<MyReceiveSharedBean> list);

        void onSharesFailed(int result, int hasNotice, String message);
    }
}
