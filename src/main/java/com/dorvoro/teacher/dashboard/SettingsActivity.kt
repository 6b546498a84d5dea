/*
 * Lets the signed-in teacher edit their display name and profile photo, adjust locally stored
 * sound, haptic and dark-mode preferences, clear the cache and read the policy texts. onCreate
 * reads the "app_prefs" shared preferences and the current Firebase Auth user, fills the views,
 * then attaches listeners. Each toggle writes its preference as soon as it changes. Name and photo
 * edits stay in the views and in selectedImageUri until Save. saveChanges then uploads any new
 * photo to Firebase Storage, updates the Auth profile and mirrors the name into the Realtime
 * Database, closing the screen on success.
 */
package com.dorvoro.teacher.dashboard

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.storage.FirebaseStorage
import com.dorvoro.teacher.databinding.ActivitySettingsBinding
import com.dorvoro.teacher.utils.FirebaseHelper
import com.dorvoro.teacher.utils.SoundHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SettingsActivity : AppCompatActivity() {

    lateinit var b: ActivitySettingsBinding
    lateinit var soundHelper: SoundHelper
    /**
     * Holds the photo picked in the gallery. It stays local until saveChanges uploads it, and null
     * means the current photo is kept.
     */
    var selectedImageUri: Uri? = null

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. A cancelled pick leaves the earlier selection and preview
     * unchanged.
     */
    private val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            selectedImageUri = result.data?.data
            b.ivProfileLarge.setImageURI(selectedImageUri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Apply Dark Mode FIRST
        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // The night mode is set before super.onCreate so the first inflation of the layout already
        // uses the stored theme.
        val isDarkMode = prefs.getBoolean("dark_mode", false)
        if (isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        super.onCreate(savedInstanceState)
        b = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(b.root)

        soundHelper = SoundHelper(this)

        val user = FirebaseHelper.auth.currentUser
        // Everything below needs the user's profile and uid, so the screen closes at once when
        // nobody is signed in.
        if (user == null) { finish(); return }

        // Preload existing data
        b.etDisplayName.setText(user.displayName)
        // When there is no photo URL, the image view keeps whatever the layout defines.
        user.photoUrl?.let { Glide.with(this).load(it).into(b.ivProfileLarge) }

        // Load preferences
        b.switchMute.isChecked = prefs.getBoolean("sound_muted", false)
        // Defaults to 1.0f when nothing is stored. A Material Slider throws if the value lies
        // outside its valueFrom to valueTo range, so that range must include every value saved
        // here.
        b.sliderSoundVolume.value = prefs.getFloat("sound_volume", 1.0f)
        b.switchHaptic.isChecked = prefs.getBoolean("haptic_feedback", true)
        // All initial states are set before any listener is attached, so loading them neither
        // rewrites preferences nor plays sounds.
        b.switchDarkMode.isChecked = isDarkMode

        // Back button
        b.btnBack.setOnClickListener {
            soundHelper.playClick()
            finish()
        }

        // Change Photo
        b.btnChangePhoto.setOnClickListener {
            soundHelper.playClick()
            val intent = Intent(Intent.ACTION_PICK).apply { type = "image/*" }
            imagePickerLauncher.launch(intent)
        }

        // Save Button
        b.btnSave.setOnClickListener {
            soundHelper.playClick()
            saveChanges()
        }

        // ==================== AUDIO & HAPTICS ====================

        b.switchMute.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit().putBoolean("sound_muted", isChecked).apply()
            // The click plays only when the switch is turned off, that is, when sound is being
            // unmuted.
            if (!isChecked) soundHelper.playClick()
        }

        // fromUser filters out programmatic changes, such as the initial value set above, so only
        // drags by the user are persisted.
        b.sliderSoundVolume.addOnChangeListener { _, value, fromUser ->
            if (fromUser) prefs.edit().putFloat("sound_volume", value).apply()
        }

        b.switchHaptic.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit().putBoolean("haptic_feedback", isChecked).apply()
            soundHelper.playClick()
        }

        // Dark Mode
        b.switchDarkMode.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit().putBoolean("dark_mode", isChecked).apply()
            soundHelper.playClick()
            // The preference is saved before the mode changes because AppCompat recreates started
            // activities on a runtime night-mode change. The recreated screen then reads the new
            // value in onCreate.
            if (isChecked) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }

        // ==================== APP MANAGEMENT ====================

        // Clear Cache
        b.btnClearCache.setOnClickListener {
            soundHelper.playClick()
            clearCache()
        }

        b.btnPrivacyPolicy.setOnClickListener {
            soundHelper.playClick()
            showPrivacyPolicy()
        }

        b.btnTermsOfService.setOnClickListener {
            soundHelper.playClick()
            showTermsOfService()
        }
    }

    private fun clearCache() {
        try {
            // deleteDir's Boolean result is not checked here, so the success toast appears
            // whenever no exception is thrown.
            val dir = cacheDir
            if (dir != null && dir.isDirectory) {
                deleteDir(dir)
                Toast.makeText(this, "Cache cleared successfully!", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Failed to clear cache.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Deletes depth-first and stops at the first entry that cannot be removed. For a cache holding
     * a/b.txt, it removes b.txt, then a, then the directory passed in. A null path, or one that is
     * neither a directory nor a file, yields false.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            if (children != null) {
                for (i in children.indices) {
                    // Each child must be deleted first, because File.delete fails on a directory
                    // that is not empty.
                    val success = deleteDir(File(dir, children[i]))
                    if (!success) return false
                }
            }
            return dir.delete()
        } else return dir != null && dir.isFile && dir.delete()
    }

    companion object {
    fun Context.showPrivacyPolicy() {
        // Formats the current date each time the dialog opens, as day, full month name and year in
        // the device locale.
        val date = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
            .format(Date())

        val message = """
            Last updated: $date

            1. Introduction
            Welcome to DorvoRo Teacher App, developed by Example Studio.
            We respect your privacy and are committed to protecting your personal data.
            This Privacy Policy explains how we collect, use, and protect your information.

            2. Information We Collect
            a) Account Information: Name, Email address, User ID (Firebase Authentication)
            b) App Data: Tasks created, Attachments (images, documents, links), Student progress and submissions
            c) Device & Usage Data: Device type, App usage logs (for debugging)

            3. How We Use Your Information
            We use your data to:
            Provide and manage the app
            Sync tasks between teacher and student apps
            Store attachments and submissions
            Improve app performance
            Ensure security and prevent abuse

            4. Data Storage
            Your data is stored securely using:
            Firebase Realtime Database
            Firebase Storage
            We take reasonable steps to protect your data from unauthorized access.

            5. Data Sharing
            We do NOT sell your data.
            We only share data:
            With students in your class (task-related data only)
            With trusted services (Firebase by Google)

            6. Children’s Privacy
            This app is designed for educational use.
            Teachers are responsible for managing student data.
            We do not knowingly collect personal data from children without supervision.

            7. Data Retention
            We keep your data as long as your account is active or until you request deletion.

            8. Your Rights
            You may: Access your data, Request correction, Request deletion.
            Contact us at: support@mail.example

            9. Changes to This Policy
            We may update this policy. Updates will be posted in the app.

            10. Contact
            If you have questions, contact: support@mail.example
        """.trimIndent()

        // A null listener on the positive button just dismisses the dialog.
        AlertDialog.Builder(this)
            .setTitle("Privacy Policy")
            .setMessage(message)
            .setPositiveButton("Close", null)
            .show()
    }

    fun Context.showTermsOfService() {
        // Uses the same date pattern and dialog layout as showPrivacyPolicy.
        val date = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
            .format(Date())

        val message = """
            Last updated: $date

            1. Acceptance of Terms
            By using DorvoRo Teacher App, you agree to these Terms.

            2. Use of the App
            You agree to:
            Use the app for educational purposes
            Provide accurate information
            Not misuse the system

            3. Accounts
            You are responsible for your account.
            Keep your login secure.
            Do not share your account.

            4. Content Responsibility
            You are responsible for:
            Tasks you create
            Files you upload
            Content shared with students
            Do not upload illegal or harmful content.

            5. Student Data
            Teachers are responsible for managing student data properly and ensuring appropriate use.

            6. Service Availability
            We aim to keep the app running smoothly, but we do not guarantee uninterrupted service. Features may change.

            7. Limitation of Liability
            We are not responsible for data loss, service interruptions, or misuse of the app.

            8. Termination
            We may suspend accounts if terms are violated or abuse is detected.

            9. Changes to Terms
            We may update these terms at any time.

            10. Contact
            📧 support@mail.example
        """.trimIndent()

        AlertDialog.Builder(this)
            .setTitle("Terms of Service")
            .setMessage(message)
            .setPositiveButton("Close", null)
            .show()
    }
    }


    private fun saveChanges() {
        val newName = b.etDisplayName.text.toString().trim()
        // The name is trimmed first, so input made only of spaces counts as empty and nothing is
        // sent.
        if (newName.isEmpty()) {
            soundHelper.playError()
            Toast.makeText(this, "Name cannot be empty.", Toast.LENGTH_SHORT).show()
            return
        }

        // Disabling Save prevents a second concurrent upload and profile update while this one
        // runs.
        b.btnSave.isEnabled = false
        b.progressBar.visibility = View.VISIBLE

        lifecycleScope.launch {
            try {
                // If the user signed out meanwhile, the coroutine ends silently, and the finally
                // block still restores the button and progress bar.
                val user = FirebaseHelper.auth.currentUser ?: return@launch
                val profileUpdates = UserProfileChangeRequest.Builder().setDisplayName(newName)

                // The photo is stored at profile_pics/<uid>.jpg, so user abc always writes
                // profile_pics/abc.jpg and each new upload replaces the previous one.
                selectedImageUri?.let { uri ->
                    val ref = FirebaseStorage.getInstance().reference.child("profile_pics/${user.uid}.jpg")
                    ref.putFile(uri).await()
                    // The download URL can only be requested after putFile has completed, which is
                    // why both calls are awaited in order.
                    val downloadUrl = ref.downloadUrl.await()
                    profileUpdates.setPhotoUri(downloadUrl)
                }

                // The name and optional photo go into a single profile update, applied only after
                // any upload has succeeded.
                user.updateProfile(profileUpdates.build()).await()

                // The name is also copied into the database under
                // Users/Teachers/<uid>/displayName. If this write fails after the Auth update
                // succeeded, the two copies differ.
                FirebaseHelper.db.child("Users").child("Teachers").child(user.uid)
                    .child("displayName").setValue(newName).await()

                Toast.makeText(this@SettingsActivity, "Profile updated successfully!", Toast.LENGTH_SHORT).show()
                // The activity finishes only after every awaited step has succeeded. Any exception
                // skips this and shows its message instead.
                finish()
            } catch (e: Exception) {
                // A cancelled scope means the activity is gone, not that the update failed
                if (e is CancellationException) throw e
                soundHelper.playError()
                Toast.makeText(this@SettingsActivity, "Update failed: ${e.message}", Toast.LENGTH_LONG).show()
            } finally {
                // Runs on success, failure and early return alike, so the button is never left
                // disabled.
                b.btnSave.isEnabled = true
                b.progressBar.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized check avoids an UninitializedPropertyAccessException if onCreate
        // stopped before soundHelper was assigned.
        if (::soundHelper.isInitialized) soundHelper.release()
    }
}
