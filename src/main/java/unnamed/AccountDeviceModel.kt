/*
 * Serves the AccountDeviceApi calls from Cloud. getDeviceList pages the account's own devices into
 * GetDeviceListBean records, and getChannels lists the channels of each requested serial. Both run
 * through request, which sends a CloudError to onFailure and any result to onSuccess.
 */
package unnamed

import com.beldevo.network.NVMSAccount.bean.AccountChannelBean
import com.beldevo.network.NVMSAccount.bean.GetDeviceListBean
import com.beldevo.standin.Cloud
import com.beldevo.standin.CloudError

/** Reads the account's devices and channels from the cloud. */
class AccountDeviceModel : AccountDeviceApi {
    override fun getDeviceList(pageIndex: Int, pageSize: Int, callback: RequestCallback<GetDeviceListBean>) =
        request(callback) {
            val own = Cloud.ownDevices()
            GetDeviceListBean().apply {
                total = own.size.toString()
                // pageIndex counts from 0: with 25 devices and pageSize 10, page 2 drops 20 and
                // takes the last 5. A page past the end gives an empty list, while total still
                // counts all 25.
                records = own.drop(pageIndex * pageSize).take(pageSize).map { b ->
                    GetDeviceListBean.RecordsBean().apply {
                        sn = b.sn
                        name = b.name
                        devName = b.name
                        createTime = b.createTime.toString()
                        maxShareNum = b.maxShareNum.toString()
                        type = b.type
                    }
                }
            }
        }

    override fun getChannels(snList: List<String>, callback: RequestCallback<List<AccountChannelBean>>) =
        request(callback) {
            // One entry per requested serial, in snList's order, with repeats kept.
            snList.map { s ->
                AccountChannelBean().apply {
                    sn = s
                    chls = Cloud.channels(s).map { (index, name) ->
                        AccountChannelBean.ChlsBean().apply { chlIndex = index; chlName = name }
                    }
                }
            }
        }
}

/** Runs a cloud request and hands its answer or its error to the callback. */
internal fun <T> request(callback: RequestCallback<T>, call: () -> T) {
    // onSuccess is called outside the try, so an exception it throws is not turned into onFailure.
    val result = try {
        call()
    } catch (e: CloudError) {
        callback.onFailure(e.code, e.message)
        return
    }
    callback.onSuccess(result)
}
