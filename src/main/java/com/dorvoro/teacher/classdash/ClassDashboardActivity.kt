/*
 * Hosts one class's dashboard. It reads class and teacher details from the launching intent and
 * loads the class roster once from Firebase. Only after that does it build the five-tab pager and
 * decide whether to show a banner ad, so the roster lookups are already filled when the tabs are
 * created. Switching tabs plays a menu sound and asks the newly shown fragment to refresh if it
 * implements Refreshable. The ad view and the sound player are released in onDestroy.
 */
package com.dorvoro.teacher.classdash

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.dorvoro.teacher.data.TeacherTask
import com.dorvoro.teacher.databinding.ActivityClassDashboardBinding
import com.dorvoro.teacher.utils.AdManager
import com.dorvoro.teacher.utils.FirebaseHelper
import com.dorvoro.teacher.utils.SoundHelper
import com.dorvoro.teacher.utils.UserAccessHelper
import kotlinx.coroutines.launch

class ClassDashboardActivity : AppCompatActivity() {

    lateinit var b: ActivityClassDashboardBinding
    lateinit var classId: String
    lateinit var className: String
    lateinit var teacherName: String
    lateinit var teacherUid: String
    /**
     * Maps each student's display name, made unique by fetchRoster, to that student's uid; uidMap
     * is the reverse lookup and rosterNames holds the same names sorted.
     */
    val studentMap = mutableMapOf<String, String>()
    val uidMap = mutableMapOf<String, String>()
    val rosterNames = mutableListOf<String>()
    
    private lateinit var soundHelper: SoundHelper
    private var adView: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityClassDashboardBinding.inflate(layoutInflater)
        setContentView(b.root)
        
        soundHelper = SoundHelper(this)

        // Missing extras fall back to empty strings, so every lateinit field is assigned before it
        // is read.
        classId = intent.getStringExtra("classId") ?: ""
        className = intent.getStringExtra("className") ?: ""
        teacherName = intent.getStringExtra("teacherName") ?: ""
        teacherUid = intent.getStringExtra("teacherUid") ?: ""

        b.tvClassHeader.text = "$className | Teacher $teacherName"
        b.tvHealthStatus.text = "Loading students..."
        
        // Initialize AdManager
        AdManager.initialize(this)

        // Tabs and the ad check wait for this callback, which runs on success and on cancellation
        // alike, so the dashboard always appears (showing "0 students" if loading failed).
        fetchRoster {
            b.tvHealthStatus.text = "${studentMap.size} students"
            setupTabs()
            checkAndShowBannerAd()
        }
    }
    
    // Updates the header status line with task counts
    fun updateHeaderStats(activeTasks: Int, activeStudents: Int, archivedTasks: Int) {
        // Task activity is shown only while activeTasks is above zero; otherwise the line falls
        // back to the roster size, e.g. 0 active tasks with 24 students gives "24 students".
        val statusText = if (activeTasks > 0) {
            "$activeTasks active tasks | $activeStudents students working"
        } else {
            "${studentMap.size} students"
        }
        b.tvHealthStatus.text = statusText
    }

    // A task is ours if it carries this teacher's uid or this teacher's name
    fun isMyTask(task: TeacherTask): Boolean {
        val tName = task.teacherName.trim()
        val tId = task.teacherID.trim()
        return tId == teacherUid || tName.equals(teacherName.trim(), ignoreCase = true)
    }
    
    private fun checkAndShowBannerAd() {
        // The access lookups run inside lifecycleScope, so this work is tied to the activity's
        // lifecycle.
        lifecycleScope.launch {
            val access = UserAccessHelper.fetchUserAccess(teacherUid)
            val usage = UserAccessHelper.getTeacherUsage(teacherUid)
            val isPremiumOrTrial = UserAccessHelper.isPremiumOrTrial(access, usage)
            
            // Only teachers who are neither premium nor on trial get a banner; for the others the
            // ad container is removed from the layout.
            if (!isPremiumOrTrial) {
                setupBannerAd()
            } else {
                b.adViewContainer.visibility = View.GONE
            }
        }
    }
    
    private fun setupBannerAd() {
        adView = AdManager.setupBannerAd(this, b.adViewContainer)
    }

    private fun fetchRoster(onDone: () -> Unit) {
        // Reads the students node once; each child's key is taken as the student's uid.
        FirebaseHelper.db.child("Classes").child(classId).child("students").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snap: DataSnapshot) {
                studentMap.clear()
                uidMap.clear()
                rosterNames.clear()
                for (c in snap.children) {
                    val uid = c.key ?: continue
                    // Prefers displayName, then username, then "Unknown".
                    val name = c.child("displayName").getValue(String::class.java)
                        ?: c.child("username").getValue(String::class.java)
                        ?: "Unknown"
                    var safe = name
                    var i = 1
                    // Adds a numeric suffix until the name is unused, e.g. three students named
                    // Ana become "Ana", "Ana (2)" and "Ana (3)", because i is raised to 2 before
                    // the first suffixed try.
                    while (studentMap.containsKey(safe)) { i++; safe = "$name ($i)" }
                    studentMap[safe] = uid
                    uidMap[uid] = safe
                    rosterNames.add(safe)
                }
                // Sorting happens after de-duplication, so suffixed names sort next to their base
                // name.
                rosterNames.sort()
                onDone()
            }
            // On cancellation the roster is left empty, but onDone still runs so setup is not
            // blocked.
            override fun onCancelled(e: DatabaseError) { onDone() }
        })
    }



    private fun setupTabs() {
        val adapter = ClassDashPagerAdapter(this)
        b.viewPager.adapter = adapter
        // With five pages, a limit of 5 keeps every fragment attached rather than recreating it on
        // swipe.
        b.viewPager.offscreenPageLimit = 5
        b.viewPager.isUserInputEnabled = true  // Enable swipe between tabs

        // The order must match the positions in ClassDashPagerAdapter.createFragment, since
        // titles[pos] is indexed by page position.
        val titles = listOf("➕ New Task", "📝 Active Tasks", "📡 Live Monitor", "📂 Archive", "🔍 Student Insights")
        TabLayoutMediator(b.tabLayout, b.viewPager) { tab, pos ->
            tab.text = titles[pos]
        }.attach()
        
        // Add tab selection listener for sound
        b.tabLayout.addOnTabSelectedListener(object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                soundHelper.playMenu()
            }
            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {}
            // Reselecting the current tab plays the same sound.
            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                soundHelper.playMenu()
            }
        })

        // Auto-refresh fragments when switching tabs
        b.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Posted so the lookup runs after the pager has finished handling the selection.
                b.viewPager.post {
                    // FragmentStateAdapter tags its fragments with "f" plus the item id, which by
                    // default is the position, so this finds the page just selected.
                    val fragment = supportFragmentManager.findFragmentByTag("f$position")
                    if (fragment is Refreshable) {
                        fragment.onRefresh()
                    }
                }
            }
        })
    }
    
    override fun onDestroy() {
        adView?.destroy()
        // The guard keeps onDestroy from throwing if soundHelper was never assigned.
        if (::soundHelper.isInitialized) {
            soundHelper.release()
        }
        super.onDestroy()
    }
}
