/*
 * Drives the register, login, welcome and forgot-password screens through their bound views. It
 * checks what lands in the database, in toasts and in started activities. Standard output is
 * captured per test so that the verification link printed during sign-up can be pulled out with a
 * regex, and in one test fetched over HTTP to verify the email. Each opened activity is recorded
 * and destroyed after the test, and `TestWorld.reset` gives every test an empty database and no
 * signed-in user.
 */
package com.dorvoro.teacher

import android.app.Activity
import android.view.View
import com.dorvoro.teacher.auth.TeacherLoginActivity
import com.dorvoro.teacher.auth.TeacherRegisterActivity
import com.dorvoro.teacher.auth.TeacherWelcomeActivity
import com.dorvoro.teacher.dashboard.TeacherDashboardActivity
import com.dorvoro.teacher.utils.AuthHelper
import com.dorvoro.teacher.utils.FirebaseHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AuthScreensTest {
    /**
     * Collects everything printed during one test; `link` searches it.
     */
    private val out = ByteArrayOutputStream()
    /**
     * The console stream, kept so `tearDown` can put it back.
     */
    private val stdout = System.out
    /**
     * Controllers made by `open`, destroyed in `tearDown`.
     */
    private val started = mutableListOf<ActivityController<*>>()

    @Before fun setUp() { TestWorld.reset(); System.setOut(PrintStream(out, true)) }

    @After fun tearDown() { System.setOut(stdout); started.forEach { it.pause().stop().destroy() } }

    /**
     * `setup()` runs create, start and resume. Idling afterwards lets work posted during start-up
     * run before the test touches any view.
     */
    private fun <T : Activity> open(type: Class<T>) = Robolectric.buildActivity(type).setup().also { started += it; TestWorld.idle() }.get()

    private fun waitToast(text: String) = TestWorld.waitUntil { ShadowToast.getTextOfLatestToast()?.contains(text) == true }

    /**
     * `peekNextStartedActivity` leaves the intent queued, so polling it repeatedly does not
     * consume the one being waited for.
     */
    private fun waitForDashboard(a: Activity) = TestWorld.waitUntil {
        shadowOf(a).peekNextStartedActivity()?.component?.className == TeacherDashboardActivity::class.java.name
    }

    /**
     * Returns the first whitespace-free token after the printed prefix for that email. The `!!`
     * throws when nothing was printed for it.
     */
    private fun link(email: String) = Regex("Verification email to $email: (\\S+)").find(out.toString())!!.groupValues[1]

    @Test
    fun registerWritesTrialProfileAndPrintsLink() {
        val a = open(TeacherRegisterActivity::class.java)
        a.b.btnRegister.performClick()
        assertEquals("Display name is required", a.b.etDisplayName.error)
        a.b.etDisplayName.setText("Mr Reg")
        a.b.etEmail.setText("reg@mail.example")
        a.b.etPassword.setText("secret1")
        a.b.btnRegister.performClick()
        // The resend-verification row only appears once registration has finished off the main
        // thread, so the test waits for it.
        TestWorld.waitUntil { a.b.llResendVerification.visibility == View.VISIBLE }
        // `single()` requires exactly one access entry, which holds only because `reset` emptied
        // the database.
        val uid = (TestWorld.read("UserAccess") as Map<*, *>).keys.single()
        assertEquals("trial", TestWorld.read("UserAccess/$uid/plan"))
        // Turns the gap between trial end and now into days. A tolerance of 0.01 days allows about
        // 14 minutes of drift around 30.
        val days = ((TestWorld.read("UserAccess/$uid/trialEndsAt") as Long) - System.currentTimeMillis()) / 86400000.0
        assertEquals(30.0, days, 0.01)
        assertEquals("Mr Reg", TestWorld.read("Users/Teachers/$uid/displayName"))
        assertTrue(link("reg@mail.example").startsWith("http://127.0.0.1:"))
        // A second registration with the same email is expected to fail with a toast.
        a.b.btnRegister.performClick()
        waitToast("Registration failed")
    }

    @Test
    fun loginRefusedUntilVerifiedThenDashboard() {
        // Creates the account and sends the verification mail without the register screen, so a
        // link for this email is printed.
        runBlocking { AuthHelper.sendVerificationEmail(AuthHelper.register("log@mail.example", "secret1").idToken) }
        val a = open(TeacherLoginActivity::class.java)
        a.b.etEmail.setText("log@mail.example")
        a.b.etPassword.setText("wrong")
        a.b.btnLogin.performClick()
        waitToast("INVALID_PASSWORD")
        a.b.etPassword.setText("secret1")
        a.b.btnLogin.performClick()
        // Checked right after the click, before idling: while the sign-in runs, the button is
        // disabled and the progress bar shown.
        assertTrue(!a.b.btnLogin.isEnabled && a.b.progressBar.visibility == View.VISIBLE)
        waitToast("verify your email")
        // No dashboard is started while the email is still unverified.
        assertNull(shadowOf(a).peekNextStartedActivity())
        // Fetching the printed link is what marks the account verified, so the next login attempt
        // reaches the dashboard.
        URL(link("log@mail.example")).readText()
        a.b.btnLogin.performClick()
        waitForDashboard(a)
        assertEquals("log@mail.example", FirebaseHelper.auth.currentUser?.email)
        // The login screen finishes itself after starting the dashboard.
        assertTrue(a.isFinishing)
    }

    @Test
    fun forgotPassword() {
        runBlocking { AuthHelper.register("forgot@mail.example", "secret1") }
        val a = open(TeacherLoginActivity::class.java)
        a.b.btnForgotPassword.performClick()
        assertEquals("Email is required", a.b.etEmail.error)
        a.b.etEmail.setText("nobody@mail.example")
        a.b.btnForgotPassword.performClick()
        waitToast("Could not send")
        a.b.etEmail.setText("forgot@mail.example")
        a.b.btnForgotPassword.performClick()
        waitToast("reset email sent to forgot@mail.example")
    }

    @Test
    fun googleSignInOpensDashboardWithTrial() {
        val a = open(TeacherWelcomeActivity::class.java)
        // Skip comes first, and then Google sign-in. A trial access entry and a teacher email are
        // then expected under the new uid.
        a.b.btnSkip.performClick()
        a.b.btnGoogleSignIn.performClick()
        waitForDashboard(a)
        val uid = FirebaseHelper.auth.currentUser!!.uid
        assertEquals("trial", TestWorld.read("UserAccess/$uid/plan"))
        assertNotNull(TestWorld.read("Users/Teachers/$uid/email"))
    }

    @Test
    fun nextToLastPageShowsAuthFooter() {
        val a = open(TeacherWelcomeActivity::class.java)
        // One indicator per onboarding page, five pages in all.
        assertEquals(5, a.b.indicatorLayout.childCount)
        // Three Next clicks reach page index 3, where the auth footer is still hidden. The fourth
        // click reaches the last page, index 4.
        repeat(3) { a.b.btnNext.performClick() }
        assertEquals(View.GONE, a.b.llAuthFooter.visibility)
        a.b.btnNext.performClick()
        TestWorld.idle()
        assertEquals(4, a.b.vpOnboarding.currentItem)
        assertEquals(View.VISIBLE, a.b.llAuthFooter.visibility)
        assertEquals(View.GONE, a.b.llOnboardingFooter.visibility)
        a.b.btnLogin.performClick()
        assertEquals(TeacherLoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    @Test
    fun signedInTeacherSkipsWelcome() {
        runBlocking { AuthHelper.register("in@mail.example", "secret1") }
        // The sign-in is started but not awaited. The welcome screen is expected to find the
        // signed-in user and go straight to the dashboard.
        FirebaseHelper.auth.signInWithEmailAndPassword("in@mail.example", "secret1")
        val a = open(TeacherWelcomeActivity::class.java)
        waitForDashboard(a)
        assertTrue(a.isFinishing)
    }
}
