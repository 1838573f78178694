/*
 * Shows each BasicInfoItem as one share_dev_info_item row, with its label in tvInfoLabel and its
 * value in tvInfoValue. The Holder declared here is also used by the channel and device-select
 * adapters.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The rows of a shared device's basic information. */
class ShareDevBasicInfoAdapter : RecyclerView.Adapter<ShareDevBasicInfoAdapter.Holder>() {
    private var items: MutableList<BasicInfoItem> = mutableListOf()

    fun setItemList(list: MutableList<BasicInfoItem>) {
        // The given list is kept by reference, not copied, and every row is redrawn.
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(LayoutRes.share_dev_info_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.findViewById<TextView>(IdRes.tvInfoLabel).text = items[position].label
        holder.itemView.findViewById<TextView>(IdRes.tvInfoValue).text = items[position].value
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
