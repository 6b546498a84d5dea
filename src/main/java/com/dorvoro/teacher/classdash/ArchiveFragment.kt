/*
 * Shows the archived tasks of one class, keeping only the tasks that belong to the current
 * teacher. A refresh first reads the class's student list from Firebase, then reads each student's
 * history in parallel and counts the answers. When the last answer arrives it replaces
 * allArchiveRows and the spinner names in one step. applyFilter copies the rows that match the
 * chosen student into filteredRows, which the inner BaseAdapter reads directly. Row taps open
 * detail, attachment and skipped-step dialogs. CSV export writes allArchiveRows to the cache, but
 * only after an access check.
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
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.dorvoro.teacher.R
import com.dorvoro.teacher.data.TaskAttachment
import com.dorvoro.teacher.data.TaskRow
import com.dorvoro.teacher.data.TeacherTask
import com.dorvoro.teacher.databinding.DialogArchiveTaskDetailsBinding
import com.dorvoro.teacher.databinding.FragmentArchiveBinding
import com.dorvoro.teacher.databinding.ItemArchiveRowBinding
import com.dorvoro.teacher.utils.FirebaseHelper
import kotlinx.coroutines.launch

/**
 * onRefresh is the Refreshable override; the refresh button and onViewCreated also call it.
 */
class ArchiveFragment : Fragment(), Refreshable {

    /**
     * The view binding lives only between onCreateView and onDestroyView, so code that runs after
     * an async answer must check this for null instead of using binding, which throws when null.
     */
    private var _binding: FragmentArchiveBinding? = null
    private val binding get() = _binding!!
    /**
     * Set by casting the host activity, so hosting this fragment in any other activity throws
     * ClassCastException; supplies classId, teacherUid and teacherName for every query.
     */
    private lateinit var dash:        ClassDashboardActivity
    private lateinit var listAdapter: ArchiveAdapter
    /**
     * The full matched set from the last completed refresh; export reads this list, so it ignores
     * the spinner filter.
     */
    private val allArchiveRows      = ArrayList<TaskRow>()
    /**
     * The subset currently shown, rebuilt by applyFilter whenever the rows or the spinner
     * selection change.
     */
    private val filteredRows        = ArrayList<TaskRow>()
    /**
     * The spinner's backing list, changed in place followed by notifyDataSetChanged, so it must
     * stay the same instance the ArrayAdapter was built with.
     */
    private val studentNames        = ArrayList<String>()
    private lateinit var spinnerAdapter: ArrayAdapter<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentArchiveBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and spinner must exist before onRefresh, because the Firebase callbacks call
        // notifyDataSetChanged on both lateinit adapters.
        dash        = requireActivity() as ClassDashboardActivity
        listAdapter = ArchiveAdapter()
        binding.lvArchive.adapter = listAdapter

        setupFilterSpinner()

        binding.btnRefreshArchive.setOnClickListener { onRefresh() }
        binding.btnExportCsv.setOnClickListener { exportCsv() }
        onRefresh()
    }

    private fun setupFilterSpinner() {
        studentNames.clear()
        // "All Students" is a sentinel entry that applyFilter treats as "no filter".
        studentNames.add("All Students")
        spinnerAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, studentNames)
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.spinnerFilterArchiveStudent.adapter = spinnerAdapter

        // Every selection change, including a user pick, rebuilds filteredRows from allArchiveRows
        // without any network read.
        binding.spinnerFilterArchiveStudent.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                applyFilter()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun onRefresh() {
        // Skips the reload when the view is gone, because the callbacks touch the spinner and list
        // views.
        if (_binding == null) return
        refreshArchive()
    }

    private fun refreshArchive() {
        val db       = FirebaseHelper.db
        val classRef = db.child("Classes").child(dash.classId)

        classRef.child("students").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(studentsSnap: DataSnapshot) {
                val studentsMap = mutableMapOf<String, String>()
                studentsSnap.children.forEach { st ->
                    val uid         = st.key ?: return@forEach
                    // The name falls back from displayName to username to "Unknown"; this same
                    // string later groups rows in the filter.
                    val displayName = st.child("displayName").getValue(String::class.java)
                        ?: st.child("username").getValue(String::class.java)
                        ?: "Unknown"
                    studentsMap[uid] = displayName
                }

                // An empty class needs its own path: with zero students fetchHistoryForStudents
                // would start no reads, its counter would never reach zero, and stale rows would
                // stay on screen.
                if (studentsMap.isEmpty()) {
                    allArchiveRows.clear()
                    studentNames.clear()
                    studentNames.add("All Students")
                    spinnerAdapter.notifyDataSetChanged()
                    applyFilter()
                    return
                }

                fetchHistoryForStudents(studentsMap)
            }

            // On failure the previous rows stay in place; only a toast reports the error, and only
            // while the fragment is attached.
            override fun onCancelled(e: DatabaseError) {
                if (isAdded) Toast.makeText(requireContext(), "Archive DB: ${e.message}", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Starts one single-value read per student under History/classId/uid, and all of them append
     * to the shared newRows list. Firebase delivers these callbacks on the main thread, so the
     * shared counter and list are updated one callback at a time.
     */
    private fun fetchHistoryForStudents(students: Map<String, String>) {
        val db         = FirebaseHelper.db
        val historyRef = db.child("History").child(dash.classId)
        val newRows  = ArrayList<TaskRow>()
        // Every student goes into the spinner names, including students with no matching tasks.
        val namesForSpinner = mutableListOf("All Students").apply { addAll(students.values) }
        // Counts the reads still outstanding; with 3 students it goes 3, 2, 1, 0 and the callback
        // that reaches 0 finalizes.
        var remaining = students.size

        students.forEach { (uid, displayName) ->
            historyRef.child(uid)
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(historySnap: DataSnapshot) {
                        historySnap.children.forEach { taskSnap ->
                            val key      = taskSnap.key          ?: return@forEach
                            // Entries without a key, or whose parse throws, are skipped, so one
                            // bad record does not drop the whole student.
                            val task     = parseTask(taskSnap)  ?: return@forEach
                            
                            // Missing fields become empty strings, so a task without TeacherID can
                            // still match by name.
                            val taskTeacherId   = taskSnap.child("TeacherID").getValue(String::class.java) ?: ""
                            val taskTeacherName = taskSnap.child("TeacherName").getValue(String::class.java) ?: ""

                            // Match UID or Name
                            val matchesTeacher = taskTeacherId == dash.teacherUid || 
                                               taskTeacherName.equals(dash.teacherName.trim(), ignoreCase = true)

                            // A task counts as this teacher's when either the ID or the trimmed
                            // name matches (the name check ignores case).
                            if (matchesTeacher) {
                                newRows.add(TaskRow(uid, displayName, key, task))
                            }
                        }
                        remaining--
                        if (remaining == 0) finalizeArchiveData(newRows, namesForSpinner)
                    }
                    // A failed read still counts as answered, so the others finalize; that
                    // student's tasks are simply absent.
                    override fun onCancelled(e: DatabaseError) {
                        remaining--
                        if (remaining == 0) finalizeArchiveData(newRows, namesForSpinner)
                    }
                })
        }
    }

    /**
     * Runs once per refresh, after every history read has answered, and swaps the new data in all
     * at once.
     */
    private fun finalizeArchiveData(newRows: List<TaskRow>, names: List<String>) {
        allArchiveRows.clear()
        allArchiveRows.addAll(newRows)
        
        // Sort names, keeping "All Students" at top
        val distinctNames = names.distinct()
        // The sentinel sorts under the key "", which comes before every non-empty name; e.g. [All
        // Students, Zoe, Adam] becomes [All Students, Adam, Zoe]. The comparison is
        // case-sensitive, so "adam" would sort after "Zoe".
        val sorted = distinctNames.sortedBy { if (it == "All Students") "" else it }
        
        studentNames.clear()
        studentNames.addAll(sorted)
        spinnerAdapter.notifyDataSetChanged()

        applyFilter()
    }

    private fun applyFilter() {
        // History reads can answer after onDestroyView has cleared the binding
        if (_binding == null) return
        // A null selection (an empty spinner) is treated as the sentinel.
        val filter = binding.spinnerFilterArchiveStudent.selectedItem?.toString() ?: "All Students"
        filteredRows.clear()
        if (filter == "All Students") {
            filteredRows.addAll(allArchiveRows)
        } else {
            // Filtering is by display name, ignoring case, so every student sharing the chosen
            // name is shown.
            filteredRows.addAll(allArchiveRows.filter { it.studentDisplayName.equals(filter, ignoreCase = true) })
        }
        listAdapter.notifyDataSetChanged()
    }

    /**
     * TeacherTask.fromSnapshot may throw on malformed data; this turns that into null so callers
     * can skip the record.
     */
    private fun parseTask(snap: DataSnapshot): TeacherTask? = try { TeacherTask.fromSnapshot(snap) } catch (e: Exception) { null }

    private fun exportCsv() {
        // The empty check runs before the access lookup, so an empty archive never triggers a
        // network call.
        if (allArchiveRows.isEmpty()) {
            Toast.makeText(requireContext(), "No data to export.", Toast.LENGTH_SHORT).show()
            return
        }
        // Runs in lifecycleScope, so the coroutine is cancelled if the fragment's lifecycle ends
        // first.
        lifecycleScope.launch {
            val access = com.dorvoro.teacher.utils.UserAccessHelper.fetchUserAccess(dash.teacherUid)
            if (com.dorvoro.teacher.utils.UserAccessHelper.isPremiumOrTrial(access)) {
                performCsvExport()
            } else {
                showPremiumOnlyDialog()
            }
        }
    }

    private fun showPremiumOnlyDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle("Premium Feature")
            .setMessage("CSV Export is available for Premium users. Please contact support to upgrade.")
            .setPositiveButton("OK", null)
            .show()
    }

    /**
     * Writes the CSV and hands it to a share chooser; any exception here, including a FileProvider
     * authority the app has not declared, ends up in the toast in the catch block.
     */
    private fun performCsvExport() {
        try {
            val cachePath = java.io.File(requireContext().cacheDir, "exports")
            if (!cachePath.exists()) cachePath.mkdirs()
            // The millisecond timestamp makes each export a new file, so earlier exports are not
            // overwritten.
            val file = java.io.File(cachePath, "archive_export_${System.currentTimeMillis()}.csv")

            // use closes and flushes the writer before the URI is shared, so the receiving app
            // sees the complete file.
            java.io.BufferedWriter(
                java.io.OutputStreamWriter(
                    java.io.FileOutputStream(file),
                    Charsets.UTF_8
                ),
                8192
            ).use { writer ->
                // Header
                writer.write("Student,Task,Due Date,Finished At,Duration,Skipped Steps Count\n")
                // Rows
                allArchiveRows.forEach { row ->
                    val skipCount = row.task.skippedSteps.size
                    // A finishedAt of 0 or less means the task has no finish time, so the cell
                    // reads N/A.
                    val finishedAt = if (row.task.finishedAt > 0) {
                        FirebaseHelper.formatTimestamp(row.task.finishedAt)
                    } else "N/A"
                    // e.g. duration "15" is written as "15 mins", and a blank duration as N/A.
                    val duration = if (row.task.duration.isNotBlank()) "${row.task.duration} mins" else "N/A"
                    
                    // Simple CSV escape
                    val student = row.studentDisplayName.replace("\"", "\"\"")
                    // Doubling embedded quotes keeps the quoted cell intact: He said "hi" becomes
                    // He said ""hi"".
                    val taskName = row.task.taskName.replace("\"", "\"\"")
                    
                    // The skip count goes out unquoted so spreadsheets read it as a number.
                    writer.write("\"$student\",\"$taskName\",\"${row.task.dueDate}\",\"$finishedAt\",\"$duration\",$skipCount\n")
                }
            }

            val uri = androidx.core.content.FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                file
            )

            val shareIntent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
                type = "text/csv"
                putExtra(android.content.Intent.EXTRA_STREAM, uri)
                // The read grant lets the app chosen in the chooser open the content URI, which is
                // private to this app.
                addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Wrapping the intent in a chooser lets the user pick the target app each time.
            startActivity(android.content.Intent.createChooser(shareIntent, "Export Archive CSV"))
        } catch (e: Exception) {
            Toast.makeText(requireContext(), "Export failed: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    private fun showTaskDetailDialog(row: TaskRow) {
        val dialogBinding = DialogArchiveTaskDetailsBinding.inflate(layoutInflater)

        // Make the dialog occupy the full screen.
        val dialog = AlertDialog.Builder(
            requireContext(),
            android.R.style.Theme_Material_Light_NoActionBar_Fullscreen
        ).setView(dialogBinding.root).create()

        dialogBinding.tvTaskNameDetail.text  = "Name: ${row.task.taskName}"
        dialogBinding.tvStudentDetail.text   = "Student: ${row.studentDisplayName}"
        dialogBinding.tvDueDateDetail.text   = "Due Date: ${row.task.dueDate}"
        dialogBinding.tvFinishedAtDetail.text= "Finished At: ${FirebaseHelper.formatTimestamp(row.task.finishedAt)}"
        dialogBinding.tvDurationDetail.text  = "Duration: ${if (row.task.duration.isNotBlank()) "${row.task.duration} mins" else "-"}"
        dialogBinding.tvSkipsDetail.text     = "Steps Skipped: ${row.task.skippedSteps.size}"

        // Inflate proof attachments dynamically
        dialogBinding.llProofContainer.removeAllViews()
        // There are three proof cases, in priority order: the studentProof list, then the single
        // proofUrl/proofType pair, then the "no proof" message.
        if (row.task.studentProof.isNotEmpty()) {
            dialogBinding.tvNoProof.visibility = View.GONE
            dialogBinding.ivProofPreview.visibility = View.GONE
            dialogBinding.btnViewProof.visibility = View.GONE

            row.task.studentProof.forEachIndexed { index, proof ->
                val attBinding = com.dorvoro.teacher.databinding.ItemProofAttachmentBinding.inflate(
                    layoutInflater, dialogBinding.llProofContainer, false
                )
                attBinding.tvProofTitle.text = "Proof ${index + 1}"
                // Only a type starting with "image" gets a Glide thumbnail; Glide.with(this) ties
                // the load to this fragment's lifecycle.
                if (proof.type.startsWith("image")) {
                    attBinding.ivProofImage.visibility = View.VISIBLE
                    com.bumptech.glide.Glide.with(this).load(proof.url).into(attBinding.ivProofImage)
                } else {
                    attBinding.ivProofImage.visibility = View.GONE
                }
                // Opens the proof URL with ACTION_VIEW; startActivity throws
                // ActivityNotFoundException if no installed app handles it.
                attBinding.btnViewFullProof.setOnClickListener {
                    startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(proof.url)))
                }
                dialogBinding.llProofContainer.addView(attBinding.root)
            }
        } else if (row.task.proofUrl.isNotBlank()) {
            dialogBinding.tvNoProof.visibility = View.GONE
            dialogBinding.btnViewProof.visibility = View.VISIBLE
            
            if (row.task.proofType.startsWith("image")) {
                dialogBinding.ivProofPreview.visibility = View.VISIBLE
                com.bumptech.glide.Glide.with(this)
                    .load(row.task.proofUrl)
                    .into(dialogBinding.ivProofPreview)
            } else {
                dialogBinding.ivProofPreview.visibility = View.GONE
            }
            dialogBinding.btnViewProof.setOnClickListener {
                val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(row.task.proofUrl))
                startActivity(intent)
            }
        } else {
            dialogBinding.tvNoProof.visibility = View.VISIBLE
            dialogBinding.ivProofPreview.visibility = View.GONE
            dialogBinding.btnViewProof.visibility = View.GONE
        }

        // Steps
        val stepsStr = if (row.task.steps.isEmpty()) "No steps defined." else row.task.steps.mapIndexed { i, s -> "${i+1}. $s" }.joinToString("\n")
        dialogBinding.tvStepsList.text = stepsStr

        // Skipped Steps Details
        val skipsStr = if (row.task.skippedSteps.isEmpty()) "None" else row.task.skippedSteps.sorted().joinToString("\n") { "Step $it" }
        dialogBinding.tvSkippedDetailsList.text = skipsStr

        // Both close buttons dismiss the same dialog.
        dialogBinding.btnCloseDialog.setOnClickListener { dialog.dismiss() }
        dialogBinding.btnCloseDetail.setOnClickListener  { dialog.dismiss() }
        dialog.show()
    }

    private fun showAttachmentsDialog(attachments: List<TaskAttachment>) {
        // Blank titles show as "Attachment"; the index chosen in the dialog maps back to the same
        // position in attachments.
        val names = attachments.map { it.title.ifBlank { "Attachment" } }.toTypedArray()
        AlertDialog.Builder(requireContext())
            .setTitle("Task Attachments")
            .setItems(names) { _, which ->
                val url = attachments[which].url
                // A blank URL shows a toast instead of launching an intent with an empty Uri.
                if (url.isNotBlank()) {
                    val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
                    startActivity(intent)
                } else {
                    Toast.makeText(requireContext(), "URL not available", Toast.LENGTH_SHORT).show()
                }
            }
            .show()
    }

    private fun showSkippedStepsPopup(studentName: String, skippedSteps: List<Int>) {
        // Sorts the step numbers and joins them with commas, e.g. [4, 2] becomes "Step 2, Step 4".
        val steps = skippedSteps.sorted().joinToString(", ") { "Step $it" }
        AlertDialog.Builder(requireContext())
            .setTitle("Steps $studentName skipped")
            .setMessage(steps)
            .setPositiveButton("Close", null)
            .show()
    }

    /**
     * Dropping the binding lets async callbacks detect the destroyed view through the _binding
     * checks.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null }

    /**
     * Reads filteredRows directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    inner class ArchiveAdapter : BaseAdapter() {
        override fun getCount()         = filteredRows.size
        override fun getItem(pos: Int)  = filteredRows[pos]
        override fun getItemId(pos: Int) = pos.toLong()

        override fun getView(pos: Int, convertView: View?, parent: ViewGroup): View {
            // The row binding is cached in the root view's tag, so recycled views skip inflation
            // and findViewById.
            val binding = if (convertView == null) {
                ItemArchiveRowBinding.inflate(layoutInflater, parent, false)
                    .also { it.root.tag = it }
            } else {
                convertView.tag as ItemArchiveRowBinding
            }

            // Captures this position's row for the click listeners, which are reset on every bind.
            val row           = filteredRows[pos]
            val skipCount     = row.task.skippedSteps.size
            val finishedAtStr = FirebaseHelper.formatTimestamp(row.task.finishedAt)

            binding.tvStudentName.text = row.studentDisplayName
            binding.tvTaskName.text    = row.task.taskName
            binding.tvDueDate.text     = row.task.dueDate
            binding.tvFinishedAt.text  = finishedAtStr

            // Task name tap opens the full detail dialog
            binding.tvTaskName.setOnClickListener { showTaskDetailDialog(row) }

            // Attachment icon (clickable if task has attachments)
            if (row.task.attachments.isNotEmpty()) {
                binding.ivAttachment.visibility = View.VISIBLE
                // The listener is replaced on every bind, so a recycled view never opens another
                // row's attachments.
                binding.ivAttachment.setOnClickListener { showAttachmentsDialog(row.task.attachments) }
            } else {
                // Hiding the icon is needed because a recycled view may still show it from a row
                // that had attachments.
                binding.ivAttachment.visibility = View.GONE
            }

            // Proof icon always visible
            binding.ivProof.visibility = View.VISIBLE
            // The proof icon opens the same detail dialog as a tap on the task name.
            binding.ivProof.setOnClickListener { showTaskDetailDialog(row) }

            // Skip count clickable only when > 0
            if (skipCount == 0) {
                binding.tvSkips.text = "0"
                // Clearing the listener stops a recycled view from opening the skipped-steps popup
                // of a row that had skips.
                binding.tvSkips.setOnClickListener(null)
            } else {
                binding.tvSkips.text = skipCount.toString()
                binding.tvSkips.setOnClickListener { showSkippedStepsPopup(row.studentDisplayName, row.task.skippedSteps) }
            }

            return binding.root
        }
    }
}
