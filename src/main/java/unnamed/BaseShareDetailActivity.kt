package unnamed

import android.os.Bundle
import android.widget.TextView
import com.beldevo.view.CommonTitleBarView

/**
 * The page of one share: the screen fills it (initData) and asks before ending the share
 * (exitShare); once the cloud has ended it, the screen tells the share lists and closes.
 */
abstract class BaseShareDetailActivity : BaseActivity() {
    lateinit var presenter: ShareDevPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.account_share_detail_act)
        RouterHelper.getInstance().inject(this)
        clParent = findViewById(IdRes.clParent)
        presenter = ShareDevPresenter(object : ShareManager.Callback {
            override fun onSuccess(ids: MutableList<String>?) {
                dismissLoadingDialog()
                notifyShareListUpdated()
                finish()
            }

            override fun onFailure(cmd: String?, errCode: Int, data: String?) {
                dismissLoadingDialog()
                ToastUtil.show(data)
            }
        })
        findViewById<CommonTitleBarView>(IdRes.title_bar_share_detail).setOnBackClickListener { finish() }
        findViewById<TextView>(IdRes.btnShared).setOnClickListener { exitShare() }
        initData()
    }

    abstract fun initData()

    abstract fun exitShare()

    abstract fun notifyShareListUpdated()
}
