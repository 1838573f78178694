/*
 * Each bind rebuilds a device's channel rows from its chls, so the expanded flag and the chosen
 * permissions live in the beans, not in the views. A name tap flips isExpanded and rebinds that
 * row. A checkbox change rewrites the channel's selectAuthList and tells the callback whether any
 * channel of any device still has a permission.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldevo.network.NVMSAccount.bean.AccountDeviceItemBean

/**
 * The devices to share from, each with its channels; a channel's preview ("live") and playback
 * ("rec") boxes choose the permissions it is shared with. A tap on a device shows or hides its channels.
 */
class ShareSelectDeviceAdapter : RecyclerView.Adapter<ShareDevBasicInfoAdapter.Holder>() {
    private var items: List<AccountDeviceItemBean> = emptyList()
    private var callback: ShareSelectDeviceAdapterCallback? = null

    fun setCallback(callback: ShareSelectDeviceAdapterCallback) {
        this.callback = callback
    }

    fun setItemList(list: MutableList<AccountDeviceItemBean>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ShareDevBasicInfoAdapter.Holder(LayoutInflater.from(parent.context).inflate(LayoutRes.share_select_device_item, parent, false))

    override fun onBindViewHolder(holder: ShareDevBasicInfoAdapter.Holder, position: Int) {
        val item = items[position]
        val channels = holder.itemView.findViewById<LinearLayout>(IdRes.llSelectChannels)
        val name = holder.itemView.findViewById<TextView>(IdRes.tvSelectDeviceName)
        name.text = item.deviceItem?.name
        // Flipping isExpanded and rebinding the row is what shows or hides its channel list.
        name.setOnClickListener {
            item.isExpanded = !item.isExpanded
            notifyItemChanged(position)
        }
        channels.visibility = if (item.isExpanded) View.VISIBLE else View.GONE
        // Rows from an earlier bind are dropped before new ones are inflated, because a recycled
        // holder may still hold another device's channels.
        channels.removeAllViews()
        for (chl in item.chls) {
            val row = LayoutInflater.from(channels.context).inflate(LayoutRes.share_select_channel_item, channels, false)
            row.findViewById<TextView>(IdRes.tvSelectChannelName).text = chl.chlName
            bindAuth(row.findViewById(IdRes.cbSharePreview), chl, "live")
            bindAuth(row.findViewById(IdRes.cbSharePlayback), chl, "rec")
            channels.addView(row)
        }
    }

    private fun bindAuth(box: CheckBox, chl: AccountDeviceItemBean.ChlItemBean, auth: String) {
        box.isChecked = chl.selectAuthList?.contains(auth) == true
        box.setOnCheckedChangeListener { _, checked ->
            val list = chl.selectAuthList.orEmpty().filter { it != auth }
            // The permission was filtered out just above and is appended again only when checked,
            // so no list holds it twice. For example, ["live"] with rec checked gives ["live",
            // "rec"], and then unchecking live gives ["rec"].
            chl.selectAuthList = if (checked) list + auth else list
            callback?.onSelectionChanged(items.any { device -> device.chls.any { !it.selectAuthList.isNullOrEmpty() } })
        }
    }
}
