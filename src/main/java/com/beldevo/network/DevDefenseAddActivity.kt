/*
 * Shows the channels or sensors that can be added to a device's defense configuration and sends
 * the chosen ones to the device. onCreate injects devId and itemType from the intent, then builds
 * the list and wires the title bar, the rows and the save button. Each row click or select-all
 * toggle flips isSelected on shared itemList entries, pushes a fresh copy to the adapter and
 * refreshes the select-all icon and save button. Saving calls
 * DefenseConfigManager.addDefenseItems, and bus event 65624 carries the outcome that closes the
 * screen on success.
 */
package com.beldevo.network

import android.annotation.SuppressLint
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
import unnamed.DefenseAddItem
import unnamed.DefenseAddItemAdapter
import unnamed.DefenseConfigManager
import unnamed.DeviceRepository
import unnamed.DrawableRes
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.OnItemClickListener
import unnamed.RouterHelper
import unnamed.RxBusEvent
import unnamed.StringRes
import unnamed.ToastUtil
import unnamed.ThreadUtils

@Route(path = "/home/DevDefenseAddCfgAct")
class DevDefenseAddActivity : BaseActivity() {

    /**
     * Router-injected device id; it stays empty if the intent lacks the extra.
     */
    @JvmField
    @Autowired(name = "DefenseDetailItemDevId")
    var devId: String = ""

    /**
     * Selects both the title and the item source; only "channel" and "sensor" are handled, so any
     * other value leaves the list empty and the title unset.
     */
    @JvmField
    @Autowired(name = "DefenseItemType")
    var itemType: String = "channel"

    /**
     * Single source of selection state; the adapter only ever receives copies made with toList.
     */
    private var itemList: MutableList<DefenseAddItem> = mutableListOf()
    private lateinit var mAdapter: DefenseAddItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.home_dev_defense_add_item_act)
        // Injection must run before the init calls so loadItems and the title see the intent's
        // values rather than the defaults.
        RouterHelper.getInstance().inject(this)
        // The adapter is created here first because initListener and initData use the lateinit
        // mAdapter.
        initRecyclerView()
        initListener()
        initData()
    }

    override fun onRxBusEvent(event: RxBusEvent?) {
        super.onRxBusEvent(event)
        if (event == null) {
            return
        }
        // 65624: result of the add request
        if (event.type == 65624) {
            handleResultEvent(event)
        }
    }

    private fun initRecyclerView() {
        mAdapter = DefenseAddItemAdapter()
        // The adapter is attached before the layout manager; both calls look up the same
        // RecyclerView.
        findViewById<RecyclerView>(IdRes.rvDefenseItemDetailList).setAdapter(mAdapter)
        findViewById<RecyclerView>(IdRes.rvDefenseItemDetailList)
            .setLayoutManager(LinearLayoutManager(this))
    }

    private fun initData() {
        loadItems()
        // Passing a copy keeps the adapter from sharing the mutable list; the DefenseAddItem
        // objects inside are still the same instances.
        mAdapter.setItemList(itemList.toList())
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initListener() {
        findViewById<CommonTitleBarView>(IdRes.title_bar_defense_setting)
            .setOnBackClickListener {
                // Back reports result code 1000; the configuration screen refreshes on any result,
                // whatever its code.
                setResult(1000, Intent())
                finish()
            }
            .setRightClickListener { toggleSelectAll() }
        findViewById<CommonTitleBarView>(IdRes.title_bar_defense_setting)
            .setButtonsVisible(true, true, false)
            .setRightImage(getDrawable(DrawableRes.button_bar_check_selector))
        if (itemType == "channel") {
            findViewById<CommonTitleBarView>(IdRes.title_bar_defense_setting)
                .setTitle(getString(StringRes.Add_Channel))
        } else if (itemType == "sensor") {
            findViewById<CommonTitleBarView>(IdRes.title_bar_defense_setting)
                .setTitle(getString(StringRes.Add_Sensor))
        }
        findViewById<TextView>(IdRes.tvSave).setOnClickListener { saveSelectedItems() }
        // The save button starts disabled and is enabled only by updateSaveButton once at least
        // one item is selected.
        findViewById<TextView>(IdRes.tvSave).setEnabled(false)
        mAdapter.setOnClickItemListener(object : OnItemClickListener<DefenseAddItem> {
            override fun onClickItem(model: DefenseAddItem?, position: Int, v: View?) {
                // Matches the row by id; a null model compares against "", and if several entries
                // share the id, only the first is toggled.
                val selectedItems = itemList.filter {
                    it.info.id == (model?.info?.id ?: "")
                }
                if (selectedItems.isEmpty()) {
                    return
                }
                selectedItems[0].info.isSelected = !selectedItems[0].info.isSelected
                mAdapter.setItemList(itemList.toList())
                syncSelectAllState()
                updateSaveButton()
            }
        })
    }

    private fun saveSelectedItems() {
        // A missing device or client, and a client that is not connected, each stop the save with
        // a toast before any request is sent.
        val client = DeviceRepository.getDevice(devId, false)?.serverClient
        if (client == null) {
            dismissLoadingDialog()
            ToastUtil.show(getString(StringRes.MediaPlayer_OffLine))
            return
        }
        if (!client.isConnected()) {
            dismissLoadingDialog()
            ToastUtil.show(getString(StringRes.Scan_QRCode_Tip))
            return
        }
        val selectedIds = itemList
            .filter { it.info.isSelected }
            .map { it.info.id }
        // Negative codes -3, -2 and -1 map to parameter, connection and offline messages; any
        // other return shows nothing here, and the screen waits for bus event 65624.
        when (DefenseConfigManager.addDefenseItems(devId, itemType, selectedIds)) {
            -3 -> {
                dismissLoadingDialog()
                ToastUtil.show(getString(StringRes.ErrorCode_Code_Error_Param))
            }
            -2 -> {
                dismissLoadingDialog()
                ToastUtil.show(getString(StringRes.Scan_QRCode_Tip))
            }
            -1 -> {
                dismissLoadingDialog()
                ToastUtil.show(getString(StringRes.MediaPlayer_OffLine))
            }
        }
    }

    private fun handleResultEvent(event: RxBusEvent) {
        dismissLoadingDialog()
        // eventParam must be an Int or the cast throws; 0 closes the screen on the UI thread, and
        // any other value only dismisses the dialog and leaves the list for another try.
        if (event.eventParam as Int == 0) {
            ThreadUtils.runOnUi {
                finish()
            }
        }
    }

    private fun loadItems() {
        if (itemType == "channel") {
            itemList = DefenseConfigManager.getChannelAddItems(devId).toMutableList()
        } else if (itemType == "sensor") {
            itemList = DefenseConfigManager.getSensorAddItems(devId).toMutableList()
        }
    }

    private fun syncSelectAllState(): Boolean {
        val selectItems = itemList.filter { it.info.isSelected }
        // An empty list is handled first because 0 == 0 would otherwise mark select-all as
        // checked.
        if (itemList.isEmpty()) {
            findViewById<CommonTitleBarView>(IdRes.title_bar_defense_setting)
                .getRightView().setSelected(false)
            return false
        }
        val selectAll = selectItems.size == itemList.size
        findViewById<CommonTitleBarView>(IdRes.title_bar_defense_setting)
            .getRightView().setSelected(selectAll)
        return selectAll
    }

    private fun updateSaveButton() {
        val selectedItems = itemList.filter { it.info.isSelected }
        findViewById<TextView>(IdRes.tvSave).setEnabled(selectedItems.isNotEmpty())
    }

    private fun toggleSelectAll() {
        val oldSelectedItems = itemList.filter { it.info.isSelected }
        // The toggle is based on whether everything is already selected: with 3 of 3 selected all
        // become unselected, while with 2 of 3 all become selected; an empty list counts as all
        // selected, so nothing changes and the icon is cleared.
        val oldSelectAll = oldSelectedItems.size == itemList.size
        itemList.forEach { it.info.isSelected = !oldSelectAll }
        mAdapter.setItemList(itemList.toList())
        findViewById<CommonTitleBarView>(IdRes.title_bar_defense_setting)
            .getRightView().setSelected(!oldSelectAll)
        updateSaveButton()
    }
}
