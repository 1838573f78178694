/*
 * Robolectric tests of the face and photo screens and of two face views. Screens are opened the
 * way the app routes to them: the router records the started intent, and the tests build that
 * activity from it. The tests cover the add-person form's date and list pickers and the photo-pick
 * flow as seen through the presenter's bus events. They also cover FaceDialogSpinner in
 * single-choice, multiple-choice and OK-button modes, a Gson round-trip of a saved face search,
 * and the pixels that FaceTraceImageView draws.
 */
package com.beldevo.facedetection

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.beldevo.configure.ComboItem
import com.beldevo.facedetection.search.EventSearchSaveItem
import com.beldevo.network.FaceTraceImageView
import com.beldevo.photo.TransplantPhotoSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.EventBus
import unnamed.IdRes
import unnamed.JsonUtils
import unnamed.PhotoSelectPresenter
import unnamed.RouterHelper
import unnamed.RxBusEvent
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceAndPhotoTest {
    /**
     * This is a getter, so each use reads the application that Robolectric made for the current
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test. It writes a private static field by reflection, so the null receiver
     * is passed to set.
     */
    @Before
    fun arouterOnThisApp() {
        // ARouter keeps the context of its first init, an earlier test's app: it starts screens on this one.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    /**
     * Runs the tasks due on the paused main looper, so posted UI work and dialog callbacks finish
     * before the test checks anything.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Navigation only records the started intent in the shadow application. The screen is then
     * built from that intent's class and driven through setup to the resumed state.
     */
    private fun open(path: String): Activity {
        RouterHelper.getInstance().build(path).navigation()
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get().also { idle() }
    }

    /**
     * Subscribes before the flow under test, so every photo-selected event posted afterwards is
     * added to the returned list. Other event types are filtered out.
     */
    private fun photoEvents(): MutableList<RxBusEvent> = mutableListOf<RxBusEvent>().also { list ->
        EventBus.getInstance().toObservable(RxBusEvent::class.java)
            .filter { it.type == PhotoSelectPresenter.EVENT_PHOTO_SELECTED }.subscribe { list += it }
    }

    @Test
    fun addPersonFormPicksBirthdaySexAndCardType() {
        val screen = open("/home/AddPersonFaceActivity")
        val birthday = screen.findViewById<TextView>(IdRes.tv_person_birthday)
        // The birthday field starts at today's date in yyyy-MM-dd form.
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date()), birthday.text)

        screen.findViewById<android.view.View>(IdRes.cl_person_birthday).performClick()
        val date = ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        // DatePicker months count from zero, so month 4 is May and the field then reads
        // 1990-05-06.
        date.updateDate(1990, 4, 6)
        // idle lets the dialog's date listener write the field before the assertion reads it.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertEquals("1990-05-06", birthday.text)

        // Each entry is (row to click, text view, list position, expected text). The inner lists
        // are untyped, so the values are cast back where they are used.
        for ((row, value, position, shown) in listOf(
            listOf(IdRes.cl_person_sex, IdRes.tv_person_sex, 1, "Female"),
            listOf(IdRes.cl_person_card_type, IdRes.tv_person_card_type, 0, "ID card"))) {
            screen.findViewById<android.view.View>(row as Int).performClick(); idle()
            // The latest dialog is the androidx AlertDialog list that the row opened. Position 1
            // gives Female for sex, and position 0 gives ID card for card type.
            val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            list.performItemClick(null, position as Int, 0)
            assertEquals(shown, screen.findViewById<TextView>(value as Int).text)
        }

        // The title bar's first child acts as back, and clicking it finishes the screen.
        screen.findViewById<android.view.ViewGroup>(IdRes.title_bar_add_face).getChildAt(0).performClick()
        assertTrue(screen.isFinishing)
    }

    /** Opens the photo screen with the storage permission, picks the file; the presenter's bus events and the screen. */
    private fun pick(file: File): Pair<List<RxBusEvent>, Activity> {
        // With the permission granted beforehand, the screen goes straight to the picker; compare
        // the denied case below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val events = photoEvents()
        val screen = open("/photo/TransplantPhotoSelectActivity")
        // The screen starts an ACTION_PICK for a result. The test answers it with a file Uri, as
        // if the user had chosen that file.
        val picker = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, picker.action)
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return events to screen
    }

    @Test
    fun photoPickReachesThePresenterAtItsOutputSize() {
        val photo = File(app.cacheDir, "picked.png")
        // Source image is 1200x900. The presenter is expected to write it out at 600x450, which is
        // half on each side and keeps the 4:3 shape.
        photo.outputStream().use { Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val (events, screen) = pick(photo)
        // single() also asserts that exactly one photo-selected event arrived. Its parameter is
        // the path of the file the presenter wrote.
        val out = File(events.single().eventParam as String).inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(600 to 450, out.width to out.height)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun somethingThatIsNoPhotoCancels() {
        // A text file does not decode as a bitmap. The event still fires once, with a null
        // parameter, and the screen closes.
        val (events, screen) = pick(File(app.cacheDir, "notes.txt").apply { writeText("no image") })
        assertNull(events.single().eventParam)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withoutStoragePermissionItSaysSoAndCloses() {
        val screen = open("/photo/TransplantPhotoSelectActivity")
        // Without a grant, the screen asks for storage permission when it opens. Answering with
        // denied under request code 1 shows the toast and closes the screen.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).lastRequestedPermission.requestedPermissions[0])
        screen.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    /**
     * Values follow the position, so three texts get the values 0, 1 and 2.
     */
    private fun items(vararg texts: String) = texts.mapIndexed { i, t -> ComboItem().apply { text = t; value = i } }

    /** A FaceDialogSpinner placed in a layout, as a screen would set it up. */
    private fun spinner(): FaceDialogSpinner {
        // A plain Activity hosts the spinner inside a real layout, 88 px tall and as wide as the
        // parent, so it is measured the way a screen would measure it.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val spinner = FaceDialogSpinner(screen, Robolectric.buildAttributeSet().build())
        screen.setContentView(FrameLayout(screen).apply { addView(spinner, FrameLayout.LayoutParams(MATCH_PARENT, 88)) })
        // The title given here, Group, is what baseTitleView shows in the single-choice test.
        spinner.setup("Group", "Choose a group", true, 0)
        spinner.init()
        return spinner
    }

    @Test
    fun faceSpinnerSingleChoiceShowsTheChoice() {
        val spinner = spinner()
        spinner.setValues(items("Family", "Friends", "Staff"))
        assertEquals("Group", spinner.baseTitleView.text)
        spinner.baseView.performClick()
        assertTrue(spinner.dialog.isShowing)
        // The adapter's row view is clicked directly. In single-choice mode this picks Friends and
        // closes the dialog.
        spinner.itemAdapter.getView(1, null, spinner.listView).performClick()
        assertEquals("Friends", spinner.selectedText.text)
        assertFalse(spinner.dialog.isShowing)
    }

    @Test
    fun faceSpinnerSelectAllAndOk() {
        val spinner = spinner()
        spinner.setMultipleChoice(true)
        spinner.setValues(items("Family", "Friends", "Staff"))
        spinner.baseView.performClick()
        // In plain multiple-choice mode, select-all takes effect when the dialog is dismissed,
        // with no OK press. With every item chosen, the spinner shows Open all.
        spinner.selectAllBox.performClick()
        spinner.dialog.dismiss(); idle()
        assertEquals("Open all", spinner.selectedText.text)

        // After switching to OK-button mode and setting the values again, rows 0 and 2 are picked.
        // OK joins them with a comma.
        spinner.setMultipleChoiceWithOKBtn(true)
        spinner.setValues(items("Family", "Friends", "Staff"))
        spinner.baseView.performClick()
        spinner.itemAdapter.getView(0, null, spinner.listView).performClick()
        spinner.itemAdapter.getView(2, null, spinner.listView).performClick()
        spinner.okView.performClick()
        assertEquals("Family,Staff", spinner.selectedText.text)
    }

    @Test
    fun faceSpinnerSelectAllInOkModeShowsOnTheRowsAndHoldsOnOk() {
        val spinner = spinner()
        spinner.setMultipleChoice(true)
        spinner.setMultipleChoiceWithOKBtn(true)
        spinner.setValues(items("Family", "Friends", "Staff"))
        spinner.baseView.performClick()
        spinner.itemAdapter.getView(1, null, spinner.listView).performClick()
        spinner.okView.performClick()
        assertEquals("Friends", spinner.selectedText.text)

        // When the dialog reopens after Friends was confirmed, select-all must mark the box on
        // every row, row 0 included. OK then keeps all three items, so the spinner shows Open all
        // rather than Friends.
        spinner.baseView.performClick()
        spinner.selectAllBox.performClick()
        assertTrue(spinner.itemAdapter.getView(0, null, spinner.listView).findViewById<android.view.View>(IdRes.cbFaceDialogItemBox).isSelected)
        spinner.okView.performClick()
        assertEquals("Open all", spinner.selectedText.text)
    }

    @Test
    fun savedFaceSearchSurvivesGson() {
        val saved = EventSearchSaveItem().apply {
            searchName = "Front door"; searchEventDetailType = 3
            eventTypeList = arrayListOf(ComboItem().apply { text = "Face"; value = 1; checked = true })
        }
        val json = JsonUtils.toJson(saved)
        // The JSON keys differ from the property names (mSearchName, eventTypelist), so this check
        // pins the keys Gson actually writes.
        assertTrue(json.contains("\"mSearchName\":\"Front door\"") && json.contains("\"eventTypelist\""))
        val read = JsonUtils.fromJson(json, EventSearchSaveItem::class.java)
        assertEquals("Front door" to 3, read.searchName to read.searchEventDetailType)
        assertEquals(listOf("Face" to true), read.eventTypeList.map { it.text to it.checked })
    }

    @Test
    fun faceTraceDrawsCornersAndLabels() {
        val view = FaceTraceImageView(app, Robolectric.buildAttributeSet().build())
        // Only the first box has a label and an alarm type. The checks below expect red corners on
        // the first box and green corners on the second.
        view.setTraceRectList(arrayListOf(
            FaceTraceImageView.TraceRect().apply { rect = Rect(20, 80, 120, 180); label = "7"; suffixType = 2; alarmType = "1" },
            FaceTraceImageView.TraceRect().apply { rect = Rect(160, 80, 260, 180) }))
        view.layout(0, 0, 300, 200)
        val bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // (30,80) lies on the first box's top edge near its left corner. (250,179) lies near the
        // second box's bottom-right corner. Both colors are drawn at alpha 180.
        assertEquals(Color.argb(180, 255, 0, 0), bitmap.getPixel(30, 80))
        assertEquals(Color.argb(180, 0, 255, 0), bitmap.getPixel(250, 179))
        // (70,80) is the middle of the first box's top edge and stays transparent, so only the
        // corners are drawn, not a full rectangle.
        assertEquals(0, bitmap.getPixel(70, 80))
        // The band of rows from y 30 to 70 above the first box holds its label. The unlabeled
        // second box leaves that band empty.
        assertTrue((20..120).any { x -> (30..70).any { y -> bitmap.getPixel(x, y) != 0 } })
        assertTrue((160..260).none { x -> (30..70).any { y -> bitmap.getPixel(x, y) != 0 } })

        // Over an image the boxes still show.
        view.setImageDrawable(ColorDrawable(Color.BLUE))
        val shown = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shown))
        // Inside the box the image's blue shows through. The corners, blended at alpha 180 over
        // blue, still keep a red or green channel above 150.
        assertEquals(Color.BLUE, shown.getPixel(70, 150))
        assertTrue(Color.red(shown.getPixel(30, 80)) > 150 && Color.green(shown.getPixel(250, 179)) > 150)
    }
}
