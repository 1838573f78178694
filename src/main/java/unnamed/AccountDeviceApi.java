package unnamed;

import com.beldevo.network.NVMSAccount.bean.AccountChannelBean;
import com.beldevo.network.NVMSAccount.bean.GetDeviceListBean;

import java.util.List;

/** The account's devices and their channels, from the cloud. */
public interface AccountDeviceApi {
    void getDeviceList(int pageIndex, int pageSize, RequestCallback<GetDeviceListBean> callback);

    void getChannels(List<String> snList, RequestCallback<List<AccountChannelBean>> callback);
}
