package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * The defense list's rows for a PushSliderList: each row's name slides left to show its delete
 * button. A tap on the name or on delete goes to the listener.
 */
class DefenseItemListAdapter(
    private val context: Context,
    private var items: ArrayList<DefenseChnOrSensorItem>,
    private val listener: OnItemActionListener
) : BaseAdapter() {

    interface OnItemActionListener {
        fun onItemClick(item: DefenseChnOrSensorItem, position: Int, v: View)
        fun onItemDelete(item: DefenseChnOrSensorItem, position: Int, v: View)
    }

    fun updateItems(items: ArrayList<DefenseChnOrSensorItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    /** Closes the rows slid open (they are drawn again closed) when [notify]. */
    fun resetSlideState(notify: Boolean) {
        if (notify) notifyDataSetChanged()
    }

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = convertView ?: LayoutInflater.from(context).inflate(LayoutRes.home_dev_defense_item, parent, false)
        val item = items[position]
        row.findViewById<TextView>(IdRes.tvDefenseItemName).apply {
            text = item.name
            translationX = 0f
            setOnClickListener { listener.onItemClick(item, position, it) }
        }
        row.findViewById<View>(IdRes.tvDefenseItemDelete).setOnClickListener { listener.onItemDelete(item, position, it) }
        return row
    }
}
