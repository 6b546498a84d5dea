/*
 * Supplies the class dashboard's ViewPager2 with five fixed pages, creating a new fragment for
 * each position in tab order: new task, active tasks, live monitor, archive, insights.
 */
package com.dorvoro.teacher.classdash

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ClassDashPagerAdapter(activity: ClassDashboardActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return 5
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> NewTaskFragment()
            1 -> ActiveTasksFragment()
            2 -> LiveMonitorFragment()
            3 -> ArchiveFragment()
            4 -> InsightsFragment()
            else -> NewTaskFragment()
        }
    }
}
