package com.dorvoro.teacher

import android.content.Intent
import android.os.Looper
import androidx.core.content.FileProvider
import com.dorvoro.teacher.classdash.ClassDashboardActivity
import com.dorvoro.teacher.utils.FirebaseHelper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Shared test set-up: the stand-ins, an empty database, a class with students, and waiting. */
object TestWorld {
    const val TEACHER = "teacher1"
    const val TEACHER_NAME = "Ms Lee"
    const val CLASS = "class1"
    val STUDENTS = linkedMapOf("s1" to "Ana", "s2" to "Ben")

    /** Starts the stand-ins, empties the database and signs out. */
    fun reset() {
        standin.StandIns.start()
        FirebaseHelper.auth.signOut()
        FirebaseHelper.db.setValue(null)
        // Each test gets a new app folder, while FileProvider keeps the first one's roots.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (work on other threads finishing), or fails. */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }

    fun put(path: String, value: Any?) { FirebaseHelper.db.child(path).setValue(value); idle() }

    fun read(path: String): Any? = FirebaseHelper.db.child(path).get().result.value

    /** A class of this teacher with [STUDENTS], listed in the teacher's profile. */
    fun seedClass() {
        put("Users/Teachers/$TEACHER", mapOf("displayName" to TEACHER_NAME, "email" to "lee@mail.example", "classes" to listOf(CLASS)))
        put("Classes/$CLASS", mapOf("className" to "Class A", "teacherUID" to TEACHER, "inviteCode" to "ABC123",
            "students" to STUDENTS.mapValues { mapOf("displayName" to it.value) }))
    }

    /** A premium access for the teacher: tests alone may write one. */
    fun makePremium() = put("UserAccess/$TEACHER", mapOf("plan" to "premium", "premiumExpiresAt" to System.currentTimeMillis() + 86400000L))

    fun openClassDashboard(): ActivityController<ClassDashboardActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ClassDashboardActivity::class.java)
            .putExtra("classId", CLASS).putExtra("className", "Class A")
            .putExtra("teacherName", TEACHER_NAME).putExtra("teacherUid", TEACHER)
        return Robolectric.buildActivity(ClassDashboardActivity::class.java, intent).setup().also { idle() }
    }
}
