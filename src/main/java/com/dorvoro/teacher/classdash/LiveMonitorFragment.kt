/*
 * Keeps a listener on Queue/{classId} of the hosting ClassDashboardActivity. Each snapshot is
 * stored, then flattened into one row per student task that the activity's isMyTask accepts. The
 * rows are narrowed to the student chosen in the spinner and shown in a list. Besides classId and
 * isMyTask, the activity supplies rosterNames for the filter choices and uidMap for row names, so
 * dash must be set before the listener is added. The listener is added in onViewCreated and
 * removed in onDestroyView, and onRefresh can rebuild the rows from the stored snapshot without a
 * new read.
 */
package com.dorvoro.teacher.classdash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.dorvoro.teacher.R
import com.dorvoro.teacher.data.MonitorRow
import com.dorvoro.teacher.data.TeacherTask
import com.dorvoro.teacher.databinding.FragmentLiveMonitorBinding
import com.dorvoro.teacher.databinding.ItemMonitorRowBinding
import com.dorvoro.teacher.utils.FirebaseHelper

/**
 * Live view of every student's step progress on this teacher's tasks in the class queue.
 */
class LiveMonitorFragment : Fragment(), Refreshable {

    private var _binding: FragmentLiveMonitorBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var dash: ClassDashboardActivity
    private lateinit var listAdapter: MonitorAdapter

    /**
     * Index 0 is always "All Students" and the roster names follow, so spinner positions map
     * directly onto this list.
     */
    private val filterNames = mutableListOf<String>()
    private val allRows = mutableListOf<MonitorRow>()
    private val displayRows = mutableListOf<MonitorRow>()
    /**
     * This is the latest queue snapshot, kept so onRefresh can rebuild rows without reading the
     * database again.
     */
    private var lastQueue: DataSnapshot? = null

    private val queueListener = object : ValueEventListener {
        override fun onDataChange(snap: DataSnapshot) { lastQueue = snap; onRefresh() }
        // The isAdded check avoids requireContext throwing when the error arrives after the
        // fragment is detached.
        override fun onCancelled(e: DatabaseError) { if (isAdded) Toast.makeText(requireContext(), "DB: ${e.message}", Toast.LENGTH_LONG).show() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = FragmentLiveMonitorBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dash = requireActivity() as ClassDashboardActivity
        listAdapter = MonitorAdapter()
        binding.lvMonitor.adapter = listAdapter

        // The roster names are copied once, when the view is created. Later roster changes show in
        // the filter only after the view is created again.
        filterNames.clear(); filterNames.add("All Students"); filterNames.addAll(dash.rosterNames)
        val spinAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, filterNames)
        spinAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.spinnerFilterStudent.adapter = spinAdapter
        binding.spinnerFilterStudent.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) { applyFilter() }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        binding.btnClearFilter.setOnClickListener { binding.spinnerFilterStudent.setSelection(0) }

        // A ValueEventListener first delivers the current data, so the list fills without a
        // separate read.
        FirebaseHelper.db.child("Queue").child(dash.classId).addValueEventListener(queueListener)
    }

    override fun onRefresh() {
        // This returns when there is no view, since onRefresh can also be reached through the
        // Refreshable interface.
        if (_binding == null) return
        allRows.clear()
        lastQueue?.children?.forEach { studentSnap ->
            val uid = studentSnap.key ?: return@forEach
            // Each student's node holds task children plus a "Stats" child, which is skipped.
            studentSnap.children.filter { it.key != "Stats" }.forEach { taskSnap ->
                val task = TeacherTask.fromSnapshot(taskSnap)
                if (dash.isMyTask(task)) {
                    // The row key joins the student uid and task key, for example "u1/t7". A uid
                    // missing from dash.uidMap shows as "Unknown".
                    allRows.add(MonitorRow("$uid/${taskSnap.key}", dash.uidMap[uid] ?: "Unknown", task.taskName, task.dueDate, task.currentStep, task.steps.size, task.skippedSteps))
                }
            }
        }
        applyFilter()
    }

    private fun applyFilter() {
        if (_binding == null) return
        val pos = binding.spinnerFilterStudent.selectedItemPosition
        // Position 0 ("All Students") and -1 (nothing selected) both mean no filter.
        val selected = if (pos > 0) filterNames[pos] else null
        displayRows.clear()
        // Rows match on display name, so two students with the same name are shown together.
        displayRows.addAll(if (selected == null) allRows else allRows.filter { it.studentName == selected })
        // The label reads, for example, "All Students (12)", using the filtered count.
        binding.tvFilterLabel.text = "${selected ?: "All Students"} (${displayRows.size})"
        listAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The same Queue/{classId} reference is rebuilt here; the guard covers a view destroyed
        // before onViewCreated set dash.
        if (::dash.isInitialized) FirebaseHelper.db.child("Queue").child(dash.classId).removeEventListener(queueListener)
        _binding = null
    }

    inner class MonitorAdapter : BaseAdapter() {
        override fun getCount()           = displayRows.size
        override fun getItem(pos: Int)    = displayRows[pos]
        override fun getItemId(pos: Int)  = pos.toLong()

        override fun getView(pos: Int, convertView: View?, parent: ViewGroup): View {
            // The row binding is stored in the view's tag, so a recycled convertView reuses it
            // instead of inflating again.
            val rb = convertView?.tag as? ItemMonitorRowBinding ?: ItemMonitorRowBinding.inflate(layoutInflater, parent, false).also { it.root.tag = it }
            val row = displayRows[pos]
            rb.tvStudentName.text = row.studentName
            rb.tvTaskName.text = row.taskName
            rb.tvDueDate.text = row.dueDate
            // For example, "2/5" means currentStep 2 out of 5 steps.
            rb.tvStepCount.text = "${row.currentStep}/${row.totalSteps}"
            rb.progressBar.max = 100
            // progressPct comes from MonitorRow and is drawn against a maximum of 100.
            rb.progressBar.progress = row.progressPct
            // A dash shows when no steps were skipped; otherwise the numbers are listed with
            // commas.
            rb.tvSkipped.text = if (row.skippedSteps.isEmpty()) "—" else "Skipped: ${row.skippedSteps.joinToString(", ")}"
            return rb.root
        }
    }
}
