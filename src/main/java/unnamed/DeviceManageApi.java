package unnamed;

import java.util.List;

/** Changes to the account's devices in the cloud. */
public interface DeviceManageApi {
    void modifyPassword(String sn, String password, RequestCallback<String> callback);

    void modifyName(String sn, String name, RequestCallback<String> callback);

    void cancelShares(List<String> shareIds, RequestCallback<String> callback);
}
