/*
 * Inflates every generated view binding under the app theme, so a layout that uses an attribute or
 * style the theme lacks fails here. Binding classes are listed from the source folder on disk and
 * called by reflection, so the test must run from the module directory.
 */
package com.dorvoro.teacher

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    @Test
    fun everyBindingInflatesUnderTheAppTheme() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_DorvoRoTeacher)
        val inflater = LayoutInflater.from(context)
        val names = File("src/main/java/com/dorvoro/teacher/databinding").list()!!.map { it.removeSuffix(".java") }
        // A floor on the count keeps an empty or wrong folder from passing without checking
        // anything.
        assertTrue(names.size >= 28)
        for (name in names) {
            val type = Class.forName("com.dorvoro.teacher.databinding.$name")
            val inflate = type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            val binding = inflate.invoke(null, inflater, null, false) as ViewBinding
            assertTrue(name, binding.root != null)
        }
    }
}
