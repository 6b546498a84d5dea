/*
 * What the welcome, login and register screens share: the Google sign-in (a first-time teacher
 * gets the trial access and the profile, as on register), opening the dashboard with the back
 * stack cleared, and the check that the required fields are filled in.
 */
package com.dorvoro.teacher.auth

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.OAuthProvider
import com.dorvoro.teacher.dashboard.TeacherDashboardActivity
import com.dorvoro.teacher.data.TeacherProfile
import com.dorvoro.teacher.utils.FirebaseHelper
import com.dorvoro.teacher.utils.SoundHelper
import com.dorvoro.teacher.utils.UserAccessHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

fun signInWithGoogle(activity: AppCompatActivity, soundHelper: SoundHelper) {
    activity.lifecycleScope.launch {
        try {
            val user = FirebaseHelper.auth
                .startActivityForSignInWithProvider(activity, OAuthProvider.newBuilder("google.com").build())
                .await().user
            if (UserAccessHelper.fetchUserAccess(user.uid) == null) {
                createTeacher(user.uid, user.displayName ?: "", user.email ?: "")
            }
            openDashboard(activity)
        } catch (e: Exception) {
            soundHelper.playError()
            Toast.makeText(activity, "Google sign-in failed: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}

/** A new teacher: the 30-day trial access and the profile at Users/Teachers/{uid}. */
suspend fun createTeacher(uid: String, name: String, email: String) {
    UserAccessHelper.createDefaultTrialAccess(uid, email)
    FirebaseHelper.db.child("Users").child("Teachers").child(uid).setValue(TeacherProfile(name, email)).await()
}

fun openDashboard(activity: Activity) {
    activity.startActivity(Intent(activity, TeacherDashboardActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    activity.finish()
}

/** False, with an error on the first empty field and the error sound, unless all are filled. */
fun filledIn(soundHelper: SoundHelper, vararg fields: EditText): Boolean {
    val empty = fields.firstOrNull { it.text.isBlank() } ?: return true
    empty.error = "${empty.hint} is required"
    soundHelper.playError()
    return false
}
