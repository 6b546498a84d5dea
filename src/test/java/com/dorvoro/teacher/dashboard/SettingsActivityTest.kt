/*
 * Registers and signs in a new account through AuthHelper and FirebaseHelper, then drives
 * SettingsActivity through its controls. These are the mute and haptic switches, the volume
 * slider, cache clearing, the policy dialogs, name validation, a photo pick and saving the
 * profile. A second SettingsActivity opened afterwards must show the same switch and slider
 * values, so preferences outlive the first instance. Night mode is reset at the end because
 * AppCompatDelegate's default night mode applies to the whole process and would carry into later
 * tests.
 */
package com.dorvoro.teacher.dashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatDelegate
import com.dorvoro.teacher.TestWorld
import com.dorvoro.teacher.utils.AuthHelper
import com.dorvoro.teacher.utils.FirebaseHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @Test fun settingsSavesProfileKeepsPrefsClearsCacheShowsPolicies() {
        TestWorld.reset()
        // A nanoTime-based address gives each run an email that has not been registered before.
        val email = "s${System.nanoTime()}@mail.example"
        assertTrue(runBlocking { AuthHelper.register(email, "pass1234") }.success)
        FirebaseHelper.auth.signInWithEmailAndPassword(email, "pass1234"); TestWorld.idle()
        val uid = FirebaseHelper.auth.currentUser!!.uid
        val c = Robolectric.buildActivity(SettingsActivity::class.java).setup(); val a = c.get(); val b = a.b
        val prefs = a.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

        b.switchMute.performClick(); b.switchHaptic.performClick()
        // One left key press on the slider is expected to leave the stored volume at 0f.
        b.sliderSoundVolume.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        // Mute turns on, haptic feedback turns off from its default of true, and the volume is
        // stored as 0f.
        assertEquals(listOf(true, false, 0f), listOf(prefs.getBoolean("sound_muted", false), prefs.getBoolean("haptic_feedback", true), prefs.getFloat("sound_volume", 1f)))

        // The file sits in a subfolder, so the check shows that clearing also removes nested
        // files.
        val junk = File(a.cacheDir, "d/x.txt").apply { parentFile!!.mkdirs(); writeText("x") }
        b.btnClearCache.performClick()
        assertFalse(junk.exists()); assertEquals("Cache cleared successfully!", ShadowToast.getTextOfLatestToast())
        for ((btn, title) in listOf(b.btnPrivacyPolicy to "Privacy Policy", b.btnTermsOfService to "Terms of Service")) {
            btn.performClick()
            assertEquals(title, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        }

        // A name of only spaces is rejected, so the name is trimmed before the empty check.
        b.etDisplayName.setText("  "); b.btnSave.performClick()
        assertEquals("Name cannot be empty.", ShadowToast.getTextOfLatestToast())
        val photo = Uri.parse("content://gallery.test/images/7")
        // Registers 300 bytes behind the fake gallery URI so the activity can read the picked
        // photo.
        shadowOf(a.contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(ByteArray(300)) }
        b.btnChangePhoto.performClick()
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        b.etDisplayName.setText("Mr New"); b.btnSave.performClick()
        // Saving finishes the activity only after the profile update completes, so the test waits
        // for isFinishing.
        TestWorld.waitUntil { a.isFinishing }
        val user = FirebaseHelper.auth.currentUser!!
        assertEquals("Mr New", user.displayName)
        assertEquals("Mr New", TestWorld.read("Users/Teachers/$uid/displayName"))
        assertTrue(user.photoUrl.toString().endsWith("profile_pics/$uid.jpg"))
        // The stored photo is expected to be the picked 300 bytes, saved under profile_pics with
        // the user's uid as its name.
        assertEquals(300L, File(System.getProperty("java.io.tmpdir"), "standin-storage/profile_pics/$uid.jpg").length())
        c.pause().stop().destroy()

        val c2 = Robolectric.buildActivity(SettingsActivity::class.java).setup(); val b2 = c2.get().b
        assertEquals(listOf(true, false, 0f), listOf(b2.switchMute.isChecked, b2.switchHaptic.isChecked, b2.sliderSoundVolume.value))
        b2.switchDarkMode.performClick()
        assertTrue(prefs.getBoolean("dark_mode", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        c2.pause().stop().destroy()
    }
}
