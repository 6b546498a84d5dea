/*
 * Email and password log in. Only accounts whose email is verified get in: they are signed in to
 * Firebase Auth too and go on to the dashboard with the back stack cleared. Forgot password sends
 * a reset email to the address in the email field.
 */
package com.dorvoro.teacher.auth

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dorvoro.teacher.databinding.ActivityTeacherLoginBinding
import com.dorvoro.teacher.utils.AuthHelper
import com.dorvoro.teacher.utils.FirebaseHelper
import com.dorvoro.teacher.utils.SoundHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Two sign-ins run in order: AuthHelper.signIn checks the password and yields the idToken used for
 * the verification check, and only an account that passes is signed in to FirebaseHelper.auth as
 * well. The welcome screen skips to the dashboard whenever FirebaseHelper.auth has a current user,
 * so an unverified account never reaches that state from this screen.
 */
class TeacherLoginActivity : AppCompatActivity() {

    lateinit var b: ActivityTeacherLoginBinding
    lateinit var soundHelper: SoundHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityTeacherLoginBinding.inflate(layoutInflater)
        setContentView(b.root)

        soundHelper = SoundHelper(this)

        b.btnBack.setOnClickListener {
            soundHelper.playClick()
            finish()
        }

        b.btnLogin.setOnClickListener {
            soundHelper.playClick()
            login()
        }

        b.btnForgotPassword.setOnClickListener {
            soundHelper.playClick()
            // Only the email field has to be filled for a reset; filledIn marks it and plays the
            // error sound when it is blank.
            if (!filledIn(soundHelper, b.etEmail)) return@setOnClickListener
            val email = b.etEmail.text.toString().trim()
            lifecycleScope.launch {
                val sent = AuthHelper.sendPasswordReset(email)
                // sendPasswordReset reports success as a Boolean, and the error sound plays only
                // on false.
                if (!sent) soundHelper.playError()
                val message = if (sent) "Password reset email sent to $email." else "Could not send the reset email."
                Toast.makeText(this@TeacherLoginActivity, message, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun login() {
        // The email is trimmed, but the password is read exactly as typed, so leading or trailing
        // spaces count.
        if (!filledIn(soundHelper, b.etEmail, b.etPassword)) return
        val email = b.etEmail.text.toString().trim()
        val password = b.etPassword.text.toString()

        // The button stays disabled and the spinner shows until the finally block, so a second tap
        // cannot start a second sign-in while one is running.
        b.btnLogin.isEnabled = false
        b.progressBar.visibility = View.VISIBLE

        lifecycleScope.launch {
            try {
                val result = AuthHelper.signIn(email, password)
                when {
                    !result.success -> fail("Login failed: ${result.error}")
                    !AuthHelper.isEmailVerified(result.idToken) ->
                        fail("Please verify your email first: open the link we sent to $email.")
                    else -> {
                        // await throws if Firebase Auth refuses, and the catch below turns that
                        // into the same failure message.
                        FirebaseHelper.auth.signInWithEmailAndPassword(email, password).await()
                        openDashboard(this@TeacherLoginActivity)
                    }
                }
            } catch (e: Exception) {
                fail("Login failed: ${e.message}")
            } finally {
                b.btnLogin.isEnabled = true
                b.progressBar.visibility = View.GONE
            }
        }
    }

    private fun fail(message: String) {
        soundHelper.playError()
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard covers an onCreate that failed before soundHelper was assigned.
        if (::soundHelper.isInitialized) soundHelper.release()
    }
}
