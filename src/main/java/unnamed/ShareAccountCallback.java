package unnamed;

import com.beldevo.login.model.bean.AccountRegisterResp;
import com.beldevo.user.model.bean.MySendSharedBean;
import com.beldevo.user.model.bean.SendSharedBean;

import java.util.List;

/** What ShareAccountPresenter answers; Adapter hears nothing, so screens override what they ask for. */
public interface ShareAccountCallback {
    void onError(int resultCode, String msg);

    /** The shares given to the account asked about. */
    void onRecordsLoaded(List<MySendSharedBean> data);

    /** Every share this account has given. */
    void onSendShared(SendSharedBean sharedBean);

    void onRegisterResult(AccountRegisterResp result);

    class Adapter implements ShareAccountCallback {
        @Override
        public void onError(int resultCode, String msg) {
        }

        @Override
        public void onRecordsLoaded(List<MySendSharedBean> data) {
        }

        @Override
        public void onSendShared(SendSharedBean sharedBean) {
        }

        @Override
        public void onRegisterResult(AccountRegisterResp result) {
        }
    }
}
