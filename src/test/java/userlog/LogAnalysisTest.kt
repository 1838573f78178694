/*
 * Checks the log analysis screen's switch and the log level it controls in AppConfig. The switch
 * starts off, and a click turns the level to 5. After the level is reset to 1 and the app's init
 * runs again, as on a new start, the level is back to 5 and the switch reads on. A click then
 * returns the level to 1 and the switch to off.
 */
package userlog

import androidx.appcompat.widget.SwitchCompat
import com.beldevo.network.LaunchApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.AppConfig
import unnamed.IdRes
import unnamed.RouterHelper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogAnalysisTest {
    /**
     * Each call opens a new screen, so every check below reads the state that the screen loads
     * when it opens.
     */
    private fun openSwitch() = open(RouterHelper.getInstance().build("/about/LogAnalysisActivity"))
        .findViewById<SwitchCompat>(IdRes.sw_analysis_mode)

    @Test
    fun switchSetsTheLogLevelAndTheNextStartReadsIt() {
        val switch = openSwitch()
        assertFalse(switch.isChecked)
        switch.performClick()
        assertEquals(5, AppConfig.logLevel)
        snapshot(switch.context as android.app.Activity, "log-analysis")

        AppConfig.logLevel = 1 // the next start of the app
        LaunchApplication.getInstance().appInit()
        assertEquals(5, AppConfig.logLevel)
        assertTrue(openSwitch().isChecked)
        openSwitch().performClick()
        assertEquals(1, AppConfig.logLevel)
        assertFalse(openSwitch().isChecked)
    }
}
