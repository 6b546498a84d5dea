/*
 * Shows the teacher's tasks for every student in a class, with per-task progress, and lets the
 * teacher filter by student, edit a task or delete it. onViewCreated sets up the student spinner
 * and calls onRefresh. refreshActiveTasks then reads the class's student list, and
 * fetchTasksForStudents reads each student's Queue and then History in Firebase Realtime Database.
 * When every student's reads have ended, finalizeData fills allTaskRows and taskProgressMap, and
 * applyFilter builds displayRows for TaskRowAdapter. The edit dialog, the file picker callback and
 * the upload share editingAttachments, pickingForStepIndex and currentEditDialogBinding.
 */
package com.dorvoro.teacher.classdash

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import com.dorvoro.teacher.R
import com.dorvoro.teacher.data.TaskAttachment
import com.dorvoro.teacher.data.TaskRow
import com.dorvoro.teacher.data.TeacherTask
import com.dorvoro.teacher.data.toMap
import com.dorvoro.teacher.databinding.DialogEditTaskBinding
import com.dorvoro.teacher.databinding.FragmentActiveTasksBinding
import com.dorvoro.teacher.databinding.ItemActiveTaskRowBinding
import com.dorvoro.teacher.databinding.ItemDraftAttachmentBinding
import com.dorvoro.teacher.databinding.ItemEditStepRowBinding
import com.dorvoro.teacher.utils.AdManager
import com.dorvoro.teacher.utils.FirebaseHelper
import com.dorvoro.teacher.utils.UserAccessHelper
import java.util.LinkedHashMap
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class ActiveTasksFragment : Fragment(), Refreshable {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws once it is null,
     * so late callbacks check _binding first.
     */
    private var _binding: FragmentActiveTasksBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated by casting the host activity; it supplies classId, uidMap,
     * teacherUid, isMyTask and updateHeaderStats.
     */
    private lateinit var dash: ClassDashboardActivity
    private lateinit var listAdapter: TaskRowAdapter
    private lateinit var spinnerAdapter: ArrayAdapter<String>

    /**
     * One row per student copy of a task found in Queue; displayRows is the filtered or grouped
     * view of it that the adapter draws.
     */
    private val allTaskRows = mutableListOf<TaskRow>()
    private val displayRows = mutableListOf<TaskRow>()
    /**
     * Maps a task id to a pair of (done, total), counted over Queue and History entries of all
     * students; finalizeData rebuilds it on each refresh.
     */
    private val taskProgressMap = LinkedHashMap<String, Pair<Int, Int>>()

    /**
     * Backing list of spinnerAdapter, changed in place and then announced with
     * notifyDataSetChanged; entry 0 is always the class-view label.
     */
    private val studentNames = mutableListOf<String>()
    /**
     * Working copy of the attachments for the open edit dialog; replaced each time showEditDialog
     * opens, and written to the database only on Save.
     */
    private var editingAttachments = mutableListOf<TaskAttachment>()
    /**
     * Set just before the file picker opens and read when its result arrives; -1 means the
     * attachment applies to the whole task, otherwise it is a 0-based step index.
     */
    private var pickingForStepIndex = -1
    /**
     * Binding of the most recently opened edit dialog; the attachment helpers draw into it and do
     * nothing while it is null.
     */
    private var currentEditDialogBinding: DialogEditTaskBinding? = null

    /**
     * Registered as a field initialiser, before the fragment starts, as the Activity Result API
     * requires; a cancelled pick or a result without a URI does nothing.
     */
    private val filePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            result.data?.data?.let { uri -> handleFileImport(uri, pickingForStepIndex) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = FragmentActiveTasksBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment is hosted by any other activity.
        dash = requireActivity() as ClassDashboardActivity
        listAdapter = TaskRowAdapter()
        binding.lvActiveTasks.adapter = listAdapter

        // Runs before onRefresh so that spinnerAdapter is initialised before refreshActiveTasks
        // notifies it.
        setupFilterSpinner()

        binding.btnRefresh.setOnClickListener { onRefresh() }
        // Position 0 is the class-view label, so this returns to the grouped class view through
        // onItemSelected and applyFilter.
        binding.btnClearFilter.setOnClickListener { binding.spinnerFilterStudent.setSelection(0) }

        onRefresh()
    }

    private fun setupFilterSpinner() {
        studentNames.clear()
        studentNames.add("All Tasks (Class View)")
        spinnerAdapter = ArrayAdapter(requireContext(), R.layout.spinner_item, studentNames)
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.spinnerFilterStudent.adapter = spinnerAdapter

        binding.spinnerFilterStudent.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) { applyFilter() }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun onRefresh() {
        // Refresh requests after the view is destroyed are ignored.
        if (_binding == null) return
        refreshActiveTasks()
    }

    /**
     * A snapshot that fails to parse is logged and skipped, so one bad entry does not stop the
     * loops that read Queue and History.
     */
    private fun parseTask(snap: DataSnapshot): TeacherTask? {
        return try {
            TeacherTask.fromSnapshot(snap)
        } catch (e: Exception) {
            Log.e("ActiveTaskDebug", "Failed to parse task: ${snap.key}", e)
            null
        }
    }

    private fun refreshActiveTasks() {
        binding.tvLoadedCount.text = "Loading..."
        // One-time read of the class's students node, whose child keys are the student uids.
        FirebaseHelper.db.child("Classes").child(dash.classId).child("students")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(studentsSnap: DataSnapshot) {
                    val studentUids = studentsSnap.children.mapNotNull { it.key }
                    val names = mutableListOf("All Tasks (Class View)")
                    // A uid missing from dash.uidMap gets no spinner entry, but its tasks are
                    // still fetched under the name "Unknown".
                    studentUids.forEach { uid -> dash.uidMap[uid]?.let { names.add(it) } }
                    // distinct merges students who share a display name into one spinner entry;
                    // filtering by that name then shows all of their rows.
                    studentNames.clear(); studentNames.addAll(names.distinct())
                    spinnerAdapter.notifyDataSetChanged()
                    // With no students, no read callback would ever run finalizeData, so the list
                    // is emptied and redrawn here instead.
                    if (studentUids.isEmpty()) { allTaskRows.clear(); taskProgressMap.clear(); applyFilter(); return }
                    fetchTasksForStudents(studentUids)
                }
                override fun onCancelled(e: DatabaseError) { if (isAdded) Toast.makeText(requireContext(), "DB: ${e.message}", Toast.LENGTH_LONG).show() }
            })
    }

    /**
     * The maps, the list and the counter are shared by all per-student callbacks; Firebase
     * delivers these on the main thread, so the increments do not race.
     */
    private fun fetchTasksForStudents(studentUids: List<String>) {
        val totalMap = mutableMapOf<String, Int>(); val doneMap = mutableMapOf<String, Int>()
        val activeTasks = mutableListOf<TaskRow>()
        // studentsProcessed counts students whose reads have ended, whether they succeeded or
        // failed. With 3 students, finalizeData runs in the callback that brings it to 3.
        var studentsProcessed = 0; val totalStudents = studentUids.size

        for (studentUid in studentUids) {
            val studentName = dash.uidMap[studentUid] ?: "Unknown"
            FirebaseHelper.db.child("Queue").child(dash.classId).child(studentUid).addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(queueSnap: DataSnapshot) {
                    for (taskSnap in queueSnap.children) {
                        // The Stats child of a queue is not a task.
                        if (taskSnap.key == "Stats") continue
                        val task = parseTask(taskSnap) ?: continue
                        // Only tasks that isMyTask accepts are listed or counted.
                        if (!dash.isMyTask(task)) continue
                        // A blank taskID falls back to the snapshot key, and then to an empty
                        // string if the key is null.
                        val taskId = task.taskID.ifBlank { taskSnap.key ?: "" }
                        activeTasks.add(TaskRow(studentUid, studentName, taskId, task))
                        totalMap[taskId] = (totalMap[taskId] ?: 0) + 1
                        // Submitted, WaitingForProof and Completed count as done. For example, 4
                        // queue copies with 1 Submitted, plus 2 History entries, give (3, 6).
                        if (task.status == "Submitted" || task.status == "WaitingForProof" || task.status == "Completed") doneMap[taskId] = (doneMap[taskId] ?: 0) + 1
                    }

                    // The History read starts inside the Queue callback, so each student
                    // increments studentsProcessed exactly once, after both reads.
                    FirebaseHelper.db.child("History").child(dash.classId).child(studentUid).addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(historySnap: DataSnapshot) {
                            // Every history entry counts as both assigned and done
                            for (hSnap in historySnap.children) {
                                val task = parseTask(hSnap) ?: continue
                                if (!dash.isMyTask(task)) continue
                                val taskId = task.taskID.ifBlank { hSnap.key ?: "" }
                                totalMap[taskId] = (totalMap[taskId] ?: 0) + 1; doneMap[taskId] = (doneMap[taskId] ?: 0) + 1
                            }
                            studentsProcessed++; if (studentsProcessed == totalStudents) finalizeData(activeTasks, totalMap, doneMap)
                        }
                        // A failed History read still counts the student, or finalizeData would
                        // never run; the Queue rows already added are kept.
                        override fun onCancelled(e: DatabaseError) { studentsProcessed++; if (studentsProcessed == totalStudents) finalizeData(activeTasks, totalMap, doneMap) }
                    })
                }
                // If the Queue read fails, that student's History is not read at all and the
                // student is counted as finished.
                override fun onCancelled(e: DatabaseError) { studentsProcessed++; if (studentsProcessed == totalStudents) finalizeData(activeTasks, totalMap, doneMap) }
            })
        }
    }

    fun finalizeData(activeTasks: List<TaskRow>, totalMap: Map<String, Int>, doneMap: Map<String, Int>) {
        taskProgressMap.clear()
        // Every id in totalMap gets an entry, with 0 done when doneMap lacks it; History-only ids
        // are included even though they have no row.
        totalMap.forEach { (tid, total) -> taskProgressMap[tid] = Pair(doneMap[tid] ?: 0, total) }
        allTaskRows.clear(); allTaskRows.addAll(activeTasks)
        // The header then gets the number of distinct task ids and distinct students among the
        // queue rows, and the History count. For example, a totalMap sum of 6 with 4 queue rows
        // gives 2.
        applyFilter()
        // totalMap counted every queue row and every History entry, so the rest past the queue rows is History
        dash.updateHeaderStats(activeTasks.map { it.taskId }.distinct().size, activeTasks.map { it.studentUid }.distinct().size, totalMap.values.sum() - activeTasks.size)
    }

    private fun applyFilter() {
        // The database reads can answer after onDestroyView has cleared the binding
        if (_binding == null) return
        // With no selection, for example on an empty adapter, the class view is assumed.
        val selected = binding.spinnerFilterStudent.selectedItem?.toString() ?: "All Tasks (Class View)"
        displayRows.clear()

        if (selected == "All Tasks (Class View)") {
            // In class view, the copies of a task across students collapse to one row per taskId.
            // A blank id gets a per-student key built from assignedAt, so unrelated blank-id rows
            // stay apart.
            val aggregated = allTaskRows.groupBy { row ->
                if (row.taskId.isNotBlank()) row.taskId else "individual_${row.studentUid}_${row.task.assignedAt}"
            }
            // The first row of each group stands for all of them, so its studentUid and name
            // belong to just one student, the one whose reads finished first.
            aggregated.forEach { (_, group) -> displayRows.add(group[0]) }
        } else {
            // The match is by display name, ignoring case, not by uid.
            displayRows.addAll(allTaskRows.filter { it.studentDisplayName.equals(selected, ignoreCase = true) })
        }
        listAdapter.notifyDataSetChanged()
        binding.tvLoadedCount.text = if (selected == "All Tasks (Class View)") "Showing ${displayRows.size} class assignments." else "Showing ${displayRows.size} tasks for $selected."
    }

    inner class TaskRowAdapter : BaseAdapter() {
        /**
         * The adapter reads displayRows directly, so every change to that list must be followed by
         * notifyDataSetChanged.
         */
        override fun getCount()           = displayRows.size
        override fun getItem(pos: Int)    = displayRows[pos]
        override fun getItemId(pos: Int)  = pos.toLong()

        override fun getView(pos: Int, convertView: View?, parent: ViewGroup): View {
            val rb: ItemActiveTaskRowBinding
            val view: View
            // View-holder pattern: a new view stores its binding in the tag, and a recycled view
            // reads it back.
            if (convertView == null) { rb = ItemActiveTaskRowBinding.inflate(layoutInflater, parent, false); view = rb.root; view.tag = rb }
            else { view = convertView; rb = convertView.tag as ItemActiveTaskRowBinding }
            val row = displayRows[pos]

            rb.tvTaskName.text = row.task.taskName
            rb.tvAssignedAt.text = FirebaseHelper.formatTimestamp(row.task.assignedAt)
            rb.tvDueDate.text = row.task.dueDate

            // A task id missing from taskProgressMap shows as 0/1 rather than setting the progress
            // bar's max to 0.
            val (finished, total) = taskProgressMap[row.taskId] ?: Pair(0, 1)
            rb.progressClass.max = total
            rb.progressClass.progress = finished
            rb.tvProgressText.text = "$finished/$total Done"

            // The listeners are set again on every bind so that a recycled view acts on its
            // current row.
            rb.btnEdit.setOnClickListener { showEditDialog(row) }
            rb.btnDelete.setOnClickListener { deleteTask(row) }
            return view
        }
    }

    private fun showEditDialog(row: TaskRow) {
        val dialogBinding = DialogEditTaskBinding.inflate(layoutInflater); currentEditDialogBinding = dialogBinding
        // toMutableList makes a new list, so adding or removing attachments in the dialog leaves
        // row.task.attachments unchanged.
        editingAttachments = row.task.attachments.toMutableList()
        val dialog = AlertDialog.Builder(requireContext(), android.R.style.Theme_Material_Light_NoActionBar_Fullscreen).setView(dialogBinding.root).create()

        dialogBinding.tvStudentName.text = "Student: ${row.studentDisplayName}"
        dialogBinding.etTaskName.setText(row.task.taskName)
        dialogBinding.etDueDate.setText(row.task.dueDate)

        // Opens the date picker on the date already in the field when it splits into three numeric
        // parts as day/month/year. For example, 7/11/year sets MONTH to 10 because Calendar months
        // start at 0; otherwise the picker opens on today.
        dialogBinding.etDueDate.setOnClickListener {
            val cal = java.util.Calendar.getInstance()
            val currentText = dialogBinding.etDueDate.text.toString()
            val parts = currentText.split("/")
            if (parts.size == 3) {
                try {
                    cal.set(java.util.Calendar.DAY_OF_MONTH, parts[0].toInt())
                    cal.set(java.util.Calendar.MONTH, parts[1].toInt() - 1)
                    cal.set(java.util.Calendar.YEAR, parts[2].toInt())
                } catch (e: Exception) {}
            }
            android.app.DatePickerDialog(requireContext(), { _, y, m, d ->
                val date = String.format("%02d/%02d/%04d", d, m + 1, y)
                dialogBinding.etDueDate.setText(date)
            }, cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH), cal.get(java.util.Calendar.DAY_OF_MONTH)).show()
        }

        row.task.steps.forEach { step -> addStepRow(dialogBinding, step) }
        dialogBinding.btnAddStep.setOnClickListener { addStepRow(dialogBinding) }

        dialogBinding.btnAddAttachment.setOnClickListener { checkEditAttachmentPermissions() }
        refreshEditingAttachmentsUI()

        dialogBinding.btnClose.setOnClickListener { dialog.dismiss() }
        dialogBinding.btnSaveChanges.setOnClickListener {
            val newName = dialogBinding.etTaskName.text.toString().trim()
            val newDate = dialogBinding.etDueDate.text.toString().trim()
            val newSteps = mutableListOf<String>()
            // Steps are read in the order their rows appear in llSteps, and blank rows are
            // dropped.
            for (i in 0 until dialogBinding.llSteps.childCount) {
                val view = dialogBinding.llSteps.getChildAt(i)
                val et = view.findViewById<EditText>(R.id.etStep)
                val txt = et.text.toString().trim()
                if (txt.isNotEmpty()) newSteps.add(txt)
            }
            // A name and at least one non-blank step are required; the due date may be left empty.
            if (newName.isNotEmpty() && newSteps.isNotEmpty()) {
                // In class view the row stands for every student's copy of the task, as in deleteTask
                val targets = if (binding.spinnerFilterStudent.selectedItem?.toString() == "All Tasks (Class View)") allTaskRows.filter { it.taskId == row.taskId } else listOf(row)
                // The same map goes to every target. updateChildren overwrites only these keys, so
                // the other fields of each queue entry stay as they were.
                val updates = mapOf<String, Any>("TaskName" to newName, "DueDate" to newDate, "Steps" to newSteps, "Attachments" to editingAttachments.map { it.toMap() }, "LastUpdate" to System.currentTimeMillis())
                targets.forEach { r ->
                    Log.d("ActiveTaskDebug", "Updating Queue/${dash.classId}/${r.studentUid}/${r.taskId}")
                    // Only the first target's success shows a toast, so a class-wide edit does not
                    // toast once per student; isAdded guards against a detached fragment.
                    FirebaseHelper.db.child("Queue").child(dash.classId).child(r.studentUid).child(r.taskId).updateChildren(updates).addOnSuccessListener { if (isAdded && r === targets[0]) Toast.makeText(requireContext(), "Task updated.", Toast.LENGTH_SHORT).show() }
                }
                // The refresh starts without waiting for the writes to finish.
                dialog.dismiss(); onRefresh()
            } else Toast.makeText(requireContext(), "Name and Steps cannot be empty.", Toast.LENGTH_SHORT).show()
        }
        dialog.show()
    }

    private fun addStepRow(dialogBinding: DialogEditTaskBinding, text: String = "") {
        val stepBinding = ItemEditStepRowBinding.inflate(layoutInflater, dialogBinding.llSteps, false)
        stepBinding.etStep.setText(text)

        stepBinding.btnAttachToStep.setOnClickListener {
            var realIdx = -1
            // The step index is looked up when the button is clicked, not when the row is created,
            // because deleting rows shifts the positions of the rows after them.
            for (i in 0 until dialogBinding.llSteps.childCount) { if (dialogBinding.llSteps.getChildAt(i) == stepBinding.root) { realIdx = i; break } }
            if (realIdx >= 0) checkEditAttachmentPermissions(realIdx)
        }

        stepBinding.btnDeleteStep.setOnClickListener { dialogBinding.llSteps.removeView(stepBinding.root) }
        dialogBinding.llSteps.addView(stepBinding.root)
    }

    /**
     * The default of -1 comes from the dialog's general attachment button and leads to the scope
     * dialog; an explicit index goes straight to the picker for that step.
     */
    private fun checkEditAttachmentPermissions(targetStepIndex: Int = -1) {
        lifecycleScope.launch {
            // Runs on lifecycleScope because fetchUserAccess is awaited before the limit is
            // checked.
            val access = UserAccessHelper.fetchUserAccess(dash.teacherUid); val isPremium = UserAccessHelper.isPremiumOrTrial(access)
            val proceed = {
                if (targetStepIndex == -1) showAttachmentScopeDialog() else { pickingForStepIndex = targetStepIndex; openFilePicker() }
            }
            // A user who is neither premium nor on trial can add the first attachment freely. Any
            // later one needs the rewarded ad, whose callback runs proceed; cancelling adds
            // nothing.
            if (!isPremium && editingAttachments.size >= 1) {
                AlertDialog.Builder(requireContext()).setTitle("Attachment Limit").setMessage("You can add 1 attachment for free. Watch a short video to add another one?")
                    .setPositiveButton("Watch Ad") { _, _ -> AdManager.showRewardedAd(requireActivity()) { proceed() } }.setNegativeButton("Cancel", null).show()
            } else proceed()
        }
    }

    /**
     * Option 0 is the whole task and option i maps to step index i - 1; for example, choosing
     * "Step 2" (which = 2) sets index 1.
     */
    private fun showAttachmentScopeDialog() {
        val steps = getEditDialogStepTexts(); val options = mutableListOf<CharSequence>("Whole Task")
        // Labels show the first 20 characters of the step, and the ellipsis is appended even to
        // shorter text.
        steps.forEachIndexed { i, text -> options.add("Step ${i + 1}: ${text.take(20)}...") }
        AlertDialog.Builder(requireContext()).setTitle("Attach to where?").setItems(options.toTypedArray()) { _, which -> pickingForStepIndex = if (which == 0) -1 else which - 1; openFilePicker() }.show()
    }

    private fun getEditDialogStepTexts(): List<String> {
        // Returns an empty list when no edit dialog has been opened, and skips blank step rows in
        // the same way Save does.
        val steps = mutableListOf<String>(); val container = currentEditDialogBinding?.llSteps ?: return steps
        for (i in 0 until container.childCount) { val view = container.getChildAt(i); val et = view.findViewById<EditText>(R.id.etStep); if (et != null) { val text = et.text.toString().trim(); if (text.isNotEmpty()) steps.add(text) } }
        return steps
    }

    private fun openFilePicker() {
        // Lets the user pick any openable document of any MIME type.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply { addCategory(Intent.CATEGORY_OPENABLE); type = "*/*" }; filePickerLauncher.launch(intent)
    }

    private fun handleFileImport(uri: Uri, stepIndex: Int) {
        lifecycleScope.launch {
            try {
                // A null MIME type falls back to application/octet-stream, and only image/ types
                // are tagged as image.
                val fileName = getFileName(uri); val mimeType = requireContext().contentResolver.getType(uri) ?: "application/octet-stream"; val type = if (mimeType.startsWith("image/")) "image" else "document"
                Toast.makeText(requireContext(), "Uploading...", Toast.LENGTH_SHORT).show()
                // The random UUID prefix keeps two uploads with the same file name from
                // overwriting each other in Storage.
                val storagePath = "attachments/${UUID.randomUUID()}_$fileName"; val ref = FirebaseStorage.getInstance().reference.child(storagePath)
                // Both awaits suspend until the upload and the URL lookup finish; if either fails,
                // the catch below shows the error and nothing is added.
                ref.putFile(uri).await(); val downloadUrl = ref.downloadUrl.await().toString()
                // The new attachment is kept only in editingAttachments; it reaches the database
                // when Save writes the Attachments list.
                editingAttachments.add(TaskAttachment(type, downloadUrl, fileName, fileName, mimeType, storagePath, stepIndex, System.currentTimeMillis()))
                refreshEditingAttachmentsUI()
            } catch (e: Exception) { if (isAdded) Toast.makeText(requireContext(), "Upload failed: ${e.message}", Toast.LENGTH_LONG).show() }
        }
    }

    private fun refreshEditingAttachmentsUI() {
        // Every attachment row is rebuilt from editingAttachments on each call.
        val container = currentEditDialogBinding?.llAttachments ?: return; container.removeAllViews()
        editingAttachments.forEach { attach ->
            val attachBinding = ItemDraftAttachmentBinding.inflate(layoutInflater, container, false)
            // stepIndex -1 shows as "Whole Task", and other values are shown 1-based; for example,
            // 0 shows as "Step 1".
            attachBinding.tvAttachTitle.text = attach.fileName; val scope = if (attach.stepIndex == -1) "Whole Task" else "Step ${attach.stepIndex + 1}"
            attachBinding.tvAttachMeta.text = "Drive • $scope"; if (attach.type == "image") attachBinding.ivAttachType.setImageResource(android.R.drawable.ic_menu_gallery)
            attachBinding.btnOpenAttach.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(attach.url))) }
            // Removal changes only editingAttachments and then redraws the list.
            attachBinding.btnRemoveAttach.setOnClickListener { editingAttachments.remove(attach); refreshEditingAttachmentsUI() }
            container.addView(attachBinding.root)
        }
    }

    /**
     * Returns "file" when the query gives no cursor or no first row.
     */
    private fun getFileName(uri: Uri): String { var result = "file"; requireContext().contentResolver.query(uri, null, null, null, null)?.use { if (it.moveToFirst()) result = it.getString(it.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)) }; return result }

    private fun deleteTask(row: TaskRow) {
        // The scope of the delete follows the spinner selection at the moment the button is
        // pressed.
        val selectedFilter = binding.spinnerFilterStudent.selectedItem?.toString() ?: ""
        val message = if (selectedFilter == "All Tasks (Class View)") "Delete this assignment for the ENTIRE class?" else "Delete this task?"

        AlertDialog.Builder(requireContext()).setMessage(message)
            .setPositiveButton("Delete") { _, _ ->
                if (selectedFilter == "All Tasks (Class View)") {
                    // In class view, every student's queue copy with this task id is removed,
                    // which matches the grouping in applyFilter.
                    val sameTasks = allTaskRows.filter { it.taskId == row.taskId }
                    sameTasks.forEach { r ->
                        FirebaseHelper.db.child("Queue").child(dash.classId).child(r.studentUid).child(r.taskId).removeValue()
                    }
                } else {
                    FirebaseHelper.db.child("Queue").child(dash.classId).child(row.studentUid).child(row.taskId).removeValue()
                }
                // The refresh is started without waiting for the removals to finish.
                onRefresh()
            }
            .setNegativeButton("Cancel", null).show()
    }

    /**
     * Clears the binding so that callbacks arriving after this point find _binding null.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null }
}
