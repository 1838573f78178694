package unnamed;

import com.beldevo.network.NVMSAccount.bean.AccountChannelBean;
import com.beldevo.network.NVMSAccount.bean.DeviceDetailBean;

import java.util.List;

/** What the screens of a shared device are told (ShareDevicePresenter); each hears the answers it asked for. */
public interface ShareDeviceContract {
    interface Callback {
        void onRequestError(String sn, int code, String msg);

        default void onModifyDeviceNameResult(int code, String msg, String remark) {
        }

        default void onDeviceDetailResult(int code, String msg, boolean flag, DeviceDetailBean bean) {
        }

        default void onChannelListResult(List<AccountChannelBean> list, boolean flag) {
        }

        default void onModifyChannelNameResult(int code, String msg, int channelIndex, String channelName) {
        }
    }
}
