/*
 * Shows how heavy a chosen student's workload is across all teachers. Tapping Analyze reads this
 * teacher's class ids and counts the student's queue entries in each class. It writes that count
 * under this teacher's entry in StudentWorkload, then sums every teacher's stored activeCount to
 * pick a coloured level. Each step starts from the previous step's database callback. The binding
 * is cleared in onDestroyView, so the async UI updates check it first.
 */
package com.dorvoro.teacher.classdash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.dorvoro.teacher.R
import com.dorvoro.teacher.databinding.FragmentInsightsBinding
import com.dorvoro.teacher.utils.FirebaseHelper

class InsightsFragment : Fragment(), Refreshable {

    private var _binding: FragmentInsightsBinding? = null
    /**
     * This throws once onDestroyView has nulled the binding, so code reached from database
     * callbacks must check _binding first.
     */
    private val binding get() = _binding!!
    /**
     * This is set in onViewCreated, and the cast throws if the hosting activity is not a
     * ClassDashboardActivity.
     */
    private lateinit var dash: ClassDashboardActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentInsightsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dash = requireActivity() as ClassDashboardActivity

        // The spinner lists dash.rosterNames, and a selected name is later turned into a uid
        // through dash.studentMap.
        val spinAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, dash.rosterNames)
        spinAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.spinnerInsightStudent.adapter = spinAdapter

        binding.btnAnalyze.setOnClickListener {
            // With an empty roster there is no selected item, so the click does nothing.
            val studentName = binding.spinnerInsightStudent.selectedItem as? String ?: return@setOnClickListener
            analyzeStudent(studentName)
        }
    }

    override fun onRefresh() {
        // The host may call this while the view is gone, so it returns early then.
        if (_binding == null) return
        binding.tvWorkloadLevel.text = "Select a student to view their global workload."
        binding.tvWorkloadLevel.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        binding.tvWorkloadLevel.setTextColor(android.graphics.Color.GRAY)
        binding.tvAnalysisTitle.text = ""
    }

    private fun analyzeStudent(studentName: String) {
        // A name missing from studentMap ends the analysis quietly and leaves the label as it was.
        val studentUid = dash.studentMap[studentName] ?: return
        binding.tvWorkloadLevel.text = "Syncing and analyzing global data..."
        binding.tvWorkloadLevel.setTextColor(android.graphics.Color.BLACK)
        binding.tvAnalysisTitle.text = "Analysis for: $studentName"

        // Get MY class IDs
        FirebaseHelper.db.child("Users").child("Teachers").child(dash.teacherUid).child("classes")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snap: DataSnapshot) {
                    val myClassIds = snap.children.mapNotNull { it.getValue(String::class.java) }
                    // A teacher with no classes skips writing an own count and reads whatever
                    // totals are already stored.
                    if (myClassIds.isEmpty()) {
                        readGlobalWorkload(studentUid)
                        return
                    }

                    // This counts the per-class reads still outstanding, and only the last answer
                    // moves on; with 3 classes it goes 3, 2, 1, 0, and the write runs once at 0.
                    var pendingCount = myClassIds.size
                    var myTotalForStudent = 0

                    myClassIds.forEach { classId ->
                        FirebaseHelper.db.child("Queue").child(classId).child(studentUid)
                            .addListenerForSingleValueEvent(object : ValueEventListener {
                                override fun onDataChange(qSnap: DataSnapshot) {
                                    // Every child except "Stats" counts as one active task, so
                                    // children t1, t2 and Stats add 2.
                                    qSnap.children.forEach { if (it.key != "Stats") myTotalForStudent++ }

                                    // This decrement comes after counting, so the total written
                                    // includes this class.
                                    pendingCount--
                                    if (pendingCount == 0) {
                                        // Sync my numbers on the main path
                                        FirebaseHelper.db.child("StudentWorkload").child(studentUid)
                                            .child("byTeacher").child(dash.teacherUid)
                                            .child("activeCount").setValue(myTotalForStudent)
                                            .addOnCompleteListener { readGlobalWorkload(studentUid) }
                                    }
                                }
                                // A failed read still decrements so the chain finishes, but if it
                                // is the last to answer, the write is skipped and only stored
                                // totals are read.
                                override fun onCancelled(e: DatabaseError) { pendingCount--; if (pendingCount == 0) readGlobalWorkload(studentUid) }
                            })
                    }
                }
                // If the class list cannot be read, the code shows the stored global total without
                // syncing.
                override fun onCancelled(e: DatabaseError) { readGlobalWorkload(studentUid) }
            })
    }

    private fun readGlobalWorkload(studentUid: String) {
        FirebaseHelper.db.child("StudentWorkload").child(studentUid).child("byTeacher")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snap: DataSnapshot) {
                    var totalGlobalTasks = 0
                    snap.children.forEach { teacherNode ->
                        totalGlobalTasks += teacherNode.child("activeCount").getValue(Long::class.java)?.toInt() ?: 0
                    }
                    updateWorkloadUI(totalGlobalTasks)
                }
                override fun onCancelled(e: DatabaseError) {
                    // requireContext throws once the fragment is detached, hence the isAdded
                    // guard.
                    if (isAdded) Toast.makeText(requireContext(), "Insight Error: ${e.message}", Toast.LENGTH_LONG).show()
                }
            })
    }

    private fun updateWorkloadUI(totalTasks: Int) {
        // The view may be gone by the time the database answers
        if (_binding == null) return
        // Six or more tasks is HEAVY, 3 to 5 is MODERATE and 0 to 2 is LIGHT, so a total of 4
        // shows MODERATE on yellow.
        val (level, colorHex) = when {
            totalTasks >= 6 -> "HEAVY" to "#EA4335"
            totalTasks >= 3 -> "MODERATE" to "#FBBC05"
            else -> "LIGHT" to "#34A853"
        }
        binding.tvWorkloadLevel.text = "WORKLOAD: $level ($totalTasks Active Task in Database)"
        binding.tvWorkloadLevel.setBackgroundColor(android.graphics.Color.parseColor(colorHex))
        binding.tvWorkloadLevel.setTextColor(android.graphics.Color.WHITE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This drops view references so pending callbacks see null and skip UI updates.
        _binding = null
    }
}
