/*
 * Exercises the archive page of the class dashboard, which lists finished tasks from History by
 * this teacher only, and its CSV export. `seed` writes two entries of this teacher and two of
 * others, so a count of 2 checks that owner filter. Row taps open the details, attachment and skip
 * dialogs, which are read through the latest dialog. Export is checked when the list is empty,
 * when the teacher is not premium and when the teacher is, down to the lines of the shared file.
 */
package com.dorvoro.teacher.classdash

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorvoro.teacher.R
import com.dorvoro.teacher.TestWorld
import com.dorvoro.teacher.TestWorld.CLASS
import com.dorvoro.teacher.TestWorld.put
import com.dorvoro.teacher.data.TaskAttachment
import com.dorvoro.teacher.data.TeacherTask
import com.dorvoro.teacher.data.toMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ArchiveTest {
    private lateinit var c: ActivityController<ClassDashboardActivity>

    @Before fun setUp() { TestWorld.reset(); TestWorld.seedClass() }
    /**
     * `c` is set in `open`, so every test must call it first.
     */
    @After fun tearDown() { if (!c.get().isDestroyed) c.pause().stop().destroy() }

    private fun seed() {
        val pdf = TaskAttachment(url = "http://f/p.pdf", title = "Sheet")
        // Essay has two steps with step 2 skipped, one attachment titled Sheet and two proof
        // entries. FinishedAt and Duration are added on top of `toMap`'s output.
        put("History/$CLASS/s1/h1", TeacherTask(taskID = "h1", teacherID = TestWorld.TEACHER, taskName = "Essay", steps = listOf("p1", "p2"),
            skippedSteps = listOf(2), dueDate = "01/02/2030", attachments = listOf(pdf)).toMap() +
            mapOf("FinishedAt" to 1000L, "Duration" to "12", "Proof" to listOf(pdf.toMap(), pdf.copy(type = "image").toMap())))
        // Quiz has no due date, finish time or duration, which the CSV shows as empty or N/A.
        put("History/$CLASS/s2/h2", TeacherTask(taskID = "h2", teacherID = TestWorld.TEACHER, taskName = "Quiz", proofUrl = "http://f/q.pdf").toMap())
        // The next two entries belong to other teachers and must be left out.
        put("History/$CLASS/s2/h3", TeacherTask(taskID = "h3", teacherID = "other", teacherName = "Mr Ko", taskName = "Other").toMap())
        put("History/$CLASS/s2/h4", TeacherTask(taskID = "h4", teacherID = "other2", teacherName = "Rowan Pike", taskName = "Other").toMap())
    }

    private fun open(): ListView {
        c = TestWorld.openClassDashboard()
        // Pager item 3 is the archive page.
        c.get().b.viewPager.currentItem = 3
        TestWorld.idle()
        return c.get().findViewById(R.id.lvArchive)
    }

    /**
     * Returns the dialog opened by the most recent tap; the cast fails if that dialog is not an
     * AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun listsThisTeachersHistoryWithFilterDetailsAttachmentsAndSkips() {
        seed()
        val lv = open()
        assertEquals(2, lv.adapter.count)
        val essay = lv.adapter.getView(0, null, lv)
        // Tapping the name opens details with numbered steps, the skipped steps and one view per
        // proof entry.
        essay.findViewById<View>(R.id.tvTaskName).performClick(); TestWorld.idle()
        var d = dialog().window!!.decorView
        assertEquals("1. p1\n2. p2", text(d, R.id.tvStepsList))
        assertEquals("Step 2", text(d, R.id.tvSkippedDetailsList))
        assertEquals(2, d.findViewById<LinearLayout>(R.id.llProofContainer).childCount)
        // The attachment icon opens a list of attachment titles.
        essay.findViewById<View>(R.id.ivAttachment).performClick(); TestWorld.idle()
        assertEquals("Sheet", dialog().listView.adapter.getItem(0))
        // The skips label shows the skipped steps as a plain message.
        essay.findViewById<View>(R.id.tvSkips).performClick(); TestWorld.idle()
        assertEquals("Step 2", text(dialog().window!!.decorView, android.R.id.message))
        // Position 2 is Ben. His only entry by this teacher is Quiz, since h3 and h4 are by
        // others.
        c.get().findViewById<Spinner>(R.id.spinnerFilterArchiveStudent).setSelection(2); TestWorld.idle()
        assertEquals(1, lv.adapter.count)
        lv.adapter.getView(0, null, lv).findViewById<View>(R.id.ivProof).performClick(); TestWorld.idle()
        d = dialog().window!!.decorView
        assertEquals("Name: Quiz", text(d, R.id.tvTaskNameDetail))
        // The View Proof button shows because Quiz has a proof URL.
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.btnViewProof).visibility)
        // leaving while the history reads are under way
        c.get().findViewById<View>(R.id.btnRefreshArchive).performClick()
        // Destroyed while the history reads are pending; passes if nothing throws afterwards.
        c.pause().stop().destroy(); TestWorld.idle()
    }

    @Test
    fun exportsCsvOnlyForPremiumAndOnlyWithData() {
        // Opened before seeding, so the list is empty and export refuses with a toast.
        val lv = open()
        val export = c.get().findViewById<View>(R.id.btnExportCsv)
        export.performClick()
        assertEquals("No data to export.", ShadowToast.getTextOfLatestToast())
        seed()
        // Refresh reloads History after seeding.
        c.get().findViewById<View>(R.id.btnRefreshArchive).performClick(); TestWorld.idle()
        assertEquals(2, lv.adapter.count)
        export.performClick()
        // Without premium, export shows an upsell dialog. The test polls because the plan check
        // completes asynchronously.
        TestWorld.waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertTrue(text(dialog().window!!.decorView, android.R.id.message).startsWith("CSV Export is available for Premium"))
        TestWorld.makePremium()
        export.performClick()
        var started: Intent? = null
        // `nextStartedActivity` removes the intent it returns, so the one found is kept in
        // `started`.
        TestWorld.waitUntil { shadowOf(c.get()).nextStartedActivity?.also { started = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        val send = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.dorvoro.teacher.fileprovider", uri.authority)
        // The URI path is joined onto `cacheDir`, so this works only while the export file sits
        // where that join points.
        val csv = File(c.get().cacheDir, uri.path!!).readLines()
        assertEquals("Student,Task,Due Date,Finished At,Duration,Skipped Steps Count", csv[0])
        // Essay's line: quoted text fields, a finish time not checked exactly, the duration with "
        // mins" appended and an unquoted skip count of 1.
        assertTrue(csv[1], csv[1].startsWith("\"Ana\",\"Essay\",\"01/02/2030\",\"") && csv[1].endsWith("\",\"12 mins\",1"))
        // Quiz's line: an empty due date, N/A for finish time and duration, and 0 skips.
        assertEquals("\"Ben\",\"Quiz\",\"\",\"N/A\",\"N/A\",0", csv[2])
        // A header plus one line per listed task, with other teachers' entries absent.
        assertEquals(3, csv.size)
    }
}
