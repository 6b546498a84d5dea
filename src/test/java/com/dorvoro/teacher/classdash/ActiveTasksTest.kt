/*
 * Exercises the active tasks page of the class dashboard, which lists queued assignments grouped
 * by task id across students. Tests seed queue and history entries and open the dashboard on page
 * 1. They read the list through its adapter and act on rows through their edit and delete buttons
 * and the dialogs these open. Stored results are read back from paths of the form
 * Queue/class/student/task, which the tests therefore fix.
 */
package com.dorvoro.teacher.classdash

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.dorvoro.teacher.R
import com.dorvoro.teacher.TestWorld
import com.dorvoro.teacher.TestWorld.CLASS
import com.dorvoro.teacher.TestWorld.put
import com.dorvoro.teacher.TestWorld.read
import com.dorvoro.teacher.data.TaskAttachment
import com.dorvoro.teacher.data.TeacherTask
import com.dorvoro.teacher.data.toMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActiveTasksTest {
    /**
     * Set in `open`, so every test must call `open` at least once before `tearDown` runs.
     */
    private lateinit var c: ActivityController<ClassDashboardActivity>

    @Before fun setUp() { TestWorld.reset(); TestWorld.seedClass() }
    /**
     * Skips a second destroy for tests that already destroyed the controller.
     */
    @After fun tearDown() { if (!c.get().isDestroyed) c.pause().stop().destroy() }

    /**
     * Writes one queue entry for a student of this class, owned by TestWorld's teacher, with two
     * steps and a due date.
     */
    private fun task(uid: String, id: String, status: String = "Pending", name: String = "Read") =
        put("Queue/$CLASS/$uid/$id", TeacherTask(taskID = id, teacherID = TestWorld.TEACHER, taskName = name, steps = listOf("p1", "p2"), status = status, dueDate = "01/02/2030").toMap())

    /**
     * Switching the pager to item 1 and idling brings up the active tasks page, so its list view
     * exists.
     */
    private fun open(): ListView {
        c = TestWorld.openClassDashboard()
        c.get().b.viewPager.currentItem = 1
        TestWorld.idle()
        return c.get().findViewById(R.id.lvActiveTasks)
    }

    private fun header() = c.get().findViewById<TextView>(R.id.tvHealthStatus).text.toString()
    /**
     * Builds a row straight from the adapter, so rows can be read and clicked without scrolling
     * the list.
     */
    private fun row(lv: ListView, i: Int) = lv.adapter.getView(i, null, lv)
    private fun progress(lv: ListView, i: Int) = row(lv, i).findViewById<TextView>(R.id.tvProgressText).text.toString()

    @Test
    fun listsAssignmentsWithDoneCountAndFilters() {
        open()
        assertEquals("2 students", header())
        // The first dashboard is destroyed before seeding, so the next `open` loads the new data.
        c.pause().stop().destroy()
        task("s1", "t1", "Submitted"); task("s2", "t1")
        task("s1", "t2", "WaitingForProof"); task("s1", "t3", "Completed")
        put("History/$CLASS/s2/t2", TeacherTask(taskID = "t2", teacherID = TestWorld.TEACHER, taskName = "Write").toMap() + mapOf("FinishedAt" to 5L))
        // A queue entry by another teacher, which must not be listed or counted.
        put("Queue/$CLASS/s2/x1", TeacherTask(taskID = "x1", teacherID = "other", teacherName = "Talbot", taskName = "Not mine", steps = listOf("a")).toMap())
        val lv = open()
        // t1 has one Submitted entry of two. t2 counts the WaitingForProof entry plus the finished
        // history entry, giving 2/2, and t3's Completed entry gives 1/1.
        assertEquals(listOf("1/2 Done", "2/2 Done", "1/1 Done"), (0..2).map { progress(lv, it) })
        assertEquals(3, lv.adapter.count)
        assertEquals("3 active tasks | 2 students working", header())
        // With students in seeded order, position 2 is Ben. He has only t1 in the queue, since his
        // t2 is in history and x1 is another teacher's.
        c.get().findViewById<Spinner>(R.id.spinnerFilterStudent).setSelection(2); TestWorld.idle()
        assertEquals(1, lv.adapter.count)
        assertEquals("Showing 1 tasks for Ben.", c.get().findViewById<TextView>(R.id.tvLoadedCount).text.toString())
        // leaving while the reads are under way
        c.get().findViewById<View>(R.id.btnRefresh).performClick()
        // The controller is destroyed before idling, so the refresh's reads finish after the
        // activity is gone. The test passes if nothing throws.
        c.pause().stop().destroy(); TestWorld.idle()
    }

    @Test
    fun editSavesToThatQueueEntryAndRefusesEmptyNameOrSteps() {
        // s1's copy has one step and one attachment, and s2's copy has the default two steps.
        // Editing through s1's row must still update both.
        put("Queue/$CLASS/s1/t1", TeacherTask(taskID = "t1", teacherID = TestWorld.TEACHER, taskName = "Read", steps = listOf("p1"),
            attachments = listOf(TaskAttachment(url = "http://f/a.pdf", title = "a"))).toMap())
        task("s2", "t1"); TestWorld.makePremium()
        val lv = open()
        // t1 is the only task, so it is row 0; Edit opens a dialog holding its fields.
        row(lv, 0).findViewById<View>(R.id.btnEdit).performClick(); TestWorld.idle()
        val d = ShadowAlertDialog.getLatestAlertDialog()
        val name = d.findViewById<EditText>(R.id.etTaskName)
        val steps = d.findViewById<LinearLayout>(R.id.llSteps)
        val save = d.findViewById<View>(R.id.btnSaveChanges)
        assertEquals(1, d.findViewById<LinearLayout>(R.id.llAttachments).childCount)
        // A blank name is refused with a toast.
        name.setText(" "); save.performClick()
        assertEquals("Name and Steps cannot be empty.", ShadowToast.getTextOfLatestToast())
        name.setText("Read more")
        // Emptying the only step also blocks saving, so the dialog stays open.
        steps.getChildAt(0).findViewById<EditText>(R.id.etStep).setText("")
        save.performClick()
        assertTrue(d.isShowing)
        // Adds a second step row and fills it. The empty first row is dropped on save, leaving
        // just p9.
        d.findViewById<View>(R.id.btnAddStep).performClick()
        steps.getChildAt(1).findViewById<EditText>(R.id.etStep).setText("p9")
        d.findViewById<View>(R.id.etDueDate).performClick()
        val pick = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, so index 3 is the fourth month, shown as 04 in the
        // stored day-first string.
        pick.updateDate(2031, 3, 3); pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        d.findViewById<View>(R.id.btnAddAttachment).performClick()
        // Waits for the attachment-type chooser, the first dialog that is neither the edit dialog
        // nor the date picker.
        TestWorld.waitUntil { ShadowAlertDialog.getLatestAlertDialog() !in listOf(d, pick) }
        // Item 0 is expected to start an activity for result, which the next line answers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val file = File.createTempFile("sheet", ".pdf").apply { writeText("x") }
        // Answers that request with a temporary file's URI. The attachment is added
        // asynchronously, so the test waits for a second row.
        shadowOf(c.get()).apply { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))) }
        TestWorld.waitUntil { d.findViewById<LinearLayout>(R.id.llAttachments).childCount == 2 }
        save.performClick(); TestWorld.idle()
        assertEquals(listOf("p9"), read("Queue/$CLASS/s1/t1/Steps"))
        assertEquals("Read more", read("Queue/$CLASS/s1/t1/TaskName"))
        assertEquals("03/04/2031", read("Queue/$CLASS/s1/t1/DueDate"))
        assertEquals("http://f/a.pdf", read("Queue/$CLASS/s1/t1/Attachments/0/URL"))
        assertTrue((read("Queue/$CLASS/s1/t1/Attachments/1/URL") as String).startsWith("http://127.0.0.1"))
        // The edit reaches every student's copy of t1, so s2's entry gets the same name and steps.
        assertEquals("Read more" to listOf("p9"), read("Queue/$CLASS/s2/t1/TaskName") to read("Queue/$CLASS/s2/t1/Steps"))
    }

    @Test
    fun deletesForWholeClassOrOneStudent() {
        // t1 and t2 go to both students, and t3 goes only to s2.
        task("s1", "t1"); task("s2", "t1"); task("s1", "t2", name = "Write"); task("s2", "t2", name = "Write"); task("s2", "t3")
        val lv = open()
        fun delete(i: Int) {
            row(lv, i).findViewById<View>(R.id.btnDelete).performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); TestWorld.idle()
        }
        // With no filter, deleting row 0 removes t1 from every student's queue and keeps the other
        // tasks.
        delete(0)
        assertNull(read("Queue/$CLASS/s1/t1")); assertNull(read("Queue/$CLASS/s2/t1")); assertNotNull(read("Queue/$CLASS/s2/t3"))
        assertEquals(2, lv.adapter.count)
        // Position 1 is Ana, whose only remaining task is t2, so the delete removes just her copy.
        c.get().findViewById<Spinner>(R.id.spinnerFilterStudent).setSelection(1); TestWorld.idle()
        delete(0)
        assertNull(read("Queue/$CLASS/s1/t2")); assertNotNull(read("Queue/$CLASS/s2/t2"))
    }
}
