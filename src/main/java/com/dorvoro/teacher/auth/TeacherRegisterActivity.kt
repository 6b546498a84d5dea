/*
 * Creates an email and password account: the 30-day trial access, the teacher's profile at
 * Users/Teachers/{uid} and a verification email. The address must be verified before logging in;
 * resend checks it first and opens the login screen once it is. Google sign-up works as on the
 * welcome screen.
 */
package com.dorvoro.teacher.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dorvoro.teacher.databinding.ActivityTeacherRegisterBinding
import com.dorvoro.teacher.utils.AuthHelper
import com.dorvoro.teacher.utils.SoundHelper
import kotlinx.coroutines.launch

/**
 * Holds no state of its own beyond the binding and sounds; every account detail comes from what is
 * typed in the fields at the moment a button is tapped.
 */
class TeacherRegisterActivity : AppCompatActivity() {

    lateinit var b: ActivityTeacherRegisterBinding
    lateinit var soundHelper: SoundHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityTeacherRegisterBinding.inflate(layoutInflater)
        setContentView(b.root)

        soundHelper = SoundHelper(this)

        b.btnBack.setOnClickListener {
            soundHelper.playClick()
            finish()
        }

        b.btnRegister.setOnClickListener {
            soundHelper.playClick()
            register()
        }

        b.btnResendEmail.setOnClickListener {
            soundHelper.playClick()
            resendVerification()
        }

        b.btnGoogleRegister.setOnClickListener {
            soundHelper.playClick()
            signInWithGoogle(this, soundHelper)
        }
    }

    private fun register() {
        // All three fields must be filled; filledIn stops at the first blank one.
        if (!filledIn(soundHelper, b.etDisplayName, b.etEmail, b.etPassword)) return
        val name = b.etDisplayName.text.toString().trim()
        val email = b.etEmail.text.toString().trim()

        b.btnRegister.isEnabled = false
        lifecycleScope.launch {
            try {
                // The password goes to AuthHelper untrimmed, unlike the name and email.
                val result = AuthHelper.register(email, b.etPassword.text.toString())
                if (!result.success) {
                    // result.error is shown as it comes back, with no prefix added.
                    fail(result.error)
                    return@launch
                }
                // The trial access and profile are written under result.localId before the
                // verification email is sent. If createTeacher throws, no email is sent and the
                // catch reports the failure.
                createTeacher(result.localId, name, email)
                sendVerification(result.idToken, email)
                // sendVerification reports its own failure instead of throwing, so the resend row
                // appears whenever the account and profile were created, even if the first email
                // did not go out.
                b.llResendVerification.visibility = View.VISIBLE
            } catch (e: Exception) {
                fail("Registration failed: ${e.message}")
            } finally {
                b.btnRegister.isEnabled = true
            }
        }
    }

    private fun resendVerification() {
        // Resending signs in again with the typed email and password to get a fresh idToken, so
        // both fields are required.
        if (!filledIn(soundHelper, b.etEmail, b.etPassword)) return
        val email = b.etEmail.text.toString().trim()
        lifecycleScope.launch {
            val result = AuthHelper.signIn(email, b.etPassword.text.toString())
            when {
                !result.success -> fail(result.error)
                AuthHelper.isEmailVerified(result.idToken) -> {
                    Toast.makeText(this@TeacherRegisterActivity, "Your email is verified. Please log in.", Toast.LENGTH_LONG).show()
                    // This screen is not finished here, so Back from the login screen returns to
                    // it.
                    startActivity(Intent(this@TeacherRegisterActivity, TeacherLoginActivity::class.java))
                }
                else -> sendVerification(result.idToken, email)
            }
        }
    }

    private suspend fun sendVerification(idToken: String, email: String) {
        // An error reply still arrives as a successful Result holding the error JSON
        val reply = AuthHelper.sendVerificationEmail(idToken).getOrNull()
        // A failed Result turns into null through getOrNull, so both a network failure and a reply
        // holding an "error" key end in fail.
        if (reply != null && !reply.has("error")) {
            Toast.makeText(this, "Verification email sent to $email. Verify it, then log in.", Toast.LENGTH_LONG).show()
        } else {
            fail("Could not send the verification email.")
        }
    }

    private fun fail(message: String) {
        soundHelper.playError()
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // soundHelper is released only if onCreate got as far as creating it.
        if (::soundHelper.isInitialized) soundHelper.release()
    }
}
