/*
 * Starts the app the way a launcher would, under Robolectric. It then prints the started
 * activity's class name and the text of every shown, non-blank TextView once the main looper is
 * idle. The activity class is looked up by name from the package's launch intent, so no screen is
 * hard-wired here.
 */
package com.dorvoro.teacher

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start: `mvn test -Dtest=AppStart -Dstandin.seed=stubs/seed.json` runs the launcher activity. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        standin.StandIns.start()
        val app = RuntimeEnvironment.getApplication()
        // Both this `!!` and the one on `component` throw if the manifest declares no launcher
        // activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        TestWorld.idle()
        println("Started: ${activity.javaClass.name}")
        fun show(v: View) {
            // An unshown view ends the walk for its whole subtree, because `isShown` is false once
            // any ancestor is hidden.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) println("  ${v.text}")
            if (v is ViewGroup) for (i in 0 until v.childCount) show(v.getChildAt(i))
        }
        show(activity.window.decorView)
    }
}
