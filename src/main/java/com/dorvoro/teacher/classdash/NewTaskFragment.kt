/*
 * Builds and posts a new class task. The teacher enters a name, instructions, a due date and
 * target students, turns the instructions into editable step rows, attaches files or links, and
 * the task is then written once per selected student. Step rows exist only as views in
 * llStepsContainer, and getStepTexts reads them back when needed. Attachments collect in
 * draftAttachments and point at a step position, or at -1 for the whole task, until postTask or
 * clearUI empties them. isUploading, set through setUploadingState, blocks most clicks while an
 * upload or AI call runs. For accounts that are not premium or trial, UserAccessHelper checks
 * require a rewarded ad for every attachment after the first and every post after the first of the
 * day.
 */
package com.dorvoro.teacher.classdash

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.firebase.storage.FirebaseStorage
import com.dorvoro.teacher.R
import com.dorvoro.teacher.data.TaskAttachment
import com.dorvoro.teacher.data.TeacherTask
import com.dorvoro.teacher.data.toMap
import com.dorvoro.teacher.databinding.DialogAttachLinkBinding
import com.dorvoro.teacher.databinding.DialogSelectStepsBinding
import com.dorvoro.teacher.databinding.FragmentNewTaskBinding
import com.dorvoro.teacher.databinding.ItemDraftAttachmentBinding
import com.dorvoro.teacher.databinding.ItemEditStepRowBinding
import com.dorvoro.teacher.databinding.ItemStepSelectionRowBinding
import com.dorvoro.teacher.utils.AdManager
import com.dorvoro.teacher.utils.FirebaseHelper
import com.dorvoro.teacher.utils.SoundHelper
import com.dorvoro.teacher.utils.UserAccessHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

/**
 * Fragment hosted by ClassDashboardActivity, from which it reads the student map, teacher uid,
 * class id and teacher name.
 */
class NewTaskFragment : Fragment() {

    private var _binding: FragmentNewTaskBinding? = null
    /**
     * Non-null view only between onCreateView and onDestroyView; touching it outside that window
     * throws.
     */
    private val binding get() = _binding!!
    private lateinit var dash: ClassDashboardActivity
    private lateinit var soundHelper: SoundHelper

    /**
     * True while a file upload or AI split is running; click handlers return early when it is set.
     */
    private var isUploading = false
    /**
     * Due date as dd/MM/yyyy, starting as today from FirebaseHelper and stored as
     * dueDate on post.
     */
    private var selectedDate = ""
    /**
     * Attachments staged for the task being built; each upload adds one entry per chosen step
     * index, all sharing one URL.
     */
    private val draftAttachments = mutableListOf<TaskAttachment>()
    /**
     * Step indices the next picked file will be attached to, where -1 means the whole task; filled
     * right before openFilePicker and read by the picker callback.
     */
    private var pickingForFileStepIndices: MutableSet<Int> = mutableSetOf()
    /**
     * Uids of the chosen students; postTask writes one copy of the task for each.
     */
    private val selectedUids = mutableListOf<String>()
    private val MAX_ATTACHMENTS = 15

    /**
     * Registered as a field initializer because the activity result API must be registered before
     * the fragment is started.
     */
    private val filePickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A cancelled picker or a result with no Uri does nothing.
            result.data?.data?.let { uri -> handleFileImport(uri, pickingForFileStepIndices) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNewTaskBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dash = requireActivity() as ClassDashboardActivity
        soundHelper = SoundHelper(requireContext())
        selectedDate = FirebaseHelper.todayString()
        updateAttachmentCountUI()
        
        binding.tvStudentsLoaded.text = "Students loaded: ${dash.studentMap.size}"
        binding.tvSelectedStudents.setOnClickListener { if (!isUploading) { soundHelper.playClick(); showStudentSelector() } }
        binding.tvDueDate.text = selectedDate
        binding.btnPickDate.setOnClickListener {
            if (isUploading) return@setOnClickListener
            soundHelper.playClick()
            val cal = Calendar.getInstance()
            // DatePickerDialog months are zero-based, so m + 1 is formatted: March arrives as 2
            // and is written as 03, giving day/month/year with zero padding.
            DatePickerDialog(requireContext(), { _, y, m, d ->
                selectedDate = String.format("%02d/%02d/%04d", d, m + 1, y)
                binding.tvDueDate.text = selectedDate
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
        }

        binding.btnBasicSmartSplit.setOnClickListener { if (!isUploading) { soundHelper.playClick(); smartSplit() } }
        binding.btnAISmartSplit.setOnClickListener { if (!isUploading) { soundHelper.playClick(); aiSmartSplit() } }
        
        binding.btnSmartSplitsInfo.setOnClickListener { 
            soundHelper.playClick(); showSmartSplitsInfo() 
        }

        binding.btnAddStep.setOnClickListener { 
            if (isUploading) return@setOnClickListener
            soundHelper.playClick(); val text = binding.etNewStep.text.toString().trim()
            if (text.isNotEmpty()) { addStepEntry(text); binding.etNewStep.text.clear() } else soundHelper.playError()
        }
        // removeAllViews also detaches the "no steps" placeholder, so it is added back and shown.
        binding.btnClearSteps.setOnClickListener { if (!isUploading) { soundHelper.playClick(); binding.llStepsContainer.removeAllViews(); binding.llStepsContainer.addView(binding.tvNoSteps); binding.tvNoSteps.visibility = View.VISIBLE } }
        
        binding.btnDrive.setOnClickListener {
            if (isUploading) return@setOnClickListener
            soundHelper.playClick()
            // Attachments are tied to steps, so both attachment buttons refuse to start until at
            // least one non-blank step row exists.
            if (getStepTexts().isEmpty()) { soundHelper.playError(); showStepsRequiredError() } else startAttachmentFlow(isLink = false, stepIndex = -1)
        }
        binding.btnLink.setOnClickListener {
            if (isUploading) return@setOnClickListener
            soundHelper.playClick()
            if (getStepTexts().isEmpty()) { soundHelper.playError(); showStepsRequiredError() } else startAttachmentFlow(isLink = true, stepIndex = -1)
        }

        // The posting limit is checked before postTask runs.
        binding.btnCreateTask.setOnClickListener { if (!isUploading) { soundHelper.playClick(); checkPostingPermissions() } }
    }

    private fun showSmartSplitsInfo() {
        val message = Html.fromHtml("""
            <p><b>Example instruction:</b><br/>
            “Open your textbook to page 112. Complete exercises 1.1 to 1.8.”</p>
            
            <p><b>Example Smart Split result:</b><br/>
            1. Open the textbook.<br/>
            2. Go to page 112.<br/>
            3. Complete exercise 1.1.<br/>
            4. Complete exercise 1.2.<br/>
            5. Complete exercise 1.3.<br/>
            6. Complete exercise 1.4.<br/>
            7. Complete exercise 1.5.<br/>
            8. Complete exercise 1.6.<br/>
            9. Complete exercise 1.7.<br/>
            10. Complete exercise 1.8.</p>
            
            <p>Smart Split automatically handles complex ranges and keywords like 'page' or 'exercise' to create a clear roadmap for your students.</p>
        """.trimIndent(), Html.FROM_HTML_MODE_COMPACT)

        AlertDialog.Builder(requireContext())
            .setTitle("About Smart Split")
            .setMessage(message)
            .setPositiveButton("Got it", null)
            .show()
    }

    /**
     * Checks the hard cap of MAX_ATTACHMENTS first, then fetches the account state asynchronously.
     * Premium or trial accounts, or a draft with no attachments yet, go straight on; any other
     * case must first watch an ad.
     */
    private fun startAttachmentFlow(isLink: Boolean, stepIndex: Int) {
        if (draftAttachments.size >= MAX_ATTACHMENTS) {
            AlertDialog.Builder(requireContext()).setTitle("Limit Reached").setMessage("Maximum 15 attachments allowed per task.").setPositiveButton("OK", null).show()
            return
        }
        lifecycleScope.launch {
            val access = UserAccessHelper.fetchUserAccess(dash.teacherUid)
            val usage = UserAccessHelper.getTeacherUsage(dash.teacherUid)
            val isUnlimited = UserAccessHelper.isPremiumOrTrial(access, usage)
            // With a free account, the first attachment is free and every later one is gated by
            // the ad dialog.
            if (isUnlimited || draftAttachments.size == 0) {
                proceedWithAttachment(isLink, stepIndex)
            } else {
                showAdDialog(isLink, stepIndex)
            }
        }
    }

    private fun showAdDialog(isLink: Boolean, stepIndex: Int) {
        AlertDialog.Builder(requireContext())
            .setTitle("Attachment Limit")
            .setMessage("Free users can add 1 attachment for free. Watch a short video to add another one?")
            .setPositiveButton("Watch Ad") { _, _ ->
                if (AdManager.isAdReady()) {
                    // proceedWithAttachment runs only from the reward callback; when no ad is
                    // loaded the user just gets a toast and must tap again.
                    AdManager.showRewardedAd(requireActivity()) { proceedWithAttachment(isLink, stepIndex) }
                } else {
                    Toast.makeText(requireContext(), "Ad not ready. Please try again.", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("Maybe Later", null)
            .show()
    }

    /**
     * Routes to the link dialog, or for files, either to the step chooser (stepIndex -1) or
     * directly to the picker for that one step.
     */
    private fun proceedWithAttachment(isLink: Boolean, stepIndex: Int) {
        if (isLink) {
            showLinkInputDialog(stepIndex)
        } else {
            // Cleared so indices from an earlier pick never carry into this one.
            pickingForFileStepIndices.clear()
            if (stepIndex == -1) showStepSelectionForFile() else { pickingForFileStepIndices.add(stepIndex); openFilePicker() }
        }
    }

    private fun updateAttachmentCountUI() {
        binding.tvAttachmentCount.text = "${draftAttachments.size} / $MAX_ATTACHMENTS"
        // With 15 attachments the text reads "15 / 15" and both attachment buttons are disabled.
        val reached = draftAttachments.size >= MAX_ATTACHMENTS
        binding.btnDrive.isEnabled = !reached && !isUploading
        binding.btnLink.isEnabled = !reached && !isUploading
    }

    private fun setUploadingState(uploading: Boolean) {
        isUploading = uploading
        val enabled = !uploading
        binding.btnDrive.isEnabled = enabled
        binding.btnLink.isEnabled = enabled
        binding.btnCreateTask.isEnabled = enabled
        binding.btnBasicSmartSplit.isEnabled = enabled
        binding.btnAISmartSplit.isEnabled = enabled
        binding.btnAddStep.isEnabled = enabled
        binding.btnClearSteps.isEnabled = enabled
        binding.tvSelectedStudents.isEnabled = enabled
        binding.btnPickDate.isEnabled = enabled

        binding.etTaskName.isEnabled = enabled
        binding.etInstructions.isEnabled = enabled
        binding.etNewStep.isEnabled = enabled

        // Row-level step buttons follow the same state
        for (i in 0 until binding.llStepsContainer.childCount) {
            val view = binding.llStepsContainer.getChildAt(i)
            view.findViewById<View>(R.id.btnDeleteStep)?.isEnabled = enabled
            view.findViewById<View>(R.id.btnAttachToStep)?.isEnabled = enabled
        }

        if (uploading) {
            binding.btnDrive.text = "UPLOADING..."
        } else {
            binding.btnDrive.text = "📂 Attach from Google Drive / Files"
            // Called after the blanket enable so that the attachment cap disables Drive and Link
            // again when it is reached.
            updateAttachmentCountUI()
        }
    }

    private fun showLinkInputDialog(stepIndex: Int) {
        val dialogBinding = DialogAttachLinkBinding.inflate(layoutInflater)
        // For a single step, the dialog is retitled with the one-based step number and its
        // multi-step controls are hidden.
        if (stepIndex != -1) { dialogBinding.tvTitle.text = "Attach Link to Step ${stepIndex + 1}"; dialogBinding.chooseLabel.visibility = View.GONE; dialogBinding.cardProgress.visibility = View.GONE; dialogBinding.btnSelectAll.visibility = View.GONE }
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogBinding.root).create()
        val selectedPositions = fillStepChooser(dialogBinding.lvStepSelection, dialogBinding.btnSelectAll)
        dialogBinding.btnCancel.setOnClickListener { dialog.dismiss() }
        // Blank input, or no row ticked in the chooser, keeps the dialog open.
        dialogBinding.btnConfirm.setOnClickListener { val url = dialogBinding.etLinkUrl.text.toString().trim(); val indices = if (stepIndex != -1) listOf(stepIndex) else stepIndicesOf(selectedPositions); if (url.isEmpty() || indices.isEmpty()) return@setOnClickListener; indices.take(MAX_ATTACHMENTS - draftAttachments.size).forEach { addLinkAttachment(url, it) }; dialog.dismiss() }
        dialog.show()
    }

    private fun showStepSelectionForFile() {
        val dialogBinding = DialogSelectStepsBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogBinding.root).create()
        val selectedPositions = fillStepChooser(dialogBinding.lvStepSelection, dialogBinding.btnSelectAll)
        dialogBinding.btnCancel.setOnClickListener { dialog.dismiss() }
        dialogBinding.btnConfirm.setOnClickListener { if (selectedPositions.isEmpty()) return@setOnClickListener; pickingForFileStepIndices.clear(); pickingForFileStepIndices.addAll(stepIndicesOf(selectedPositions)); openFilePicker(); dialog.dismiss() }
        dialog.show()
    }

    /**
     * Fills a step chooser and returns the set of ticked positions. Position 0 of the list is the
     * whole-task option, so step i appears at position i + 1.
     */
    private fun fillStepChooser(list: ListView, btnSelectAll: View): MutableSet<Int> {
        val steps = getStepTexts(); val displaySteps = mutableListOf<String>(); displaySteps.add("Whole task (attach to every step)"); steps.forEachIndexed { i, s -> displaySteps.add("Step ${i + 1}: $s") }
        val selectedPositions = mutableSetOf<Int>()
        val adapter = StepSelectionAdapter(requireContext(), displaySteps, selectedPositions)
        list.adapter = adapter
        btnSelectAll.setOnClickListener {
            for (i in displaySteps.indices) { selectedPositions.add(i) }
            adapter.notifyDataSetChanged()
        }
        return selectedPositions
    }

    /**
     * Maps list positions back to step indices. If the whole-task row is checked, only -1 is
     * used and other ticks are ignored; otherwise positions {1, 3} become steps 0 and 2.
     */
    private fun stepIndicesOf(positions: Set<Int>): List<Int> = if (positions.contains(0)) listOf(-1) else positions.filter { it > 0 }.map { it - 1 }

    /**
     * Uploads one picked file to Firebase Storage and turns it into staged attachments. The size
     * is checked against 2 MiB (2,097,152 bytes) before anything else, and images are then
     * re-encoded smaller. Any exception shows a toast, and finally clears the uploading state,
     * unless leaving the screen cancelled the upload and onDestroyView has cleared the binding.
     */
    private fun handleFileImport(uri: Uri, stepIndices: Set<Int>) {
        lifecycleScope.launch {
            try {
                val mimeType = requireContext().contentResolver.getType(uri) ?: ""
                // A Uri without a readable descriptor reports 0 bytes and so passes the size
                // check.
                val fileSizeBytes = getFileSize(uri)
                val limit = 2 * 1024 * 1024 
                
                var finalUri = uri
                // Oversized files are rejected before compression, so compression only ever runs
                // on files already under the limit.
                if (fileSizeBytes <= limit) {
                    setUploadingState(true)
                    // If compressImage returns null, finalUri stays the original Uri and the
                    // uncompressed image is uploaded.
                    if (mimeType.startsWith("image/")) {
                        val compressed = compressImage(uri)
                        compressed?.let { 
                            finalUri = it
                            // The re-encoded file is checked again because a JPEG at quality 75
                            // can still exceed the limit.
                            if (getFileSize(it) > limit) {
                                showFileTooLargeDialog()
                                setUploadingState(false)
                                return@launch 
                            }
                        }
                    }
                } else {
                    showFileTooLargeDialog()
                    return@launch
                }

                val fileName = getFileName(uri)
                // The random UUID prefix keeps two files with the same display name from
                // overwriting each other in storage.
                val remotePath = "attachments/${UUID.randomUUID()}_$fileName"
                val storageRef = FirebaseStorage.getInstance().reference.child(remotePath)
                storageRef.putFile(finalUri).await()
                val downloadUrl = storageRef.downloadUrl.await().toString()
                // The type, title, file name and mime type come from the original Uri even when a
                // compressed copy was uploaded. One upload with indices {0, 2} adds two entries,
                // so the counter grows by 2, though never past MAX_ATTACHMENTS.
                stepIndices.take(MAX_ATTACHMENTS - draftAttachments.size).forEach { idx -> draftAttachments.add(TaskAttachment(type = if (mimeType.startsWith("image/")) "image" else "document", url = downloadUrl, title = fileName, fileName = fileName, contentType = mimeType, storagePath = remotePath, stepIndex = idx, createdAt = System.currentTimeMillis())) }
                refreshAttachmentsUI()
            } catch (e: Exception) { if (_binding != null) showError("Upload failed: ${e.message}") } finally { if (_binding != null) setUploadingState(false) }
        }
    }

    private fun showFileTooLargeDialog() {
        soundHelper.playError()
        AlertDialog.Builder(requireContext())
            .setTitle("File Too Large")
            .setMessage("File Too Large. Maximum size is 2mb.")
            .setPositiveButton("OK", null)
            .show()
    }

    /**
     * Link attachments have no storagePath or mime type; url doubles as the title, and fileName is
     * the fixed label "Link".
     */
    private fun addLinkAttachment(url: String, stepIndex: Int) {
        draftAttachments.add(TaskAttachment(type = "link", url = url, title = url, fileName = "Link", stepIndex = stepIndex, createdAt = System.currentTimeMillis()))
        refreshAttachmentsUI()
    }

    private fun openFilePicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply { addCategory(Intent.CATEGORY_OPENABLE); type = "*/*" }
        filePickerLauncher.launch(intent)
    }

    /**
     * Runs on the IO dispatcher and returns a file Uri to a JPEG in the cache directory, or null
     * on any exception or when the image cannot be opened.
     */
    private suspend fun compressImage(uri: Uri): Uri? = withContext(Dispatchers.IO) {
        try {
            // The first pass decodes bounds only, reading the width and height without loading any
            // pixels.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            var width = options.outWidth; var height = options.outHeight; val maxWidth = 1024
            // Shrinks to 1024 pixels wide while keeping the aspect ratio: 4000x3000 becomes
            // 1024x768. Narrower images keep their size but are still re-encoded.
            if (width > maxWidth) { height = (height * (maxWidth.toFloat() / width)).toInt(); width = maxWidth }
            val original = requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return@withContext null
            val resized = Bitmap.createScaledBitmap(original, width, height, true)
            // JPEG at quality 75 is written to a memory buffer before the temp file is created.
            val bos = ByteArrayOutputStream(); resized.compress(Bitmap.CompressFormat.JPEG, 75, bos)
            val tempFile = File.createTempFile("compressed_", ".jpg", requireContext().cacheDir)
            FileOutputStream(tempFile).use { it.write(bos.toByteArray()) }
            Uri.fromFile(tempFile)
        } catch (e: Exception) { null }
    }

    private fun getFileSize(uri: Uri): Long {
        // Falls back to 0 when the provider returns no descriptor.
        return requireContext().contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: 0L
    }

    private fun showError(msg: String) { soundHelper.playError(); Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show() }

    /**
     * Rebuilds the whole attachment list from draftAttachments on every change, and refreshes the
     * counter and button state first.
     */
    private fun refreshAttachmentsUI() {
        binding.llAttachmentsContainer.removeAllViews()
        updateAttachmentCountUI()
        draftAttachments.forEach { attachment ->
            val itemBinding = ItemDraftAttachmentBinding.inflate(layoutInflater, binding.llAttachmentsContainer, false)
            itemBinding.tvAttachTitle.text = attachment.fileName
            // Step labels are one-based for display, so stepIndex 0 is shown as "Step 1".
            val stepLabel = if (attachment.stepIndex == -1) "Whole Task" else "Step ${attachment.stepIndex + 1}"
            // Every non-link attachment is labelled "Drive", whatever source the file came from.
            itemBinding.tvAttachMeta.text = "${if (attachment.type == "link") "Link" else "Drive"} • $stepLabel"
            // remove drops the first element equal to this attachment, and the list is then
            // redrawn.
            itemBinding.btnRemoveAttach.setOnClickListener { if (!isUploading) { draftAttachments.remove(attachment); refreshAttachmentsUI() } }
            binding.llAttachmentsContainer.addView(itemBinding.root)
        }
    }

    /**
     * Returns "file" when the query yields no cursor or no rows.
     */
    private fun getFileName(uri: Uri): String { var name = "file"; requireContext().contentResolver.query(uri, null, null, null, null)?.use { val idx = it.getColumnIndex(OpenableColumns.DISPLAY_NAME); if (it.moveToFirst()) name = it.getString(idx) }; return name }

    /**
     * Local rule-based splitter that replaces all current step rows. For example, "Open your
     * textbook to page 112. Complete exercises 1.1 to 1.8." splits at the first period into two
     * chunks. The first becomes "Open your textbook to page 112", and the second expands to
     * "Complete exercises 1.1" through "Complete exercises 1.8".
     */
    private fun smartSplit() {
        val rawInput = binding.etInstructions.text.toString()
        if (rawInput.isBlank()) return
        // removeAllViews also detaches the placeholder, so it is added back, hidden.
        binding.llStepsContainer.removeAllViews(); binding.llStepsContainer.addView(binding.tvNoSteps)
        binding.tvNoSteps.visibility = View.GONE

        // Collapses runs of any whitespace, including horizontal whitespace, into single spaces so
        // that the later regexes see uniform input.
        val cleaned = rawInput.replace(Regex("[\\s\\h]+"), " ").trim()
        
        // A period or comma followed by a digit does not split, which keeps decimals such as 1.1 and
        // lists such as 1, 3, 5 inside one chunk; "then" splits only as a whole word.
        val splitRegex = Regex("\\.(?!\\d)|\\bthen\\b|,(?!\\s*\\d)", RegexOption.IGNORE_CASE)
        val chunks = cleaned.split(splitRegex).map { it.trim() }.filter { it.isNotEmpty() }

        val finalTaskList = mutableListOf<String>()

        for (chunk in chunks) {
            var remainder = chunk

            // Takes everything up to and including "page N", optionally followed by further
            // numbers joined by commas, dashes or "to", as its own step.
            val pageInstructionRegex = Regex("(?i)(.*?\\bpage\\s+\\d+(?:\\s*(?:,|-|to)\\s*\\d+)*)", RegexOption.IGNORE_CASE)
            val pageMatch = pageInstructionRegex.find(remainder)
            
            if (pageMatch != null) {
                var instruction = pageMatch.groupValues[1].trim()
                instruction = instruction.replaceFirstChar { it.uppercase() }
                finalTaskList.add(instruction)
                // Keeps only the text after the page match, then strips leading "and", "on",
                // commas and spaces so the rest can be read as a question list.
                remainder = remainder.substring(pageMatch.range.last + 1).trim()
                remainder = remainder.replace(Regex("^(?i)(and|,|on|\\s)+"), "").trim()
            }

            if (remainder.isEmpty()) continue

            // Needs at least one separator followed by a number, so "5-7" or "1.1 to 1.8" match,
            // while a lone "question 5" does not and is kept as plain text.
            val qSequenceRegex = Regex("(\\b\\d+(?:\\.\\d+)?[a-z]?\\s*(?:(?:,|-|to)\\s*\\d+(?:\\.\\d+)?[a-z]?\\s*)+)", RegexOption.IGNORE_CASE)
            val qMatch = qSequenceRegex.find(remainder)
            
            if (qMatch != null) {
                val rangePart = qMatch.groupValues[1]
                // The text around the range becomes the prefix; "exercises 3-5" gives the prefix
                // "exercises" and the range "3-5".
                val prefix = remainder.replace(rangePart, "").trim().replace(Regex("\\s+"), " ")
                
                // With no prefix, each item becomes "Do question N", so a bare "3-5" yields three
                // steps numbered 3 to 5.
                val expandedTasks = expandQuestionList(rangePart)
                expandedTasks.forEach { qLabel ->
                    var fullTask = if (prefix.isEmpty()) "Do question $qLabel" else "$prefix $qLabel"
                    fullTask = fullTask.trim()
                    if (fullTask.isNotEmpty()) fullTask = fullTask[0].uppercase() + fullTask.substring(1)
                    finalTaskList.add(fullTask)
                }
            } else {
                remainder = remainder.replaceFirstChar { it.uppercase() }
                finalTaskList.add(remainder)
            }
        }

        finalTaskList.forEach { taskText -> addStepEntry(taskText) }
    }

    /**
     * Sends the raw instructions to the split API and replaces the steps with at most 25 of the
     * returned lines. The existing rows are cleared only after a successful response, so a failure
     * leaves them as they were.
     */
    private fun aiSmartSplit() {
        val rawText = binding.etInstructions.text.toString().trim()
        if (rawText.isEmpty()) {
            soundHelper.playError(); Toast.makeText(requireContext(), "Please enter instructions first!", Toast.LENGTH_SHORT).show(); return
        }
        setUploadingState(true)
        binding.btnAISmartSplit.text = "🪄 AI is Thinking..."

        lifecycleScope.launch {
            try {
                // The network call runs on the IO dispatcher, and the view work after it resumes
                // on the lifecycle scope's main thread.
                val splitResponse = withContext(Dispatchers.IO) { aiSmartSplitResponse(rawText) }
                binding.llStepsContainer.removeAllViews(); binding.llStepsContainer.addView(binding.tvNoSteps)
                binding.tvNoSteps.visibility = View.GONE
                splitResponse.steps.take(25).forEach { stepText -> addStepEntry(stepText) }
                soundHelper.playClick(); Toast.makeText(requireContext(), "AI Split Complete!", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                // Leaving the screen cancels the call after onDestroyView has cleared the binding; then nothing is shown.
                if (_binding == null) return@launch
                soundHelper.playError()
                AlertDialog.Builder(requireContext()).setTitle("AI Connection Error").setMessage("Could not connect to the AI server. Render might be starting up—please try again in a moment.").setPositiveButton("OK", null).show()
            } finally { if (_binding != null) { setUploadingState(false); binding.btnAISmartSplit.text = "✨ AI Smart Split" } }
        }
    }

    /**
     * Expands each comma-separated part of a range string into single labels. Parts that fit no
     * pattern, or whose range runs backwards, are kept as written.
     */
    private fun expandQuestionList(input: String): List<String> {
        val results = mutableListOf<String>()
        val parts = input.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        
        parts.forEach { part ->
            // Decimal ranges such as 1.1 to 1.8 expand only within the same prefix
            val decimalRangeMatch = Regex("(\\d+)\\.(\\d+)\\s*(?:-|to)\\s*(\\d+)\\.(\\d+)", RegexOption.IGNORE_CASE).find(part)
            // Applies only when both sides share the whole-number part and the start is not after
            // the end: "2.3-2.5" yields 2.3, 2.4 and 2.5.
            if (decimalRangeMatch != null) {
                val prefixStart = decimalRangeMatch.groupValues[1]
                val subStart = decimalRangeMatch.groupValues[2].toInt()
                val prefixEnd = decimalRangeMatch.groupValues[3]
                val subEnd = decimalRangeMatch.groupValues[4].toInt()
                if (prefixStart == prefixEnd && subStart <= subEnd) {
                    for (i in subStart..subEnd) results.add("$prefixStart.$i")
                } else results.add(part)
                return@forEach
            }

            // Matches integer ranges, optionally with a trailing letter on either side.
            val rangeRegex = Regex("(\\d+)([a-z]?)\\s*(?:-|to)\\s*(\\d+)([a-z]?)", RegexOption.IGNORE_CASE)
            val rangeMatch = rangeRegex.find(part)
            
            if (rangeMatch != null) {
                val startNum = rangeMatch.groupValues[1].toInt()
                val startLet = rangeMatch.groupValues[2]
                val endNum = rangeMatch.groupValues[3].toInt()
                val endLet = rangeMatch.groupValues[4]

                // A letter range within one number expands by letter: "4a-4d" gives 4a, 4b, 4c and
                // 4d, with letters lower-cased.
                if (startNum == endNum && startLet.isNotEmpty() && endLet.isNotEmpty()) {
                    val s = startLet[0].lowercaseChar()
                    val e = endLet[0].lowercaseChar()
                    if (s <= e) {
                        for (c in s..e) results.add("$startNum$c")
                    } else results.add(part)
                } else if (startLet.isEmpty() && endLet.isEmpty()) {
                    // A plain integer range expands inclusively, so "2-5" gives 2, 3, 4 and 5,
                    // while "5-2" is kept as "5-2".
                    if (startNum <= endNum) {
                        for (i in startNum..endNum) results.add(i.toString())
                    } else results.add(part)
                } else {
                    // A letter on only one side, or letters on different numbers, is kept as
                    // written.
                    results.add(part)
                }
            } else {
                results.add(part)
            }
        }
        return results
    }

    /**
     * Adds one editable step row to the end of the container and hides the placeholder.
     */
    private fun addStepEntry(text: String) {
        binding.tvNoSteps.visibility = View.GONE
        val stepBinding = ItemEditStepRowBinding.inflate(layoutInflater, binding.llStepsContainer, false)
        stepBinding.etStep.setText(text)
        stepBinding.btnAttachToStep.setOnClickListener {
            if (isUploading) return@setOnClickListener
            // The row's position is looked up at click time, not captured, so rows deleted above
            // it do not leave it with a stale index.
            var realIdx = -1
            for (i in 0 until binding.llStepsContainer.childCount) {
                if (binding.llStepsContainer.getChildAt(i) == stepBinding.root) {
                    // The placeholder is always the container's first child and no step.
                    realIdx = i - 1
                    break
                }
            }
            if (realIdx >= 0) startAttachmentFlow(isLink = false, stepIndex = realIdx)
        }
        stepBinding.btnDeleteStep.setOnClickListener {
            if (isUploading) return@setOnClickListener
            binding.llStepsContainer.removeView(stepBinding.root)
            // The placeholder returns only when no row still holds non-blank text.
            if (getStepTexts().isEmpty()) binding.tvNoSteps.visibility = View.VISIBLE
        }
        binding.llStepsContainer.addView(stepBinding.root)
    }

    /**
     * Returns trimmed, non-blank texts of the children that have an etStep field, which skips the
     * placeholder and empty rows.
     */
    private fun getStepTexts(): List<String> = mutableListOf<String>().apply { for (i in 0 until binding.llStepsContainer.childCount) { val et: EditText? = binding.llStepsContainer.getChildAt(i).findViewById<EditText>(R.id.etStep); if (et != null && !et.text.isNullOrBlank()) add(et.text.toString().trim()) } }

    private fun showStudentSelector() {
        // studentMap is keyed by display name with uid values, and an empty class makes the
        // selector a no-op.
        val names = dash.studentMap.keys.toTypedArray(); if (names.isEmpty()) return
        // Ticks are restored from the uids already chosen, so reopening the dialog shows the
        // earlier selection.
        val checkedItems = BooleanArray(names.size) { i -> selectedUids.contains(dash.studentMap[names[i]]) }
        // OK rebuilds selectedUids from scratch. A name whose uid is missing still shows in the
        // label but is not targeted. When every student is chosen, the label reads "All Students".
        val builder = AlertDialog.Builder(requireContext()).setTitle("Select Students").setMultiChoiceItems(names, checkedItems) { _, which, isChecked -> checkedItems[which] = isChecked }.setPositiveButton("OK") { _, _ -> selectedUids.clear(); val selectedNames = mutableListOf<String>(); checkedItems.forEachIndexed { index, checked -> if (checked) { val name = names[index]; val uid = dash.studentMap[name]; if (uid != null) selectedUids.add(uid); selectedNames.add(name) } }; binding.tvSelectedStudents.text = if (selectedUids.size == dash.studentMap.size) "All Students" else selectedNames.joinToString(", ").ifEmpty { "Select Students" } }.setNeutralButton("Select All") { _, _ -> }.setNegativeButton("Cancel", null)
        val dialog = builder.create(); dialog.show()
        // The neutral listener is replaced after show so that "Select All" ticks every row without
        // closing the dialog, which the builder's default handling would do.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener { for (i in names.indices) { dialog.listView.setItemChecked(i, true); checkedItems[i] = true } }
    }

    private fun showStepsRequiredError() = AlertDialog.Builder(requireContext()).setTitle("Steps Required").setMessage("Please create steps before adding attachments.").setPositiveButton("OK", null).show()

    private fun checkPostingPermissions() {
        if (isUploading) return
        lifecycleScope.launch {
            val access = UserAccessHelper.fetchUserAccess(dash.teacherUid)
            val usage = UserAccessHelper.getTeacherUsage(dash.teacherUid)
            val isUnlimited = UserAccessHelper.isPremiumOrTrial(access, usage)
            // A free account that has already posted once today must watch an ad, and postTask
            // then runs only from the reward callback.
            if (!isUnlimited && usage.dailyPostCount >= 1) {
                AlertDialog.Builder(requireContext()).setTitle("Daily Limit Reached").setMessage("Free users can post 1 task per day. Watch a short video to post another one?").setPositiveButton("Watch Ad") { _, _ -> if (AdManager.isAdReady()) AdManager.showRewardedAd(requireActivity()) { postTask() } }.setNegativeButton("Cancel", null).show()
            } else {
                postTask()
            }
        }
    }

    /**
     * Validates the name, students and steps, then writes the same task map under
     * Queue/classId/uid/taskId for every selected student, sharing one taskId. The usage counter
     * is incremented and the form is cleared only after every write has finished.
     */
    private fun postTask() {
        if (isUploading) return
        val taskName = binding.etTaskName.text.toString().trim()
        if (taskName.isEmpty() || selectedUids.isEmpty()) {
            showError("Task Name and Students are mandatory.")
            return
        }
        val steps = getStepTexts()
        if (steps.isEmpty()) {
            showError("Steps are required.")
            return
        }

        lifecycleScope.launch {
            try {
                // One id for all students ties their copies together.
                val taskId = "task_${UUID.randomUUID()}"
                val task = TeacherTask(
                    taskID = taskId,
                    teacherID = dash.teacherUid,
                    classID = dash.classId,
                    teacherName = dash.teacherName,
                    taskName = taskName,
                    instructions = binding.etInstructions.text.toString(),
                    steps = steps,
                    attachments = draftAttachments,
                    status = "Pending",
                    dueDate = selectedDate,
                    assignedAt = System.currentTimeMillis(),
                    lastUpdate = System.currentTimeMillis()
                )
                val data = task.toMap()
                // Writes are awaited one at a time. An exception stops the loop and shows the
                // error while the view is there, and clearUI is skipped, so the form stays filled in.
                selectedUids.forEach { uid -> FirebaseHelper.db.child("Queue").child(dash.classId).child(uid).child(taskId).setValue(data).await() }
                soundHelper.playTaskPosted()
                // Usage is fetched again here, because the permission check may have happened
                // before an ad was watched.
                val usage = UserAccessHelper.getTeacherUsage(dash.teacherUid)
                UserAccessHelper.incrementPostCount(dash.teacherUid, usage)
                Toast.makeText(requireContext(), "Task posted!", Toast.LENGTH_SHORT).show()
                clearUI()
            } catch (e: Exception) { if (_binding != null) showError("Post failed: ${e.message}") }
        }
    }

    /**
     * Resets the form and attachments but leaves selectedDate unchanged. The placeholder is added
     * back because removeAllViews detached it.
     */
    private fun clearUI() { binding.etTaskName.text.clear(); binding.etInstructions.text.clear(); binding.llStepsContainer.removeAllViews(); binding.llStepsContainer.addView(binding.tvNoSteps); binding.tvNoSteps.visibility = View.VISIBLE; binding.llAttachmentsContainer.removeAllViews(); draftAttachments.clear(); selectedUids.clear(); binding.tvSelectedStudents.text = "Select Students"; updateAttachmentCountUI() }

    /**
     * Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null }

    /**
     * Checkbox list for the step chooser, writing ticks straight into the set that the dialog's
     * confirm button reads.
     */
    private inner class StepSelectionAdapter(context: Context, private val steps: List<String>, private val selectedPositions: MutableSet<Int>) : ArrayAdapter<String>(context, 0, steps) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val itemBinding = if (convertView == null) ItemStepSelectionRowBinding.inflate(LayoutInflater.from(context), parent, false) else ItemStepSelectionRowBinding.bind(convertView)
            itemBinding.tvStepDescription.text = steps[position]
            // A recycled row still holds the listener of its old position, so it is dropped first.
            itemBinding.cbStep.setOnCheckedChangeListener(null)
            itemBinding.cbStep.isChecked = selectedPositions.contains(position)
            // Checking adds the row's position to the shared set and unchecking removes it, so the
            // set always mirrors the visible ticks.
            itemBinding.cbStep.setOnCheckedChangeListener { _, isChecked -> if (isChecked) selectedPositions.add(position) else selectedPositions.remove(position) }
            return itemBinding.root
        }
    }
}
