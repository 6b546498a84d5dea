/*
 * Exercises the new-task tab (fragment "f0" of ClassDashboardActivity) by clicking its views and
 * answering its dialogs through Robolectric shadows. Helpers add steps, attach links or files to
 * chosen steps through a step-selection list, and pick every student before posting. queue reads
 * the result back from Queue/<class> as one list of task maps per student. Most tests open a
 * premium account. The two free-account tests check the daily post count kept in TeacherUsage and
 * the "Watch Ad" prompts that appear once that count is used. tearDown destroys the activity only
 * if a test has not already done so through leave.
 */
package com.dorvoro.teacher.classdash

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.dorvoro.teacher.R
import com.dorvoro.teacher.TestWorld
import com.dorvoro.teacher.TestWorld.CLASS
import com.dorvoro.teacher.TestWorld.TEACHER
import com.dorvoro.teacher.TestWorld.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ServerSocket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NewTaskTest {
    private lateinit var c: ActivityController<ClassDashboardActivity>

    @Before fun setUp() { TestWorld.reset(); TestWorld.seedClass() }
    @After fun tearDown() { if (!c.get().isDestroyed) c.pause().stop().destroy() }

    private fun open(premium: Boolean = true) { if (premium) TestWorld.makePremium(); c = TestWorld.openClassDashboard() }
    /**
     * Looks views up only inside the new-task fragment, so ids from other tabs are never matched.
     * It throws if that fragment has no view yet.
     */
    private fun <T : View> v(id: Int): T = c.get().supportFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById(id)
    private fun click(id: Int) { v<View>(id).performClick(); TestWorld.idle() }
    private fun type(id: Int, s: String) = v<EditText>(id).setText(s)
    /**
     * Every child of the steps container except the empty-state text counts as a step row.
     */
    private fun rows() = v<LinearLayout>(R.id.llStepsContainer).let { l -> (0 until l.childCount).map { l.getChildAt(it) }.filter { it.id != R.id.tvNoSteps } }
    private fun steps() = rows().map { it.findViewById<EditText>(R.id.etStep).text.toString() }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun button(which: Int) { dialog().getButton(which).performClick(); TestWorld.idle() }
    private fun dialogClick(id: Int) { dialog().findViewById<View>(id)!!.performClick(); TestWorld.idle() }
    // One row view serves every position, as the list recycles rows when it scrolls.
    private fun tick(vararg pos: Int) { val l = dialog().findViewById<ListView>(R.id.lvStepSelection)!!; var row: View? = null; pos.forEach { row = l.adapter.getView(it, row, l); row!!.findViewById<CheckBox>(R.id.cbStep).performClick() } }
    private fun metas() = v<LinearLayout>(R.id.llAttachmentsContainer).let { l -> (0 until l.childCount).map { l.getChildAt(it).findViewById<TextView>(R.id.tvAttachMeta).text.toString() } }
    private fun addSteps(vararg s: String) = s.forEach { type(R.id.etNewStep, it); click(R.id.btnAddStep) }
    /**
     * Waits until the showing dialog is the link dialog, found by its URL field, because a free
     * account can be shown an ad prompt first.
     */
    private fun link(url: String, vararg pos: Int) { click(R.id.btnLink); waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.etLinkUrl) != null && dialog().isShowing }
        dialog().findViewById<EditText>(R.id.etLinkUrl)!!.setText(url); tick(*pos); dialogClick(R.id.btnConfirm) }
    /**
     * Pressing neutral and then positive on the student picker is expected to pick every student,
     * shown as "All Students", before the task is posted.
     */
    private fun pickStudentsAndPost(name: String) { type(R.id.etTaskName, name); click(R.id.tvSelectedStudents); button(AlertDialog.BUTTON_NEUTRAL); button(AlertDialog.BUTTON_POSITIVE); click(R.id.btnCreateTask) }
    /** Leaves the screen while started work runs, then lets that work end; a crash in it fails the test. */
    private fun leave() {
        var crash: Throwable? = null
        val t = Thread.currentThread(); val old = t.uncaughtExceptionHandler
        // Robolectric runs main-looper work on the test thread, so this handler catches crashes
        // from callbacks that arrive after the screen is destroyed.
        t.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> crash = e }
        // Fifty idle passes with 20 ms pauses give background work about a second to finish and
        // post back. The finally block restores the old handler even if teardown throws.
        try { c.pause().stop().destroy(); repeat(50) { TestWorld.idle(); Thread.sleep(20) } } finally { t.uncaughtExceptionHandler = old }
        assertNull(crash)
    }
    /**
     * Maps each student id to the list of that student's task maps, dropping the task ids. It
     * yields an empty map when nothing is queued.
     */
    private fun queue() = (TestWorld.read("Queue/$CLASS") as? Map<*, *>)?.mapValues { (it.value as Map<*, *>).values.map { t -> t as Map<*, *> } } ?: emptyMap()

    @Test
    fun linkAttachedToChosenStep() {
        open(); addSteps("Read", "Write")
        // With two steps, list position 0 is the whole task and position 2 is Step 2. Step 2 is
        // then stored with the zero-based StepIndex 1, as the final check shows.
        link("https://x.example/a", 2)
        assertEquals(listOf("Link • Step 2"), metas())
        assertEquals("1 / 15", v<TextView>(R.id.tvAttachmentCount).text.toString())
        pickStudentsAndPost("Essay")
        // Posting to all students writes one copy per seeded student, so the queue reaches two
        // entries.
        waitUntil { queue().size == 2 }
        val att = (queue()["s1"]!![0]["Attachments"] as List<*>).single() as Map<*, *>
        assertEquals("https://x.example/a" to 1L, att["URL"] to att["StepIndex"])
    }

    @Test
    fun smartSplitAddDeleteClear() {
        open(); type(R.id.etInstructions, "Open your textbook to page 112. Complete exercises 1.1 to 1.3")
        click(R.id.btnBasicSmartSplit)
        // The split breaks on sentence ends and expands the range 1.1 to 1.3 into one step per
        // exercise, giving four steps.
        assertEquals(listOf("Open your textbook to page 112", "Complete exercises 1.1", "Complete exercises 1.2", "Complete exercises 1.3"), steps())
        addSteps("Check answers")
        // Deleting the first row takes five steps down to four, with the added step last.
        rows()[0].findViewById<View>(R.id.btnDeleteStep).performClick()
        assertEquals(4, steps().size); assertEquals("Check answers", steps().last())
        click(R.id.btnClearSteps)
        assertEquals(0, rows().size); assertEquals(View.VISIBLE, v<View>(R.id.tvNoSteps).visibility)
    }

    @Test
    fun aiSmartSplitAndItsErrors() {
        open(); click(R.id.btnAISmartSplit)
        assertEquals("Please enter instructions first!", ShadowToast.getTextOfLatestToast())
        addSteps("Kept")
        // Takes a free port and closes it at once, so routing HTTP through a proxy on that port
        // makes the split request fail to connect.
        val port = ServerSocket(0).use { it.localPort }
        mapOf("http.proxyHost" to "127.0.0.1", "http.proxyPort" to "$port", "http.nonProxyHosts" to "").forEach { (k, x) -> System.setProperty(k, x) }
        try {
            type(R.id.etInstructions, "Read chapter 2. Answer the questions.")
            click(R.id.btnAISmartSplit)
            waitUntil { v<View>(R.id.btnAISmartSplit).isEnabled && ShadowDialog.getLatestDialog() != null }
        } finally { listOf("http.proxyHost", "http.proxyPort", "http.nonProxyHosts").forEach { System.clearProperty(it) } }
        // A failed request is expected to show an error dialog and leave the existing step
        // untouched.
        assertTrue(dialog().findViewById<TextView>(android.R.id.message)!!.text.startsWith("Could not connect"))
        assertEquals(listOf("Kept"), steps())
        // With the proxy cleared, the next press is expected to replace the steps with the two
        // split sentences.
        click(R.id.btnAISmartSplit)
        waitUntil { steps() == listOf("Read chapter 2.", "Answer the questions.") }
        // A third press starts another request, and leave destroys the screen while it runs.
        click(R.id.btnAISmartSplit); leave()
    }

    @Test
    fun filesAttachedToWholeTaskAndStepsThroughStorage() {
        open(); addSteps("Read", "Write")
        // Test files are placed under cacheDir/exports and handed over as content URIs from the
        // app's FileProvider authority.
        val dir = File(c.get().cacheDir, "exports").apply { mkdirs() }
        // Uploaded files are written into this temp-dir folder. The test compares its listing
        // before and after a pick to find the new file.
        val stored = File(System.getProperty("java.io.tmpdir"), "standin-storage/attachments")
        // Answers the activity started for a result with a content URI for f, as a file picker
        // would.
        fun pick(f: File) { val req = shadowOf(c.get()).nextStartedActivityForResult
            shadowOf(c.get()).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(FileProvider.getUriForFile(c.get(), "com.dorvoro.teacher.fileprovider", f))) }
        // Opens the step chooser for files, ticks the given positions and confirms, which starts
        // the picker that pick then answers.
        fun chooser(vararg pos: Int) { click(R.id.btnDrive); waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.lvStepSelection) != null }; tick(*pos); dialogClick(R.id.btnConfirm) }
        val doc = File(dir, "notes.pdf").apply { writeBytes(ByteArray(1000) { 7 }) }
        chooser(0); pick(doc)
        waitUntil { metas() == listOf("Drive • Whole Task") }
        val pic = File(dir, "pic.png").apply { outputStream().use { Bitmap.createBitmap(1200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val before = stored.list()!!.toSet()
        // One pick for two ticked steps is expected to add two attachment rows but only one stored
        // file.
        chooser(1, 2); pick(pic)
        waitUntil { metas().size == 3 }
        assertEquals(listOf("Drive • Step 1", "Drive • Step 2"), metas().drop(1))
        val up = stored.listFiles()!!.single { it.name !in before }
        // The stored file keeps the picked name as a suffix after an underscore. Its first two
        // bytes are checked against fixed values.
        assertTrue(up.name.endsWith("_pic.png")); assertEquals(listOf(-1, -40), up.readBytes().take(2).map { it.toInt() })
        // A row's own attach button goes straight to the picker and attaches to that row's step,
        // with no chooser dialog.
        rows()[0].findViewById<View>(R.id.btnAttachToStep).performClick(); TestWorld.idle()
        // 2 × 1024 × 1024 + 1 bytes is one byte over the limit, so the file is refused with a
        // dialog and the count stays at 3.
        pick(File(dir, "big.pdf").apply { writeBytes(ByteArray(2 * 1024 * 1024 + 1)) })
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == "File Too Large. Maximum size is 2mb." }
        assertEquals("3 / 15", v<TextView>(R.id.tvAttachmentCount).text.toString())
        rows()[0].findViewById<View>(R.id.btnAttachToStep).performClick(); TestWorld.idle(); pick(doc)
        waitUntil { metas().size == 4 }
        assertEquals("Drive • Step 1", metas().last())
        // Starts one more upload and leaves the screen while it may still be running.
        rows()[1].findViewById<View>(R.id.btnAttachToStep).performClick(); TestWorld.idle(); pick(pic); leave()
    }

    @Test
    fun postRefusedThenWrittenPerStudent() {
        // Opens a free account. Posting is first refused with empty fields, then refused again
        // with no steps.
        open(false)
        click(R.id.btnCreateTask); waitUntil { ShadowToast.getTextOfLatestToast() == "Task Name and Students are mandatory." }
        type(R.id.etTaskName, "Essay"); click(R.id.tvSelectedStudents); button(AlertDialog.BUTTON_NEUTRAL); button(AlertDialog.BUTTON_POSITIVE)
        assertEquals("All Students", v<TextView>(R.id.tvSelectedStudents).text.toString())
        click(R.id.btnCreateTask); waitUntil { ShadowToast.getTextOfLatestToast() == "Steps are required." }
        addSteps("Read", "Write")
        // DatePicker months are zero-based, so updateDate(2030, 2, 5) picks 5 March and is
        // expected to be stored as "05/03/2030".
        click(R.id.btnPickDate); (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(2030, 2, 5); getButton(DatePickerDialog.BUTTON_POSITIVE).performClick() }; TestWorld.idle()
        click(R.id.btnCreateTask)
        waitUntil { queue().size == 2 }
        val t = queue().values.map { it.single() }
        t.forEach { assertEquals(listOf("Essay", listOf("Read", "Write"), "05/03/2030", TEACHER, "Pending"), listOf(it["TaskName"], it["Steps"], it["DueDate"], it["TeacherID"], it["Status"])) }
        // Both students' copies share one TaskID.
        assertEquals(t[0]["TaskID"], t[1]["TaskID"])
        waitUntil { (TestWorld.read("TeacherUsage/$TEACHER/dailyPostCount") as? Number)?.toInt() == 1 }
        // After a post the form is expected to reset: empty name, the picker prompt and no step
        // rows.
        assertEquals(listOf("", "Select Students", 0), listOf(v<EditText>(R.id.etTaskName).text.toString(), v<TextView>(R.id.tvSelectedStudents).text.toString(), rows().size))
    }

    @Test
    fun freeAccountSecondPostAndAttachmentThroughRewardedAd() {
        // Records one post already made today, using today's date in yyyy-MM-dd format. This free
        // account's next post, and here its second link, are then expected to ask for a rewarded
        // ad.
        TestWorld.put("TeacherUsage/$TEACHER", mapOf("dailyPostCount" to 1, "lastPostDate" to SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())))
        open(false); addSteps("Read")
        link("https://x.example/1", 0)
        click(R.id.btnLink); waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && dialog().getButton(AlertDialog.BUTTON_POSITIVE)?.text == "Watch Ad" }
        button(AlertDialog.BUTTON_POSITIVE)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.etLinkUrl) != null }
        dialog().findViewById<EditText>(R.id.etLinkUrl)!!.setText("https://x.example/2"); tick(1); dialogClick(R.id.btnConfirm)
        assertEquals(listOf("Link • Whole Task", "Link • Step 1"), metas())
        pickStudentsAndPost("Essay")
        waitUntil { dialog().getButton(AlertDialog.BUTTON_POSITIVE)?.text == "Watch Ad" }
        // Nothing is queued while the ad prompt is showing. Watching the ad posts the task and
        // raises the daily count to 2.
        assertEquals(0, queue().size)
        button(AlertDialog.BUTTON_POSITIVE)
        waitUntil { queue().size == 2 && (TestWorld.read("TeacherUsage/$TEACHER/dailyPostCount") as? Number)?.toInt() == 2 }
    }
}
