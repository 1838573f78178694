package unnamed;

import com.beldevo.user.model.bean.MySendSharedBean;
import com.beldevo.user.model.bean.SendSharedBean;

import java.util.List;

/** What ShareAccountDevicePresenter answers; Default hears nothing. */
public interface ShareAccountDeviceCallback {
    void onShareSuccess(String msg);

    void onShareFailed(int code, String msg);

    /** Every share this account has given. */
    void onSendSharedLoaded(SendSharedBean bean);

    void onSendRecordsFailed();

    /** The shares given to the account asked about. */
    void onSendRecordsLoaded(List<MySendSharedBean> list);

    class Default implements ShareAccountDeviceCallback {
        @Override
        public void onShareSuccess(String msg) {
        }

        @Override
        public void onShareFailed(int code, String msg) {
        }

        @Override
        public void onSendSharedLoaded(SendSharedBean bean) {
        }

        @Override
        public void onSendRecordsFailed() {
        }

        @Override
        public void onSendRecordsLoaded(List<MySendSharedBean> list) {
        }
    }
}
