/*
 * The launcher screen. A teacher still signed in goes straight on to the dashboard. Otherwise five
 * onboarding pages show with one dot each and background music; Skip, or reaching the last page,
 * swaps the onboarding footer for the log in / register / Google footer.
 */
package com.dorvoro.teacher.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorvoro.teacher.R
import com.dorvoro.teacher.data.OnboardingItem
import com.dorvoro.teacher.databinding.ActivityTeacherWelcomeBinding
import com.dorvoro.teacher.databinding.ItemOnboardingBinding
import com.dorvoro.teacher.utils.FirebaseHelper
import com.dorvoro.teacher.utils.SoundHelper

class TeacherWelcomeActivity : AppCompatActivity() {

    lateinit var b: ActivityTeacherWelcomeBinding
    lateinit var soundHelper: SoundHelper

    /**
     * The number of entries sets the adapter's item count, the number of dots and the last index
     * that triggers the auth footer.
     */
    private val pages = listOf(
        OnboardingItem("Create your classes", "Set up a class in seconds and invite students with a code.", R.drawable.onboarding_create_class),
        OnboardingItem("Write tasks in steps", "Split any task into small steps and send it to chosen students.", R.drawable.onboarding_create_task),
        OnboardingItem("Watch progress live", "See each student's step progress as it happens.", R.drawable.onboarding_live_monitor),
        OnboardingItem("Know your students", "Check a student's workload across all their teachers.", R.drawable.onboarding_student_insights),
        OnboardingItem("Built for every mind", "Clear steps, sounds and calm screens help every learner.", R.drawable.onboarding_built_for_every_mind)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When a user is already signed in, this returns before b and soundHelper are assigned.
        // That is why onResume, onPause and onDestroy check isInitialized first.
        if (FirebaseHelper.auth.currentUser != null) {
            openDashboard(this)
            return
        }
        b = ActivityTeacherWelcomeBinding.inflate(layoutInflater)
        setContentView(b.root)

        soundHelper = SoundHelper(this)

        b.vpOnboarding.adapter = OnboardingAdapter()
        // The dot size is 10 dp converted to pixels. For example, at density 2.0 each dot is 20 px
        // wide with 10 px of margin on each side.
        val size = (10 * resources.displayMetrics.density).toInt()
        // One ImageView is added per page, in page order, so child i of indicatorLayout is the dot
        // for page i.
        repeat(pages.size) {
            b.indicatorLayout.addView(ImageView(this), LinearLayout.LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        b.vpOnboarding.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Every dot is reset on each selection, so exactly the dot at position gets the
                // active drawable.
                for (i in pages.indices) {
                    (b.indicatorLayout.getChildAt(i) as ImageView).setImageResource(
                        if (i == position) R.drawable.onboarding_dot_active else R.drawable.onboarding_dot_inactive)
                }
                // Reaching the last page shows the auth footer. Swiping back from there does not
                // bring the onboarding footer back.
                if (position == pages.lastIndex) showAuthFooter()
            }
        })

        b.btnNext.setOnClickListener {
            soundHelper.playClick()
            // Next only advances the pager; the footer swap comes from onPageSelected once the
            // last page is selected.
            b.vpOnboarding.currentItem = b.vpOnboarding.currentItem + 1
        }

        b.btnSkip.setOnClickListener {
            soundHelper.playClick()
            showAuthFooter()
        }

        b.btnLogin.setOnClickListener {
            soundHelper.playClick()
            startActivity(Intent(this, TeacherLoginActivity::class.java))
        }

        b.btnRegister.setOnClickListener {
            soundHelper.playClick()
            startActivity(Intent(this, TeacherRegisterActivity::class.java))
        }

        b.btnGoogleSignIn.setOnClickListener {
            soundHelper.playClick()
            signInWithGoogle(this, soundHelper)
        }
    }

    private fun showAuthFooter() {
        // The early return makes repeat calls harmless, for example Skip followed by reaching the
        // last page. The music stops and the welcome sound plays only on the first call.
        if (b.llAuthFooter.visibility == View.VISIBLE) return
        b.llOnboardingFooter.visibility = View.GONE
        b.llAuthFooter.visibility = View.VISIBLE
        // The onboarding music is stopped before the welcome sound starts, and onResume will not
        // restart the music because the onboarding footer is now gone.
        soundHelper.stopOnboarding()
        soundHelper.playWelcome()
    }

    override fun onResume() {
        super.onResume()
        // The music plays only while the onboarding pages show
        if (::b.isInitialized && b.llOnboardingFooter.visibility == View.VISIBLE) soundHelper.playOnboarding()
    }

    override fun onPause() {
        super.onPause()
        // Pausing always stops the music; onResume restarts it only while the onboarding footer is
        // visible.
        if (::soundHelper.isInitialized) soundHelper.stopOnboarding()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release runs only if onCreate reached the SoundHelper construction, which it skips for a
        // signed-in user.
        if (::soundHelper.isInitialized) soundHelper.release()
    }

    /**
     * As an inner class, the adapter reads the activity's pages list and layoutInflater directly.
     */
    private inner class OnboardingAdapter : RecyclerView.Adapter<OnboardingAdapter.Holder>() {

        inner class Holder(val item: ItemOnboardingBinding) : RecyclerView.ViewHolder(item.root)

        /**
         * The page is inflated with its parent for layout params but not attached, leaving
         * attachment to the RecyclerView inside ViewPager2.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemOnboardingBinding.inflate(layoutInflater, parent, false))

        override fun getItemCount() = pages.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val page = pages[position]
            holder.item.tvTitle.text = page.title
            holder.item.tvDescription.text = page.description
            // Each page shows the title, description and image of the entry at the same index in
            // pages.
            holder.item.ivOnboarding.setImageResource(page.imageResId)
        }
    }
}
