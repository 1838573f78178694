/*
 * Walks the start-up flow from the launcher intent. On first start, MainActivity shows a splash
 * and a privacy dialog with links. Cancel finishes the activity without storing consent. Agree
 * stores the consent flags, initializes the network client and starts MainActivity2, which opens
 * MainViewActivity. Later starts go straight to MainViewActivity with no new dialog. The last test
 * checks that a router path opens a screen whose injected field reads the extra.
 */
package com.beldevo.network

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.beldevo.gesture.GestureInputActivity
import com.beldevo.userlog.TitleWebActivity
import com.beldevo.view.CommonTitleBarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppConfig
import unnamed.IdRes
import unnamed.PreferenceManager
import unnamed.RouterHelper

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup() drives the activity through create, start and resume, as a launcher tap would.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

    /**
     * The idle runs whatever the click posted, such as activity starts, before the caller asserts.
     */
    private fun tapInDialog(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<TextView>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun firstStartShowsSplashAndPrivacyDialogWithLinks() {
        val main = launch()
        // The application singleton must be the very instance Robolectric created.
        assertSame(app, LaunchApplication.getInstance())
        assertNotNull(main.findViewById<ImageView>(IdRes.iv_loading).drawable)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Privacy Statement", dialog.findViewById<TextView>(IdRes.tv_privacy_title).text.toString())
        // Each of the two texts must carry exactly one clickable link.
        for (id in listOf(IdRes.tv_privacy_content, IdRes.tv_privacy_agreement)) {
            val text = dialog.findViewById<TextView>(id).text as Spanned
            assertEquals(1, text.getSpans(0, text.length, ClickableSpan::class.java).size)
        }
    }

    @Test
    fun thePrivacyLinkOpensTheStatementUnderItsTitle() {
        val main = launch()
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(IdRes.tv_privacy_agreement).text as Spanned
        // Calling onClick on the span stands for a tap; it starts TitleWebActivity from
        // MainActivity.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(main.window.decorView)
        val page = Robolectric.buildActivity(TitleWebActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val titleBar = page.findViewById<CommonTitleBarView>(IdRes.title_bar_web)
        // Child 1 of the title bar is read as the title and child 0 as the back control, which is
        // clicked below.
        assertEquals("Privacy Statement", (titleBar.getChildAt(1) as TextView).text.toString())
        assertEquals(AppConfig.serverUrl + "/privacy?lang=en", shadowOf(page.findViewById<WebView>(IdRes.wv_title_web)).lastLoadedUrl)
        titleBar.getChildAt(0).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun cancelClosesWithoutConsent() {
        val main = launch()
        tapInDialog(IdRes.tv_privacy_cancel)
        assertTrue(main.isFinishing)
        assertFalse(PreferenceManager.getBoolean("PrivacyAgreement", false))
        // Cancelling leaves both the consent flag and the app initialization untouched.
        assertFalse(LaunchApplication.getInstance().appInited)
    }

    @Test
    fun agreeStoresConsentStartsTheSdksAndOpensTheFirstStartScreen() {
        val main = launch()
        tapInDialog(IdRes.tv_privacy_agree)
        assertTrue(PreferenceManager.getBoolean("PrivacyAgreement", false))
        // Agreeing also turns on UserExperiencePlan.
        assertTrue(PreferenceManager.getBoolean("UserExperiencePlan", false))
        assertTrue(LaunchApplication.getInstance().netClientInited)
        assertEquals(MainActivity2::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun laterStartGoesToTheMainScreenWithoutTheDialog() {
        val first = launch()
        tapInDialog(IdRes.tv_privacy_agree)
        val setup = Robolectric.buildActivity(MainActivity2::class.java, shadowOf(first).nextStartedActivity).setup().get()
        assertEquals(MainViewActivity::class.java.name, shadowOf(setup).nextStartedActivity.component!!.className)
        // The dialog count is recorded here so the later launch can be shown to add none.
        val dialogs = ShadowDialog.getShownDialogs().size

        val later = launch()
        // Idling lets the posted redirect to MainViewActivity run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertEquals(MainViewActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
        assertTrue(later.isFinishing)
    }

    @Test
    fun routeOpensABuiltScreenWhoseInjectorReadsTheExtra() {
        val main = launch()
        // The path string resolves to GestureInputActivity, and the boolean extra must arrive in
        // its injected isCreateGesture field.
        RouterHelper.getInstance().build("/home/GestureInputActivity").withBoolean("IsCreateGesture", true).navigation(main)
        val intent = shadowOf(main).nextStartedActivity
        assertTrue(Robolectric.buildActivity(GestureInputActivity::class.java, intent).setup().get().isCreateGesture)
    }
}
