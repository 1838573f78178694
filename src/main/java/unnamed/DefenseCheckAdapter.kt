package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A list of rows that show a check box, checked as [bind] says; a tap goes to the listener. */
open class DefenseCheckAdapter<T>(private val bind: (TextView, T) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<T> = emptyList()
    private var listener: OnItemClickListener<T>? = null

    fun setItemList(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setOnClickItemListener(listener: OnItemClickListener<T>) {
        this.listener = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.home_dev_defense_check_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val row = holder.itemView as TextView
        bind(row, item)
        row.setOnClickListener { listener?.onClickItem(item, position, it) }
    }
}

/** The channels or sensors to add, selected ones checked. */
class DefenseAddItemAdapter : DefenseCheckAdapter<DefenseAddItem>({ row, item ->
    row.text = item.name
    row.isSelected = item.info.isSelected
})

/** The link page: header and footer lines (type 0, no check box) around the items, linked ones checked. */
class DefenseDetailAdapter : DefenseCheckAdapter<DefenseDetailItem>({ row, item ->
    row.text = item.title
    row.isEnabled = item.type == 1
    row.isSelected = item.info.checked
})
