/*
 * Checks the app's rules that sit behind the screens: the smart split of instructions into steps,
 * reading tasks from loosely keyed snapshots, the effective plan and daily usage, trial code
 * redemption, auth error replies and progress percentages. Tests write raw maps with `put` and
 * read back through the same database client the app uses. Each case therefore states both the
 * stored shape and the parsed result, and `setUp` empties the database before each test.
 */
package com.dorvoro.teacher

import android.view.ViewGroup
import android.widget.EditText
import com.dorvoro.teacher.TestWorld.put
import com.dorvoro.teacher.TestWorld.read
import com.dorvoro.teacher.data.MonitorRow
import com.dorvoro.teacher.data.TaskAttachment
import com.dorvoro.teacher.data.TeacherTask
import com.dorvoro.teacher.data.TeacherUsage
import com.dorvoro.teacher.data.UserAccess
import com.dorvoro.teacher.data.toMap
import com.dorvoro.teacher.utils.AuthHelper
import com.dorvoro.teacher.utils.FirebaseHelper
import com.dorvoro.teacher.utils.UserAccessHelper
import com.dorvoro.teacher.utils.UserAccessHelper.getEffectivePlan
import com.google.firebase.auth.AccountStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * Milliseconds in a day, used for trial ends and extensions.
     */
    private val day = 86400000L

    @Before fun setUp() = TestWorld.reset()

    /**
     * Stores a raw value at a fixed path and parses it with `TeacherTask.fromSnapshot`. When the
     * map has no task id, the key `t1` from the path becomes `taskID`.
     */
    private fun task(v: Any?): TeacherTask {
        put("T/t1", v)
        // `.result` is read at once with no waiting, so this relies on `get()` having already
        // completed.
        return TeacherTask.fromSnapshot(FirebaseHelper.db.child("T/t1").get().result)
    }

    /**
     * Parses in the default locale and time zone, so expected timestamps match the zone the test
     * runs in.
     */
    private fun date(f: String, s: String) = SimpleDateFormat(f, Locale.getDefault()).parse(s)!!.time

    @Test fun smartSplitParsesPagesAndRanges() {
        TestWorld.seedClass()
        val c = TestWorld.openClassDashboard()
        // ViewPager2's adapter tags fragments "f" plus the item id, so `f0` is the first page,
        // which holds the instruction editor.
        val v = c.get().supportFragmentManager.findFragmentByTag("f0")!!.requireView()
        // Types the text, runs the basic smart split and returns the text of each step row. Rows
        // without an `etStep` field are skipped.
        fun split(text: String): List<String> {
            v.findViewById<EditText>(R.id.etInstructions).setText(text)
            v.findViewById<android.view.View>(R.id.btnBasicSmartSplit).performClick()
            val rows = v.findViewById<ViewGroup>(R.id.llStepsContainer)
            return (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<EditText>(R.id.etStep)?.text?.toString() }
        }
        // A decimal range within one chapter expands into one step per value, and the verb phrase
        // is repeated on each.
        assertEquals(listOf("Open your textbook to page 112", "Complete exercises 1.1", "Complete exercises 1.2", "Complete exercises 1.3"),
            split("Open your textbook to page 112. Complete exercises 1.1 to 1.3."))
        // After "and", a bare letter range becomes "Do question" steps. Letters are matched
        // case-insensitively and written in lower case, and the leading verb is capitalised.
        assertEquals(listOf("Read page 5", "Do question 4a", "Do question 4b", "Do question 4c"), split("read page 5 and 4A-4c"))
        // Only ascending ranges in one series expand. A descending range, a range across chapters
        // and a descending letter range stay as written, while "then" and full stops still split
        // steps.
        assertEquals(listOf("Solve 2", "Solve 3", "Solve 4", "Do 9-7", "Try 1.2-2.5", "Mark 4d-4a"),
            split("Solve 2-4 then do 9-7. Try 1.2-2.5. Mark 4d-4a"))
        // A comma list becomes one step per number, and "then" starts a new step.
        assertEquals(listOf("Answer questions 1", "Answer questions 3", "Answer questions 5", "Check the authentic answers"),
            split("Answer questions 1, 3, 5 then check the authentic answers"))
        // Destroyed by hand, because this class has no tearDown.
        c.pause().stop().destroy()
    }

    @Test fun fromSnapshotReadsKeyFormsProofAndTimestamps() {
        // Key spellings are mixed here. The capitalised `TaskName` wins over `taskName`, numbers
        // given as strings are parsed, a single steps string becomes a one-item list, and a single
        // attachment map becomes a list of one.
        val a = task(mapOf("TaskName" to "Cap", "taskName" to "camel", "teacherUid" to "u9", "status" to "Submitted",
            "steps" to "Only step", "currentStep" to "2", "SkippedSteps" to listOf(1L), "DurationMinutes" to 12L,
            "AssignedAt" to 1700000000000L, "lastUpdate" to "1700000000001", "FinishedAt" to "05/03/2024 10:30",
            "Attachments" to mapOf("url" to "https://f/a.pdf", "fileName" to "a.pdf"),
            "Proof" to listOf("https://p/1.jpg", mapOf("URL" to "gs://b/2.png", "Type" to "file", "StepIndex" to 2L), "ftp://x")))
        // From three proof items, the ftp string is dropped and the bare URL counts as an image.
        // That first URL also fills `proofUrl` and `proofType`, and the map keeps its file type
        // and step index.
        assertEquals(TeacherTask(taskID = "t1", teacherID = "u9", taskName = "Cap", status = "Submitted", steps = listOf("Only step"),
            currentStep = 2, skippedSteps = listOf(1), duration = "12", assignedAt = 1700000000000L, lastUpdate = 1700000000001L,
            finishedAt = date("dd/MM/yyyy HH:mm", "05/03/2024 10:30"), attachments = listOf(TaskAttachment(url = "https://f/a.pdf", fileName = "a.pdf")),
            proofUrl = "https://p/1.jpg", proofType = "image",
            studentProof = listOf(TaskAttachment("image", "https://p/1.jpg"), TaskAttachment("file", "gs://b/2.png", stepIndex = 2))), a)
        // Dates arrive as strings in two formats and as a double. Attachments are a list mixing a
        // map, a bare URL and a plain word, and Proof is a single string.
        val b = task(mapOf("TaskID" to "real", "SubmissionUrl" to "https://s", "Proof" to "https://p/x.jpg",
            "assignedAt" to "05-03-2024", "LastUpdate" to "2024-03-05T10:30:00", "FinishedAt" to 1.7e12,
            "attachments" to listOf(mapOf("url" to "https://f/b", "type" to "link", "stepIndex" to 0L), "https://f/c", "note")))
        // `SubmissionUrl` fills `proofUrl` even though Proof is set. The bare attachment URL
        // becomes an image, and the plain word is dropped.
        assertEquals(TeacherTask(taskID = "real", assignedAt = date("dd-MM-yyyy", "05-03-2024"), lastUpdate = date("yyyy-MM-dd'T'HH:mm:ss", "2024-03-05T10:30:00"),
            finishedAt = 1700000000000L, proofUrl = "https://s", studentProof = listOf(TaskAttachment("image", "https://p/x.jpg")),
            attachments = listOf(TaskAttachment("link", "https://f/b", stepIndex = 0), TaskAttachment("image", "https://f/c"))), b)
        // A fully filled task written with `toMap` must read back equal, so `toMap` and
        // `fromSnapshot` have to change together.
        val t = TeacherTask("t1", "u1", "c1", "Ms Lee", "Read", "Do it", listOf("a", "b"),
            listOf(TaskAttachment("image", "https://x/1.png", "1.png", "T", "image/png", "p/1.png", 1, 5L)), "Pending", 1, listOf(0), "2024-03-05", 10L, 20L)
        assertEquals(t, task(t.toMap()))
        // `toMap` also stores a derived `HasAttachments` flag.
        assertEquals(true, read("T/t1/HasAttachments"))
    }

    @Test fun effectivePlanAndDailyUsage() {
        val now = System.currentTimeMillis()
        // `isLifetime` lifts a stored free plan to premium.
        put("UserAccess/u1", mapOf("plan" to "free", "isLifetime" to true))
        assertEquals("premium", getEffectivePlan(runBlocking { UserAccessHelper.fetchUserAccess("u1") }))
        // No access record at all counts as free.
        assertEquals("free", getEffectivePlan(null))
        assertEquals("premium", getEffectivePlan(UserAccess(plan = "premium")))
        assertEquals("trial", getEffectivePlan(UserAccess(plan = "trial", trialEndsAt = now + day)))
        // A trial past its end falls back to free.
        assertEquals("free", getEffectivePlan(UserAccess(plan = "trial", trialEndsAt = now - day)))
        // A later trial end in the usage record keeps the trial alive. That record is where
        // redeemed extensions are written.
        assertEquals("trial", getEffectivePlan(UserAccess(plan = "trial", trialEndsAt = now - day), TeacherUsage(trialEndsAt = now + day)))
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val usage = { runBlocking { UserAccessHelper.getTeacherUsage("u1") } }
        // A missing usage record reads as zero posts, dated today.
        assertEquals(TeacherUsage(0, today), usage())
        put("TeacherUsage/u1", mapOf("dailyPostCount" to 3, "lastPostDate" to "2000-01-01", "trialEndsAt" to 42L, "trialExtendedCount" to 1))
        // A count stored for another day resets to 0, while the trial fields are kept.
        assertEquals(TeacherUsage(0, today, 42L, 1), usage())
        put("TeacherUsage/u1/lastPostDate", today)
        // Once the stored date is today, the count of 3 is kept.
        assertEquals(TeacherUsage(3, today, 42L, 1), usage())
    }

    @Test fun redeemTrialCodeAnswers() {
        val redeem = { code: String -> runBlocking { UserAccessHelper.redeemTrialCode("u1", code) } }
        fun code(days: Int, max: Int, used: Int, active: Boolean) = mapOf("days" to days, "maxUses" to max, "usedCount" to used, "active" to active)
        // Four code entries: inactive, used up (1 of 1), usable (0 of 2) and a malformed non-map
        // value.
        put("TrialCodes", mapOf("OFF" to code(7, 5, 0, false), "FULL" to code(7, 1, 1, true), "GOOD" to code(7, 2, 0, true), "BAD" to "x"))
        val invalid = "This code is invalid, expired, or already fully used."
        // A missing code, an inactive one and one at its use limit all give the same reply.
        listOf("NONE", "OFF", "FULL").forEach { assertEquals(it, invalid, redeem(it)) }
        // The malformed entry fails to parse, and the reply carries the error text after this
        // prefix.
        assertTrue(redeem("BAD").startsWith("Failed to redeem code: "))
        // The extension adds 7 days to the current trial end, giving `end + 7 * day`, not to now.
        val end = System.currentTimeMillis() + 10 * day
        put("UserAccess/u1", mapOf("plan" to "trial", "trialEndsAt" to end))
        assertEquals("Trial extended successfully.", redeem("GOOD"))
        assertEquals(end + 7 * day, read("TeacherUsage/u1/trialEndsAt"))
        assertEquals(1L, read("TeacherUsage/u1/trialExtendedCount"))
        assertEquals(1L, read("TrialCodes/GOOD/usedCount"))
        // A second redemption by the same user is refused, although GOOD still has one use left.
        assertEquals("You have already used your trial extension.", redeem("GOOD"))
    }

    /**
     * `runBlocking` returns its last expression, which is Unit here. That keeps the method a void
     * JUnit test, and ending the block with a non-Unit value would break this.
     */
    @Test fun authHelperErrorReplies() = runBlocking {
        // The `nanoTime` suffix gives an email that no earlier registration in this run used.
        val e = "rules${System.nanoTime()}@mail.example"
        val ok = AuthHelper.register(e, "secret1")
        assertTrue(ok.success)
        val failed = AuthHelper.AuthResult(false, error = "Registration failed")
        // A duplicate email and a three-character password come back as the same generic failure.
        assertEquals(failed, AuthHelper.register(e, "secret1"))
        assertEquals(failed, AuthHelper.register("n$e", "123"))
        assertEquals(AuthHelper.AuthResult(false, error = "EMAIL_NOT_FOUND"), AuthHelper.signIn("n$e", "secret1"))
        assertEquals("INVALID_PASSWORD", AuthHelper.signIn(e, "wrong").error)
        assertFalse(AuthHelper.sendPasswordReset("n$e"))
        assertTrue(AuthHelper.sendPasswordReset(e))
        // A malformed token is not reported as verified.
        assertFalse(AuthHelper.isEmailVerified("bad"))
        assertFalse(AuthHelper.isEmailVerified(ok.idToken))
        // Setting the flag in `AccountStore` directly, without the link, is enough for the same
        // token to report verified.
        AccountStore.byEmail(e)!!.emailVerified = true
        assertTrue(AuthHelper.isEmailVerified(ok.idToken))
    }

    @Test fun progressPctTruncates() {
        fun pct(cur: Int, total: Int) = MonitorRow("k", "s", "t", "", cur, total, emptyList()).progressPct
        // Integer division truncates: 3 of 8 is 37.5 and gives 37. 0 of 0 gives 0 rather than
        // dividing by zero.
        assertEquals(listOf(37, 100, 0), listOf(pct(3, 8), pct(8, 8), pct(0, 0)))
    }
}
