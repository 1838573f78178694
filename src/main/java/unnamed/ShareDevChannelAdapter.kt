/*
 * Lists a shared device's channels using ShareDevBasicInfoAdapter's row layout and Holder, with
 * the channel name as label and its status as value. updateChannelName edits items in place. A tap
 * hands the row's name and channel index to the listener set last.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The channels of a shared device, name and state; a tap on one tells the listener. */
class ShareDevChannelAdapter : RecyclerView.Adapter<ShareDevBasicInfoAdapter.Holder>() {
    interface OnChannelClickListener {
        fun onChannelClick(chlName: String, channelIndex: Int)
    }

    private var items: MutableList<ChannelInfoItem> = mutableListOf()
    private var listener: OnChannelClickListener? = null

    fun setItemList(list: MutableList<ChannelInfoItem>) {
        items = list
        notifyDataSetChanged()
    }

    fun updateChannelName(name: String, channelIndex: Int) {
        // Every row with that channel index is renamed and redrawn on its own; if no row matches,
        // nothing changes.
        items.forEachIndexed { i, item ->
            if (item.chlIndex == channelIndex) {
                item.chlName = name
                notifyItemChanged(i)
            }
        }
    }

    fun setOnChannelClickListener(listener: OnChannelClickListener) {
        this.listener = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ShareDevBasicInfoAdapter.Holder(LayoutInflater.from(parent.context).inflate(LayoutRes.share_dev_info_item, parent, false))

    override fun onBindViewHolder(holder: ShareDevBasicInfoAdapter.Holder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(IdRes.tvInfoLabel).text = item.chlName
        holder.itemView.findViewById<TextView>(IdRes.tvInfoValue).text = item.status
        // The name is read at tap time from the same item object, so a rename through
        // updateChannelName shows even before the row rebinds.
        holder.itemView.setOnClickListener { listener?.onChannelClick(item.chlName, item.chlIndex) }
    }
}
