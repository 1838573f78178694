/*
 * Lists a device's defense channels or sensors, one tab at a time, and lets the user open, delete
 * or add entries. itemType records the active tab, and each tab switch or returning child screen
 * calls requestDefenseStatus to ask DefenseConfigManager for the device's configuration. Bus
 * events report request outcomes: 65624 is routed to onSaveResult, which re-requests the
 * configuration on success, and 65623 or 65622 to onDeleteResult, which reloads itemList into the
 * adapter. The detail and add screens both start for result with REQUEST_DEFENSE_CFG_CODE.
 */
package com.beldevo.network

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.push.PushSliderList
import com.beldevo.view.CommonTitleBarView
import unnamed.BaseActivity
import unnamed.DefenseChnOrSensorItem
import unnamed.DefenseConfigManager
import unnamed.DefenseItemListAdapter
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.RouterHelper
import unnamed.RxBusEvent
import unnamed.StringRes
import unnamed.ToastUtil
import unnamed.ThreadUtils

@Route(path = "/home/DevDefenseCfgAct")
class DevDefenseCfgActivity : BaseActivity(), DefenseItemListAdapter.OnItemActionListener {
    companion object {
        /**
         * Request code for both child screens; onActivityResult does not check it.
         */
        const val REQUEST_DEFENSE_CFG_CODE = 100
    }

    @JvmField
    @Autowired(name = "DefenseDetailItemDevId")
    var devId: String = ""

    /**
     * Active tab; changed only through the tab click handlers and passed to the add screen and
     * getDefenseItems.
     */
    private var itemType: String = "channel"
    private lateinit var mAdapter: DefenseItemListAdapter
    /**
     * This list object is handed to the adapter in initAdapter, and loadItems later replaces the
     * reference.
     */
    private var itemList: ArrayList<DefenseChnOrSensorItem> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.home_dev_defense_cfg_act)
        // Injection must precede initData so the first configuration request uses the real devId.
        RouterHelper.getInstance().inject(this)
        initAdapter()
        initListener()
        initData()
    }

    /**
     * Any result, including the add screen's 1000 on back or none at all, triggers a fresh
     * configuration request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        requestDefenseStatus()
    }

    override fun onRxBusEvent(event: RxBusEvent?) {
        super.onRxBusEvent(event)
        if (event == null) {
            return
        }
        if (event.type == 65624) {
            onSaveResult(event)
        } else if (event.type == 65623 || event.type == 65622) {
            onDeleteResult(event)
        }
    }

    /**
     * Opens the detail screen for one node and passes the item's own type, not the active tab.
     */
    override fun onItemClick(item: DefenseChnOrSensorItem, position: Int, v: View) {
        RouterHelper.getInstance().build("/home/DevDefenseDetailCfgAct")
            .withBoolean("skipInterceptor", true)
            .withString("DefenseDetailItemDevId", devId)
            .withString("DefenseItemType", item.type)
            .withString("DefenseDetailItemNodeId", item.nodeId)
            .navigation(this, REQUEST_DEFENSE_CFG_CODE)
    }

    override fun onItemDelete(item: DefenseChnOrSensorItem, position: Int, v: View) {
        showLoadingDialog()
        // As with the other requests, -3, -2 and -1 dismiss the dialog with a toast; any other
        // value keeps the dialog up until a delete result event arrives.
        when (DefenseConfigManager.deleteDefenseItem(devId, item.type, item.nodeId)) {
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

    /**
     * Clicking the tab that is already active does nothing; a switch first clears any swiped rows,
     * then updates itemType, restyles the tabs and re-requests the configuration.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener { v ->
        when (v.id) {
            IdRes.clDefenseCfgChnTitle -> {
                if (itemType != "channel") {
                    mAdapter.resetSlideState(true)
                    itemType = "channel"
                    updateTabStyle()
                    requestDefenseStatus()
                }
            }
            IdRes.clDefenseCfgSensorTitle -> {
                if (itemType != "sensor") {
                    mAdapter.resetSlideState(true)
                    itemType = "sensor"
                    updateTabStyle()
                    requestDefenseStatus()
                }
            }
            IdRes.tvAdd -> {
                openAddPage()
            }
        }
    }

    private fun initAdapter() {
        mAdapter = DefenseItemListAdapter(this, itemList, this)
        findViewById<PushSliderList>(IdRes.slDefenseList).setAdapter(mAdapter)
        updateTabStyle()
    }

    private fun initData() {
        requestDefenseStatus()
    }

    private fun initListener() {
        findViewById<CommonTitleBarView>(IdRes.title_bar_defense_setting).setOnBackClickListener {
            finish()
        }
        findViewById<ConstraintLayout>(IdRes.clDefenseCfgChnTitle).setOnClickListener(clickListener)
        findViewById<ConstraintLayout>(IdRes.clDefenseCfgSensorTitle).setOnClickListener(
            clickListener
        )
        findViewById<TextView>(IdRes.tvAdd).setOnClickListener(clickListener)
        // Each scroll state change redraws every row, while onScroll is left empty.
        findViewById<PushSliderList>(IdRes.slDefenseList).setOnScrollListener(object :
            AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                mAdapter.notifyDataSetChanged()
            }

            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
            }
        })
    }

    private fun requestDefenseStatus() {
        showLoadingDialog()
        // The same return-code mapping as the delete call; other values leave the loading dialog
        // for the bus event to dismiss.
        when (DefenseConfigManager.requestDefenseConfig(devId)) {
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

    private fun onSaveResult(event: RxBusEvent) {
        dismissLoadingDialog()
        // eventParam must be an Int; on 0 a new request shows the loading dialog again right after
        // it was dismissed.
        if (event.eventParam as Int == 0) {
            requestDefenseStatus()
        }
    }

    private fun onDeleteResult(event: RxBusEvent) {
        // The reload is posted to the UI thread, while the dialog is dismissed right away,
        // whatever the result.
        if (event.eventParam as Int == 0) {
            ThreadUtils.runOnUi {
                loadItems()
            }
        }
        dismissLoadingDialog()
    }

    private fun openAddPage() {
        RouterHelper.getInstance().build("/home/DevDefenseAddCfgAct")
            .withBoolean("skipInterceptor", true)
            .withString("DefenseDetailItemDevId", devId)
            .withString("DefenseItemType", itemType)
            .navigation(this, REQUEST_DEFENSE_CFG_CODE)
    }

    private fun loadItems() {
        itemList.clear()
        // The cast throws if getDefenseItems returns a list that is not an ArrayList; the cleared
        // old list is the one the adapter was built with.
        itemList = DefenseConfigManager.getDefenseItems(devId, itemType) as ArrayList<DefenseChnOrSensorItem>
        mAdapter.updateItems(itemList)
    }

    /**
     * The active tab's label is disabled and its tip line shown, and the other tab is the reverse;
     * any itemType other than "channel" or "sensor" leaves both unchanged.
     */
    private fun updateTabStyle() {
        if (itemType == "channel") {
            findViewById<TextView>(IdRes.tvDefenseCfgChn).setEnabled(false)
            findViewById<TextView>(IdRes.tvDefenseCfgSensor).setEnabled(true)
            findViewById<View>(IdRes.tvDefenseCfgChnTip).setVisibility(View.VISIBLE)
            findViewById<View>(IdRes.tvDefenseCfgSensorTip).setVisibility(View.GONE)
        } else if (itemType == "sensor") {
            findViewById<TextView>(IdRes.tvDefenseCfgChn).setEnabled(true)
            findViewById<TextView>(IdRes.tvDefenseCfgSensor).setEnabled(false)
            findViewById<View>(IdRes.tvDefenseCfgChnTip).setVisibility(View.GONE)
            findViewById<View>(IdRes.tvDefenseCfgSensorTip).setVisibility(View.VISIBLE)
        }
    }

}
