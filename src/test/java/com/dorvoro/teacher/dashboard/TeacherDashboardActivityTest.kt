/*
 * Tests TeacherDashboardActivity with a new account created through AccountStore and signed in
 * through FirebaseHelper. The account is given a copy of TestWorld's seeded teacher record, so the
 * seeded class appears as its own. Tests read the class list through the ListView adapter and
 * drive the dashboard's dialogs through ShadowAlertDialog. They check the database with read and
 * started activities with shadowOf. The controller stays null until open runs, so tearDown uses
 * safe calls.
 */
package com.dorvoro.teacher.dashboard

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.dorvoro.teacher.R
import com.dorvoro.teacher.TestWorld
import com.dorvoro.teacher.TestWorld.idle
import com.dorvoro.teacher.TestWorld.put
import com.dorvoro.teacher.TestWorld.read
import com.dorvoro.teacher.auth.TeacherWelcomeActivity
import com.dorvoro.teacher.classdash.ClassDashboardActivity
import com.dorvoro.teacher.databinding.ItemClassRowBinding
import com.dorvoro.teacher.utils.FirebaseHelper
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.AccountStore
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class TeacherDashboardActivityTest {
    private var c: ActivityController<TeacherDashboardActivity>? = null
    private lateinit var uid: String
    private val a get() = c!!.get()
    /**
     * Invite codes are expected to be exactly six uppercase letters or digits.
     */
    private val code = Regex("[A-Z0-9]{6}")

    @Before fun setUp() = TestWorld.reset()

    @After fun tearDown() { c?.pause()?.stop()?.destroy() }

    /** Signs in a new teacher who owns TestWorld's class, and opens the dashboard. */
    private fun open(signIn: Boolean = true) {
        if (signIn) {
            val email = "t${UUID.randomUUID()}@mail.example"
            // A random email gives every test its own account and uid.
            uid = AccountStore.create(email, "pw", "Lee", true).uid
            FirebaseHelper.auth.signInWithEmailAndPassword(email, "pw")
            TestWorld.seedClass()
            // Copies the seeded teacher record under the new uid, including its classes list, so
            // the dashboard loads the seeded class for this user.
            put("Users/Teachers/$uid", read("Users/Teachers/${TestWorld.TEACHER}"))
        }
        // Idling after setup lets the dashboard's data loads finish before the test reads the
        // views.
        c = Robolectric.buildActivity(TeacherDashboardActivity::class.java).setup().also { idle() }
    }

    private fun latest() = ShadowAlertDialog.getLatestAlertDialog()

    private fun click(d: AlertDialog, id: Int) { d.findViewById<TextView>(id).performClick(); idle() }

    /**
     * Fills a prompt whose whole content view is an EditText and confirms it. The rename and
     * redeem prompts work this way.
     */
    private fun answer(text: String) {
        val d = latest()
        (shadowOf(d).view as EditText).setText(text)
        d.getButton(BUTTON_POSITIVE).performClick(); idle()
    }

    /**
     * Renders position i into a fresh row view and binds it, so no recycled view is reused.
     */
    private fun row(i: Int) = ItemClassRowBinding.bind(a.b.lvClasses.adapter.getView(i, null, a.b.lvClasses))

    @Test
    fun listsClassesWithStudentCountsGreetingAndFreeBanner() {
        open()
        assertEquals(1, a.b.lvClasses.adapter.count)
        assertEquals("Class A", row(0).tvClassName.text.toString())
        assertEquals("2 students", row(0).tvStudentCount.text.toString())
        assertEquals("Welcome, ${TestWorld.TEACHER_NAME}!", a.b.tvWelcome.text.toString())
        assertEquals("Plan: Free", a.b.tvAccountStatus.text.toString())
        // The free plan is expected to show exactly one banner view.
        assertEquals(1, a.b.adViewContainer.childCount)
    }

    @Test
    fun createClassRefusesEmptyNameThenAddsIt() {
        open()
        a.b.btnCreateClass.performClick()
        val d = latest()
        // Confirming with an empty name sets an error on the TextInputLayout and leaves the dialog
        // open for a second try.
        click(d, R.id.btnConfirmCreate)
        assertNotNull(d.findViewById<TextInputLayout>(R.id.tilClassName).error)
        d.findViewById<EditText>(R.id.etClassName).setText("Class B")
        click(d, R.id.btnConfirmCreate)
        // The new class id is appended after the seeded one, and the new class starts with no
        // students node.
        val ids = read("Users/Teachers/$uid/classes") as List<*>
        assertEquals(2, ids.size)
        val made = read("Classes/${ids[1]}") as Map<*, *>
        assertEquals("Class B", made["className"])
        assertEquals(uid, made["teacherUID"])
        assertTrue(code.matches(made["inviteCode"] as String))
        assertNull(made["students"])
        assertEquals("Class B", row(1).tvClassName.text.toString())
    }

    @Test
    fun classDetailsActionsChangeTheDatabase() {
        open()
        a.b.lvClasses.performItemClick(null, 0, 0); idle()
        val d = latest()
        assertEquals("ABC123", d.findViewById<TextView>(R.id.tvInviteCode).text.toString())
        click(d, R.id.btnCopyCode)
        val clip = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("ABC123", clip.primaryClip!!.getItemAt(0).text.toString())
        // Regenerating is expected to store a new valid code that differs from the seeded one and
        // to update the open dialog.
        click(d, R.id.btnRegenerateCode)
        val newCode = read("Classes/${TestWorld.CLASS}/inviteCode") as String
        assertTrue(newCode != "ABC123" && code.matches(newCode))
        assertEquals(newCode, d.findViewById<TextView>(R.id.tvInviteCode).text.toString())
        click(d, R.id.btnRenameClass)
        answer("")
        assertEquals("Class name cannot be empty.", ShadowToast.getTextOfLatestToast())
        click(d, R.id.btnRenameClass)
        answer("Class Z")
        assertEquals("Class Z", read("Classes/${TestWorld.CLASS}/className"))
        // Picks the first student in the list, then confirms. The test expects s1 to be removed
        // and s2 to stay, and the row count text to follow with "1 students".
        click(d, R.id.btnRemoveStudent)
        shadowOf(latest()).clickOnItem(0); idle()
        latest().getButton(BUTTON_POSITIVE).performClick(); idle()
        assertEquals(setOf("s2"), (read("Classes/${TestWorld.CLASS}/students") as Map<*, *>).keys)
        assertEquals("1 students", row(0).tvStudentCount.text.toString())
        // Opening the class dashboard passes the class id, the new class name, the teacher's name
        // and the uid as string extras.
        click(d, R.id.btnOpenDashboard)
        val started = shadowOf(a).nextStartedActivity
        assertEquals(ClassDashboardActivity::class.java.name, started.component!!.className)
        assertEquals(listOf(TestWorld.CLASS, "Class Z", TestWorld.TEACHER_NAME, uid),
            listOf("classId", "className", "teacherName", "teacherUid").map { started.getStringExtra(it) })
        // Deleting the only class removes its node and also the teacher's classes list, which
        // reads back as null.
        click(d, R.id.btnDeleteClass)
        latest().getButton(BUTTON_POSITIVE).performClick(); idle()
        assertNull(read("Classes/${TestWorld.CLASS}"))
        assertNull(read("Users/Teachers/$uid/classes"))
        assertEquals(0, a.b.lvClasses.adapter.count)
    }

    @Test
    fun redeemTrialCode() {
        open()
        // A trial that ended at 1 ms after the epoch, with a code worth 30 days that allows up to
        // 5 uses.
        put("UserAccess/$uid", mapOf("plan" to "trial", "trialEndsAt" to 1L))
        put("TrialCodes/TRY30", mapOf("days" to 30, "maxUses" to 5, "usedCount" to 0, "active" to true))
        // Waits for a toast and then resets the toast shadow, so each call returns only the
        // message its own attempt produced.
        fun redeem(text: String): String? {
            a.b.btnRedeemCode.performClick(); answer(text)
            TestWorld.waitUntil { ShadowToast.shownToastCount() > 0 }
            return ShadowToast.getTextOfLatestToast().also { ShadowToast.reset() }
        }
        assertEquals("Trial code cannot be empty.", redeem(""))
        assertEquals("This code is invalid, expired, or already fully used.", redeem("NOPE"))
        assertEquals("Trial extended successfully.", redeem("TRY30"))
        idle()
        // The new end time is expected to be more than 29 days from now, written under
        // TeacherUsage. The plan label and the hidden banner follow from it.
        assertTrue(read("TeacherUsage/$uid/trialEndsAt") as Long > System.currentTimeMillis() + 29 * 86400000L)
        assertTrue(a.b.tvAccountStatus.text.startsWith("Plan: Trial (ends "))
        assertEquals(android.view.View.GONE, a.b.adViewContainer.visibility)
        // A second redemption by the same teacher is refused, and usedCount stays at 1.
        assertEquals("You have already used your trial extension.", redeem("TRY30"))
        assertEquals(1L, read("TrialCodes/TRY30/usedCount"))
    }

    @Test
    fun supportSettingsAndPolicies() {
        open()
        // Support opens an ACTION_SENDTO intent with a mailto address.
        a.b.btnEmailSupport.performClick()
        val mail = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@mail.example", mail.dataString)
        a.b.btnSettings.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.b.tvPrivacyPolicyDashboard.performClick()
        assertEquals("Privacy Policy", shadowOf(latest()).title)
        a.b.tvTermsOfServiceDashboard.performClick()
        assertEquals("Terms of Service", shadowOf(latest()).title)
    }

    @Test
    fun logoutAndNoTeacherReturnToWelcome() {
        open()
        // Logout is expected to sign out, start the welcome screen with FLAG_ACTIVITY_CLEAR_TASK
        // set and finish the dashboard.
        a.b.btnLogout.performClick()
        assertNull(FirebaseHelper.auth.currentUser)
        val welcome = shadowOf(a).nextStartedActivity
        assertEquals(TeacherWelcomeActivity::class.java.name, welcome.component!!.className)
        assertTrue(welcome.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(a.isFinishing)
        c!!.pause().stop().destroy()
        // The user is already signed out, so opening the dashboard again is expected to redirect
        // straight to the welcome screen.
        open(signIn = false)
        assertEquals(TeacherWelcomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
