/*
 * Lets AccountDevicePresenter report request errors and loaded channel lists. A caller that needs
 * only one of the two can extend Default and override just that method, since Default's methods do
 * nothing.
 */
package unnamed;

import com.beldevo.network.NVMSAccount.bean.AccountChannelBean;

import java.util.List;

/** What AccountDevicePresenter answers; Default hears nothing. */
public interface AccountDeviceCallback {
    void onError(String requestJsonID, int resultID, String strError);

    void onChannelsLoaded(List<AccountChannelBean> accountChannels, boolean isCache);

    class Default implements AccountDeviceCallback {
        @Override
        public void onError(String requestJsonID, int resultID, String strError) {
        }

        @Override
        public void onChannelsLoaded(List<AccountChannelBean> accountChannels, boolean isCache) {
        }
    }
}
