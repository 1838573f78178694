/* The view accessors that Kotlin's Android Extensions made from layout account_device_share_input_account_act (the views the code uses). */
package kotlinx.android.synthetic.main.account_device_share_input_account_act

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.beldevo.view.CommonTitleBarView
import unnamed.IdRes

/**
 * Each getter looks its view up again on every access, in the activity's current content, so it
 * works only after that layout is set as the content view; the view is cast to the declared type.
 */
val Activity.title_bar_share_device: CommonTitleBarView get() = findViewById(IdRes.title_bar_share_device)
val Activity.tv_tab_email: TextView get() = findViewById(IdRes.tv_tab_email)
val Activity.tv_tab_phone: TextView get() = findViewById(IdRes.tv_tab_phone)
val Activity.view_tab_line_email: View get() = findViewById(IdRes.view_tab_line_email)
val Activity.view_tab_line_phone: View get() = findViewById(IdRes.view_tab_line_phone)
/**
 * The row whose tap picks the country.
 */
val Activity.llChoiceCountry: LinearLayout get() = findViewById(IdRes.llChoiceCountry)
val Activity.tvCountryName: TextView get() = findViewById(IdRes.tvCountryName)
val Activity.tvCountryCode: TextView get() = findViewById(IdRes.tvCountryCode)
/**
 * Where the account (e-mail, or phone number after the country code) is typed.
 */
val Activity.etInputAccount: EditText get() = findViewById(IdRes.etInputAccount)
val Activity.ivInputAccountClear: ImageView get() = findViewById(IdRes.ivInputAccountClear)
val Activity.tvNextStep: TextView get() = findViewById(IdRes.tvNextStep)
