/*
 * The signed-in teacher's home screen: greeting, plan status (with the banner for free accounts),
 * the list of their classes with a details dialog for each, class creation, trial-code
 * redemption, support email, settings, the policy texts and log out. Without a signed-in teacher
 * it goes straight back to the welcome screen.
 */
package com.dorvoro.teacher.dashboard

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.dorvoro.teacher.auth.TeacherWelcomeActivity
import com.dorvoro.teacher.classdash.ClassDashboardActivity
import com.dorvoro.teacher.dashboard.SettingsActivity.Companion.showPrivacyPolicy
import com.dorvoro.teacher.dashboard.SettingsActivity.Companion.showTermsOfService
import com.dorvoro.teacher.data.ClassData
import com.dorvoro.teacher.databinding.ActivityTeacherDashboardBinding
import com.dorvoro.teacher.databinding.DialogClassDetailsBinding
import com.dorvoro.teacher.databinding.DialogCreateClassBinding
import com.dorvoro.teacher.databinding.ItemClassRowBinding
import com.dorvoro.teacher.utils.AdManager
import com.dorvoro.teacher.utils.FirebaseHelper
import com.dorvoro.teacher.utils.SoundHelper
import com.dorvoro.teacher.utils.UserAccessHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class TeacherDashboardActivity : AppCompatActivity() {

    lateinit var b: ActivityTeacherDashboardBinding
    lateinit var soundHelper: SoundHelper
    /**
     * uid is assigned only when a user is signed in. onResume checks isInitialized because
     * onCreate may already have gone back to the welcome screen.
     */
    lateinit var uid: String
    var teacherName = ""
    /**
     * The class adapter wraps this same list, so loadClasses clears and refills it in place and
     * then calls notifyDataSetChanged.
     */
    val classes = mutableListOf<ClassInfo>()
    private lateinit var classAdapter: ArrayAdapter<ClassInfo>
    /**
     * The banner stays null until the first free-plan status load creates it. Later loads see it
     * set and do not make a second one.
     */
    private var adView: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityTeacherDashboardBinding.inflate(layoutInflater)
        setContentView(b.root)

        soundHelper = SoundHelper(this)

        val user = FirebaseHelper.auth.currentUser
        if (user == null) { goToWelcome(); return }
        uid = user.uid

        // The account's name greets at once; the name stored in the database replaces it when read.
        teacherName = user.displayName ?: ""
        b.tvWelcome.text = "Welcome, $teacherName!"
        user.photoUrl?.let { Glide.with(this).load(it).into(b.ivProfile) }
        lifecycleScope.launch {
            try {
                // A failed or empty read is ignored, and the account's display name stays in the
                // greeting.
                teacherRef().child("displayName").get().await().getValue(String::class.java)?.let {
                    teacherName = it
                    b.tvWelcome.text = "Welcome, $teacherName!"
                }
            } catch (e: Exception) {}
        }

        // AdManager is initialized before loadAccountStatus, which may set up the banner.
        AdManager.initialize(this)
        loadAccountStatus()

        // The resource id is 0 because getView inflates its own row layout and never uses the
        // adapter's default.
        classAdapter = object : ArrayAdapter<ClassInfo>(this, 0, classes) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled row is rebound; otherwise a new row is inflated.
                val row = convertView?.let { ItemClassRowBinding.bind(it) }
                    ?: ItemClassRowBinding.inflate(layoutInflater, parent, false)
                row.tvClassName.text = classes[position].name
                row.tvStudentCount.text = "${classes[position].studentCount} students"
                return row.root
            }
        }
        b.lvClasses.adapter = classAdapter
        b.lvClasses.setOnItemClickListener { _, _, position, _ ->
            soundHelper.playClick()
            showClassDetails(classes[position])
        }

        b.btnCreateClass.setOnClickListener {
            soundHelper.playClick()
            showCreateClass()
        }

        b.btnRedeemCode.setOnClickListener {
            soundHelper.playClick()
            // askText has already refused an empty code. The string from redeemTrialCode is shown
            // as it comes, then the status is reloaded so the plan line reflects any change.
            askText("Redeem trial code", "Trial code", "") { code ->
                lifecycleScope.launch {
                    val result = UserAccessHelper.redeemTrialCode(uid, code)
                    Toast.makeText(this@TeacherDashboardActivity, result, Toast.LENGTH_LONG).show()
                    loadAccountStatus()
                }
            }
        }

        b.btnEmailSupport.setOnClickListener {
            soundHelper.playClick()
            // ACTION_SENDTO with a mailto URI targets email apps only. When none is installed,
            // startActivity throws and the catch shows the address instead.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$SUPPORT_EMAIL"))
                .putExtra(Intent.EXTRA_SUBJECT, "Teacher app support")
            try {
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, "No email app found. Write to $SUPPORT_EMAIL", Toast.LENGTH_LONG).show()
            }
        }

        b.btnSettings.setOnClickListener {
            soundHelper.playClick()
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        b.btnLogout.setOnClickListener {
            soundHelper.playClick()
            // The user is signed out before the task is cleared, so the welcome screen finds no
            // current user and shows onboarding.
            FirebaseHelper.auth.signOut()
            goToWelcome()
        }

        b.tvPrivacyPolicyDashboard.setOnClickListener {
            soundHelper.playClick()
            showPrivacyPolicy()
        }

        b.tvTermsOfServiceDashboard.setOnClickListener {
            soundHelper.playClick()
            showTermsOfService()
        }
    }

    override fun onResume() {
        super.onResume()
        // Classes reload on every resume, so renames or roster changes made elsewhere show on
        // return.
        if (::uid.isInitialized) loadClasses()
    }

    private fun teacherRef() = FirebaseHelper.db.child("Users").child("Teachers").child(uid)

    private fun classRef(classId: String) = FirebaseHelper.db.child("Classes").child(classId)

    /**
     * The teacher's class ids are read as string values; any child that is not a string is
     * dropped. The list is written back whole whenever a class is added or removed.
     */
    private suspend fun classIds() =
        teacherRef().child("classes").get().await().children.mapNotNull { it.getValue(String::class.java) }

    private fun goToWelcome() {
        startActivity(Intent(this, TeacherWelcomeActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /**
     * Runs in onCreate and again after each trial-code redemption.
     */
    private fun loadAccountStatus() {
        lifecycleScope.launch {
            val access = UserAccessHelper.fetchUserAccess(uid)
            val usage = UserAccessHelper.getTeacherUsage(uid)
            val plan = UserAccessHelper.getEffectivePlan(access, usage)
            b.tvAccountStatus.text = when (plan) {
                "premium" -> "Plan: Premium"
                "trial" -> {
                    // The trial ends at the later of the two timestamps. For example, 1,000 from
                    // access and 2,000 from usage gives 2,000, and a null access counts as 0.
                    val ends = maxOf(access?.trialEndsAt ?: 0L, usage.trialEndsAt)
                    "Plan: Trial (ends ${SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(ends))})"
                }
                else -> "Plan: Free"
            }
            // Free accounts get the banner once; for the others the container is removed.
            if (plan == "free") {
                if (adView == null) adView = AdManager.setupBannerAd(this@TeacherDashboardActivity, b.adViewContainer)
            } else {
                b.adViewContainer.visibility = View.GONE
            }
        }
    }

    private fun loadClasses() {
        lifecycleScope.launch {
            try {
                // One read is made per class id, in sequence. An id whose class node is missing is
                // left out, and any exception leaves the previous list untouched.
                val list = classIds().mapNotNull { id ->
                    classRef(id).get().await().getValue(ClassData::class.java)
                        ?.let { ClassInfo(id, it.className, it.students.size) }
                }
                classes.clear()
                classes.addAll(list)
                classAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                Toast.makeText(this@TeacherDashboardActivity, "Failed to load classes: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showCreateClass() {
        val d = DialogCreateClassBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setView(d.root).create()
        d.btnCancel.setOnClickListener { dialog.dismiss() }
        d.btnConfirmCreate.setOnClickListener {
            val name = d.etClassName.text.toString().trim()
            if (name.isEmpty()) {
                soundHelper.playError()
                // The error shows on the text input layout, and the dialog stays open.
                d.tilClassName.error = "Please enter a class name"
                return@setOnClickListener
            }
            d.tilClassName.error = null
            // Disabling the button stops repeat taps from creating duplicate classes. It is
            // enabled again only on failure, since success closes the dialog.
            d.btnConfirmCreate.isEnabled = false
            // The new class gets its own id here, before anything is written.
            val classId = "class_" + UUID.randomUUID()
            lifecycleScope.launch {
                try {
                    // The class node is written first; then the current id list is read and
                    // rewritten with the new id appended. For example, ["class_a"] becomes
                    // ["class_a", classId].
                    classRef(classId).setValue(ClassData(name, uid, newInviteCode())).await()
                    teacherRef().child("classes").setValue(classIds() + classId).await()
                    soundHelper.playClick()
                    Toast.makeText(this@TeacherDashboardActivity, "Class created!", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                    loadClasses()
                } catch (e: Exception) {
                    soundHelper.playError()
                    d.btnConfirmCreate.isEnabled = true
                    Toast.makeText(this@TeacherDashboardActivity, "Failed to create class: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
        dialog.show()
    }

    private fun showClassDetails(info: ClassInfo) {
        val d = DialogClassDetailsBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setView(d.root).create()
        val ref = classRef(info.id)
        // These locals are captured by the button handlers and updated by fill, rename and
        // regenerate, so copy texts and extras use the latest values.
        var className = info.name
        var code = ""
        var students = listOf<Pair<String, String>>()  // uid to name

        // Every call re-reads the class. A missing class gives an empty ClassData, and students
        // becomes (uid, displayName) pairs in the map's order.
        fun fill() = lifecycleScope.launch {
            val data = ref.get().await().getValue(ClassData::class.java) ?: ClassData()
            className = data.className
            code = data.inviteCode
            students = data.students.map { it.key to it.value.displayName }
            d.tvClassName.text = className
            d.tvInviteCode.text = code
            d.lvStudentRoster.adapter = ArrayAdapter(this@TeacherDashboardActivity,
                android.R.layout.simple_list_item_1, students.map { it.second })
        }
        fill()

        d.btnCopyCode.setOnClickListener {
            soundHelper.playClick()
            copy("Invite code", code)
        }
        d.btnCopyLink.setOnClickListener {
            soundHelper.playClick()
            copy("Class invitation", "Join my class \"$className\" with the invite code: $code")
        }
        d.btnRegenerateCode.setOnClickListener {
            soundHelper.playClick()
            val newCode = newInviteCode()
            // The shown code and the copied value change only after the write succeeds.
            ref.child("inviteCode").setValue(newCode).addOnSuccessListener {
                code = newCode
                d.tvInviteCode.text = newCode
                Toast.makeText(this, "New invite code: $newCode", Toast.LENGTH_SHORT).show()
            }
        }
        d.btnRenameClass.setOnClickListener {
            soundHelper.playClick()
            askText("Rename class", "Class name", className) { name ->
                ref.child("className").setValue(name).addOnSuccessListener {
                    className = name
                    d.tvClassName.text = name
                    // Reloading the list makes the renamed class show on the dashboard row too.
                    loadClasses()
                }
            }
        }
        d.btnRemoveStudent.setOnClickListener {
            soundHelper.playClick()
            if (students.isEmpty()) {
                Toast.makeText(this, "No students in this class.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            AlertDialog.Builder(this)
                .setTitle("Remove which student?")
                .setItems(students.map { it.second }.toTypedArray()) { _, i ->
                    val (studentUid, studentName) = students[i]
                    confirm("Remove student", "Remove $studentName from $className?", "Remove") {
                        ref.child("students").child(studentUid).removeValue().addOnSuccessListener {
                            Toast.makeText(this, "$studentName removed.", Toast.LENGTH_SHORT).show()
                            // fill re-reads the roster inside the dialog, and loadClasses updates
                            // the student count on the list.
                            fill()
                            loadClasses()
                        }
                    }
                }
                .setNegativeButton("Cancel", null)
                .show()
        }
        d.btnDeleteClass.setOnClickListener {
            soundHelper.playClick()
            confirm("Delete class", "Delete $className and its roster? This cannot be undone.", "Delete") {
                lifecycleScope.launch {
                    try {
                        // The class node is removed before its id is taken out of the teacher's
                        // list, which is read and rewritten without info.id.
                        ref.removeValue().await()
                        teacherRef().child("classes").setValue(classIds() - info.id).await()
                        Toast.makeText(this@TeacherDashboardActivity, "Class deleted.", Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                        loadClasses()
                    } catch (e: Exception) {
                        soundHelper.playError()
                        Toast.makeText(this@TeacherDashboardActivity, "Failed to delete class: ${e.message}", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
        d.btnOpenDashboard.setOnClickListener {
            soundHelper.playClick()
            // The className extra is the current value, so a rename made in this dialog carries
            // over.
            startActivity(Intent(this, ClassDashboardActivity::class.java)
                .putExtra("classId", info.id)
                .putExtra("className", className)
                .putExtra("teacherName", teacherName)
                .putExtra("teacherUid", uid))
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun copy(label: String, text: String) {
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(label, text))
        Toast.makeText(this, "$label copied!", Toast.LENGTH_SHORT).show()
    }

    /** Asks for one line of text; an empty answer is refused with a Toast. */
    private fun askText(title: String, hint: String, text: String, onText: (String) -> Unit) {
        // The field starts with the given text, so the rename dialog opens with the current name.
        val input = EditText(this).apply { this.hint = hint; setText(text) }
        AlertDialog.Builder(this)
            .setTitle(title)
            .setView(input)
            .setPositiveButton("OK") { _, _ ->
                val value = input.text.toString().trim()
                if (value.isEmpty()) {
                    soundHelper.playError()
                    Toast.makeText(this, "$hint cannot be empty.", Toast.LENGTH_SHORT).show()
                } else onText(value)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * onConfirm runs only on the positive button; Cancel just closes the dialog.
     */
    private fun confirm(title: String, message: String, action: String, onConfirm: () -> Unit) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(action) { _, _ -> onConfirm() }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /** Six random capital letters and digits. */
    private fun newInviteCode() = (1..6).map { CODE_CHARS.random() }.joinToString("")

    override fun onDestroy() {
        // The banner is destroyed before super.onDestroy; it is null when no banner was made.
        adView?.destroy()
        if (::soundHelper.isInitialized) soundHelper.release()
        super.onDestroy()
    }

    companion object {
        private const val SUPPORT_EMAIL = "support@mail.example"
        /**
         * There are 36 characters, so a six-character code has 36^6 = 2,176,782,336 possible
         * values.
         */
        private const val CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    }
}
