/* The view accessors that Kotlin's Android Extensions made from layout activity_user_log (the views the code uses). */
package kotlinx.android.synthetic.main.activity_user_log

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldevo.view.CommonTitleBarView
import unnamed.IdRes

val Activity.rv_log: RecyclerView get() = findViewById(IdRes.rv_log)
val Activity.title_bar_log: CommonTitleBarView get() = findViewById(IdRes.title_bar_log)
val Activity.tv_send_log: TextView get() = findViewById(IdRes.tv_send_log)
