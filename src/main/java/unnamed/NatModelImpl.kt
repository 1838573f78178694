package unnamed

import com.beldevo.standin.Cloud
import com.beldevo.standin.CloudError

/** Sends bind requests to the cloud; a request it takes answers onSuccess with the serial number. */
class NatModelImpl : NatModel {
    override fun bindDevice(sn: String?, code: String?, devName: String?, callback: ResultCallback<String?>) {
        try {
            Cloud.bind(sn, code, devName)
        } catch (e: CloudError) {
            callback.onError(e.code, e.message)
            return
        }
        callback.onSuccess(sn)
    }
}
