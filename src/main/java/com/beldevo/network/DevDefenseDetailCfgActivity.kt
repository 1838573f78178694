/*
 * Shows a checklist of defense items for one node, lets the user tick them one by one or all at
 * once, and saves the ticked ids. In onCreate, the router injects deviceId, defenseType and nodeId
 * before loadItems reads them to choose channel or device items. itemList is the shared state: a
 * type-0 header row, then the type-1 data rows, then a type-0 footer row. Every change mutates
 * that list and hands the adapter a copy of it. The title bar's right view shows whether every
 * data row is checked.
 */
package com.beldevo.network

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.view.CommonTitleBarView

import unnamed.BaseActivity
import unnamed.DefenseConfigManager
import unnamed.DefenseDetailAdapter
import unnamed.DefenseDetailItem
import unnamed.OnItemClickListener
import unnamed.R
import unnamed.RouterHelper
import unnamed.RxBusEvent
import unnamed.ThreadUtils
import unnamed.ToastUtil

@Route(
    path = "/home/DevDefenseDetailCfgAct"
)
class DevDefenseDetailCfgActivity : BaseActivity() {

    @Autowired(name = "DefenseDetailItemDevId")
    @JvmField
    var deviceId: String? = ""

    @Autowired(name = "DefenseItemType")
    @JvmField
    var defenseType: String? = "channel"

    @Autowired(name = "DefenseDetailItemNodeId")
    @JvmField
    var nodeId: String? = ""

    private lateinit var mAdapter: DefenseDetailAdapter

    /**
     * Replaced wholesale by loadItems; every other method mutates it in place and reads the row
     * type to skip the header and footer.
     */
    private var itemList = mutableListOf<DefenseDetailItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_dev_defense_detail_cfg_act)
        // Must run before initData, because loadItems reads the injected ids; initAdapter must
        // precede initListener, which touches the lateinit mAdapter.
        RouterHelper.getInstance().inject(this)
        initAdapter()
        initListener()
        initData()

        refreshSelectAll()
    }

    override fun onRxBusEvent(rxEvent: RxBusEvent?) {
        super.onRxBusEvent(rxEvent)
        // Only this event type is treated as a save result; all others stop at the base class.
        if (rxEvent != null && rxEvent.type == 65624) {
            handleSaveResult(rxEvent)
        }
    }

    fun initListener() {
        this.findViewById<CommonTitleBarView>(R.id.title_bar_defense_setting)!!
            .setOnBackClickListener {
                // Returns result code 1001 with an empty Intent whether or not anything was saved.
                setResult(1001, Intent())
                finish()
            }
            .setRightClickListener {
                toggleAllItems()
            }

        this.findViewById<CommonTitleBarView>(R.id.title_bar_defense_setting)!!
            .setButtonsVisible(true, true, false)
            .setRightImage(this.getDrawable(R.drawable.button_bar_check_selector))

        this.findViewById<TextView>(R.id.tvSave)!!.setOnClickListener {
            saveConfig()
        }

        mAdapter.setOnClickItemListener(object : OnItemClickListener<DefenseDetailItem> {
            override fun onClickItem(item: DefenseDetailItem?, position: Int, view: View?) {
                // A null item matches a data row only if that row's id is the empty string; with
                // no match, the click is ignored.
                val selectTargetList =
                    itemList.filter { it.type == 1 && it.info.id == (item?.info?.id
                        ?: "") }
                if (selectTargetList.isEmpty()) {
                    return
                }
                selectTargetList[0].info.checked = !selectTargetList[0].info.checked

                mAdapter.setItemList(itemList.toList())

                val selectedList =
                    itemList.filter { it.type == 1 && it.info.checked }

                this@DevDefenseDetailCfgActivity.findViewById<CommonTitleBarView>(R.id.title_bar_defense_setting)!!
                    .getRightView()!!.isSelected = selectedList.size == itemList.size - 2
            }

        })
    }

    fun initAdapter() {
        mAdapter = DefenseDetailAdapter()
        this.findViewById<RecyclerView>(R.id.rvDefenseItemDetailList)!!.adapter = mAdapter
        this.findViewById<RecyclerView>(R.id.rvDefenseItemDetailList)!!.layoutManager =
            LinearLayoutManager(this)
    }

    fun initData() {
        loadItems()
        mAdapter.setItemList(itemList.toList())
    }

    fun loadItems() {
        // Any value other than exactly "channel", null included, loads device items.
        itemList = if (defenseType == "channel") {
            DefenseConfigManager.loadChannelItems(nodeId).toMutableList()
        } else {
            DefenseConfigManager.loadDeviceItems(nodeId).toMutableList()
        }
        val selectAllItem = DefenseDetailItem().apply {
            type = 0
            title = getString(R.string.Alarm_Clear_Link_Item)
        }

        // The header goes at index 0 and the footer at the end, which is what the size-minus-2
        // checks rely on.
        itemList.add(0, selectAllItem)
        val footerItem = DefenseDetailItem().apply {
            type = 0
            title = getString(R.string.Alarm_Clear_Link_Tip)
        }
        itemList.add(footerItem)
    }

    fun isAllSelected(): Boolean {
        val selectedList =
            itemList.filter { it.type == 1 && it.info.checked }
        // The list also holds a header and a footer row besides the data rows
        return itemList.size > 2 && selectedList.size == itemList.size - 2
    }

    fun toggleAllItems() {
        // With 2 of 3 rows checked, isAllSelected is false, so all 3 become checked; only a fully
        // checked list is cleared.
        val allSelected = !isAllSelected()
        itemList.forEach {
            if (it.type == 1) {
                it.info.checked = allSelected
            }
        }
        mAdapter.setItemList(itemList.toList())

        this.findViewById<CommonTitleBarView>(R.id.title_bar_defense_setting)!!
            .getRightView()!!.isSelected = allSelected
    }

    fun refreshSelectAll() {
        updateSelectAllState()
    }

    fun updateSelectAllState(): Boolean {
        val isAllSelect = isAllSelected()
        this@DevDefenseDetailCfgActivity.findViewById<CommonTitleBarView>(R.id.title_bar_defense_setting)!!
            .getRightView()!!.isSelected = isAllSelect
        return isAllSelect
    }

    fun saveConfig() {
        showLoadingDialog()
        val selectId = ArrayList<String>()
        itemList.forEach {
            if (it.type == 1 && it.info.checked) {
                selectId.add(it.info.id)
            }
        }
        // Result 1 closes the screen at once. For -1, -2 and -3, a message is shown and the screen
        // stays open. Any other value leaves the loading dialog up until handleSaveResult
        // dismisses it.
        when (DefenseConfigManager.saveDefenseConfig(deviceId, defenseType, nodeId, selectId)) {
            1 -> {
                dismissLoadingDialog()
                finish()
            }
            -1 -> {
                dismissLoadingDialog()
                ToastUtil.show(getString(R.string.MediaPlayer_OffLine))
            }
            -2 -> {
                dismissLoadingDialog()
                ToastUtil.show(getString(R.string.Scan_QRCode_Tip))
            }
            -3 -> {
                dismissLoadingDialog()
                ToastUtil.show(getString(R.string.ErrorCode_Code_Error_Param))
            }
        }
    }

    fun handleSaveResult(rxEvent: RxBusEvent) {
        dismissLoadingDialog()
        // eventParam must be an Int or the cast throws; a non-zero value only hides the dialog and
        // keeps the screen open.
        if (rxEvent.eventParam as Int == 0) {
            ThreadUtils.runOnUi { finish() }
        }
    }

}
