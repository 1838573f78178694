/* The view accessors that Kotlin's Android Extensions made from layout vas_pay_act (the views the code uses). */
package kotlinx.android.synthetic.main.vas_pay_act

import android.app.Activity
import android.widget.FrameLayout
import com.beldevo.view.CommonTitleBarView
import unnamed.IdRes

val Activity.fl_web: FrameLayout get() = findViewById(IdRes.fl_web)
val Activity.title_bar_vas_pay: CommonTitleBarView get() = findViewById(IdRes.title_bar_vas_pay)
