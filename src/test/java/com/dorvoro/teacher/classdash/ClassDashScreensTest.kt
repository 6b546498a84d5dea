/*
 * Drives ClassDashboardActivity under Robolectric after TestWorld is reset and seeded with a
 * class. Test data is written with put and checked with read. Each test opens the dashboard
 * through TestWorld.openClassDashboard and moves the view pager to a tab with page. It then binds
 * that tab's fragment view and checks header text, list rows or database writes. The class has no
 * @After method, so each test tears down its own controllers with pause, stop and destroy.
 */
package com.dorvoro.teacher.classdash

import androidx.fragment.app.Fragment
import com.dorvoro.teacher.TestWorld
import com.dorvoro.teacher.TestWorld.CLASS
import com.dorvoro.teacher.TestWorld.TEACHER
import com.dorvoro.teacher.TestWorld.idle
import com.dorvoro.teacher.TestWorld.put
import com.dorvoro.teacher.TestWorld.read
import com.dorvoro.teacher.TestWorld.waitUntil
import com.dorvoro.teacher.databinding.FragmentInsightsBinding
import com.dorvoro.teacher.databinding.FragmentLiveMonitorBinding
import com.dorvoro.teacher.databinding.ItemMonitorRowBinding
import android.view.View
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClassDashScreensTest {
    @Before fun setUp() { TestWorld.reset(); TestWorld.seedClass() }

    /**
     * Setting currentItem and then idling lets the pager create and attach that tab's fragment.
     * The lookup relies on each fragment being tagged "f" plus its position, so page(a, 4) returns
     * the insights tab. The !! fails the test if no fragment was made.
     */
    private fun page(a: ClassDashboardActivity, i: Int): Fragment {
        a.b.viewPager.currentItem = i; idle()
        return a.supportFragmentManager.findFragmentByTag("f$i")!!
    }

    /**
     * Builds one queue task record with four steps, so CurrentStep n is expected to show as n/4
     * with progress n × 25. For example, step 1 gives 1/4 and 25, and step 3 gives 3/4 and 75. The
     * skipped and teacher parameters let a test mark skipped steps or hand the task to another
     * teacher.
     */
    private fun task(step: Int, skipped: List<Int> = emptyList(), teacher: String = TEACHER) = mapOf("TaskID" to "t1",
        "TeacherID" to teacher, "TaskName" to "Read", "Steps" to listOf("a", "b", "c", "d"), "CurrentStep" to step, "SkippedSteps" to skipped, "DueDate" to "01-02-2027")

    @Test fun dashboardHeaderRosterTabsRefreshAndBanner() {
        // Adds s3 with a displayName and s4 with only a username, both matching a seeded student's
        // name. The roster is then expected to number the duplicates in order as the name, the
        // name (2) and the name (3). The header is expected to count four students.
        put("Classes/$CLASS/students/s3/displayName", "Ana"); put("Classes/$CLASS/students/s4/username", "Ana")
        val c = TestWorld.openClassDashboard(); val a = c.get()
        // The banner is added after the screen opens, so the checks wait until the container has a
        // child.
        waitUntil { a.b.adViewContainer.childCount > 0 }
        assertEquals("Class A | Teacher Ms Lee", a.b.tvClassHeader.text.toString())
        assertEquals("4 students", a.b.tvHealthStatus.text.toString())
        assertEquals(listOf("Ana", "Ana (2)", "Ana (3)", "Ben"), a.rosterNames)
        assertEquals(listOf("➕ New Task", "📝 Active Tasks", "📡 Live Monitor", "📂 Archive", "🔍 Student Insights"),
            (0 until a.b.tabLayout.tabCount).map { a.b.tabLayout.getTabAt(it)!!.text.toString() })
        assertEquals("Ad", (a.b.adViewContainer.getChildAt(0) as AdView).text)
        val insights = FragmentInsightsBinding.bind(page(a, 4).requireView())
        // Overwriting the label, switching to tab 3 and returning to tab 4 checks that re-showing
        // the insights tab resets the label to its prompt.
        insights.tvWorkloadLevel.text = "old"; page(a, 3); page(a, 4)
        assertEquals("Select a student to view their global workload.", insights.tvWorkloadLevel.text.toString())
        c.pause().stop().destroy()

        // With a premium account the container is expected to become GONE and to hold no ad view.
        TestWorld.makePremium()
        val p = TestWorld.openClassDashboard()
        waitUntil { p.get().b.adViewContainer.visibility == View.GONE }
        assertEquals(0, p.get().b.adViewContainer.childCount)
        p.pause().stop().destroy()
    }

    @Test fun insightsAnalyzeWritesMyCountAndShowsGlobalLevel() {
        // s1 holds two of this teacher's tasks plus a Stats entry. The own count is expected to be
        // 2, so Stats is not counted as a task.
        put("Queue/$CLASS/s1", mapOf("t1" to task(0), "t2" to task(1), "Stats" to mapOf("n" to 2)))
        val c = TestWorld.openClassDashboard()
        val v = FragmentInsightsBinding.bind(page(c.get(), 4).requireView())
        // Each pair sets another teacher's active count and the expected label: 2 own tasks plus
        // 0, 1 or 4 gives totals of 2, 3 and 6, labelled LIGHT, MODERATE and HEAVY.
        for ((other, level) in listOf(0 to "LIGHT (2", 1 to "MODERATE (3", 4 to "HEAVY (6")) {
            put("StudentWorkload/s1/byTeacher/other/activeCount", other)
            v.btnAnalyze.performClick()
            waitUntil { v.tvWorkloadLevel.text.contains("WORKLOAD") }
            assertEquals("WORKLOAD: $level Active Task in Database)", v.tvWorkloadLevel.text.toString())
        }
        // Analyzing is expected to store this teacher's own count under StudentWorkload for s1.
        assertEquals(2L, (read("StudentWorkload/s1/byTeacher/$TEACHER/activeCount") as Number).toLong())
        c.pause().stop().destroy()
    }

    @Test fun liveMonitorListsRowsFollowsProgressAndFilters() {
        put("Queue/$CLASS/s1/t1", task(1, listOf(2, 4)))
        // s2 also holds task t9 from another teacher and a Stats entry. Neither is expected to
        // show, so the monitor lists exactly two rows.
        put("Queue/$CLASS/s2", mapOf("t1" to task(3), "t9" to task(1, teacher = "other"), "Stats" to mapOf("n" to 1)))
        val c = TestWorld.openClassDashboard()
        val v = FragmentLiveMonitorBinding.bind(page(c.get(), 2).requireView())
        // Renders every adapter position into a fresh row view and joins the name, task, step
        // count, progress and skipped text into one string per row.
        fun rows() = (0 until v.lvMonitor.adapter.count).map { i ->
            ItemMonitorRowBinding.bind(v.lvMonitor.adapter.getView(i, null, v.lvMonitor))
                .run { "${tvStudentName.text} ${tvTaskName.text} ${tvStepCount.text} ${progressBar.progress} ${tvSkipped.text}" } }
        assertEquals(listOf("Ana Read 1/4 25 Skipped: 2, 4", "Ben Read 3/4 75 —"), rows())
        // Changing CurrentStep in the database is expected to update the row without reopening the
        // screen, from 1/4 and 25 to 2/4 and 50.
        put("Queue/$CLASS/s1/t1/CurrentStep", 2)
        assertEquals("Ana Read 2/4 50 Skipped: 2, 4", rows()[0])
        // Selecting spinner position 2 filters the list to s2's single row, and the label shows
        // that student's name with the count 1.
        v.spinnerFilterStudent.setSelection(2); idle()
        assertEquals(listOf("Ben Read 3/4 75 —"), rows())
        assertEquals("Ben (1)", v.tvFilterLabel.text.toString())
        v.btnClearFilter.performClick(); idle()
        assertEquals(2, rows().size)
        c.pause().stop().destroy()
    }
}
