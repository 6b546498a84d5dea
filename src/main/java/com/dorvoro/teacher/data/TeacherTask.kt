/*
 * Builds a TeacherTask from a Firebase Realtime Database snapshot. Most fields may be stored under
 * a capitalised or a lower-camel key, and values may be numbers, strings or nested nodes.
 * fromSnapshot is the only public entry point: it reads each field by trying the capitalised key
 * first, sends attachment nodes to parseAttachments (which hands a lone attachment object to
 * parseSingleAttachment), and passes numeric fields through parseSafeInt and parseSafeLong so
 * malformed values turn into defaults. Proof comes from both a scalar URL field and a Proof node,
 * and the first parsed proof attachment fills in the URL and type when the scalar is blank.
 */
package com.dorvoro.teacher.data

import com.google.firebase.database.DataSnapshot
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Task model for the teacher dashboard, read from a task snapshot.
 */
data class TeacherTask(
    val taskID: String = "",
    val teacherID: String = "",
    val classID: String = "",
    val teacherName: String = "",
    val taskName: String = "",
    val instructions: String = "",
    val steps: List<String> = emptyList(),
    val attachments: List<TaskAttachment> = emptyList(),
    val status: String = "Pending",
    val currentStep: Int = 0,
    val skippedSteps: List<Int> = emptyList(),
    val dueDate: String = "",
    val assignedAt: Long = 0L,          // Epoch Timestamp
    val lastUpdate: Long = 0L,          // Epoch Timestamp
    val finishedAt: Long = 0L,          // Epoch Timestamp
    val proofUrl: String = "",
    val proofType: String = "",
    val duration: String = "",
    val studentProof: List<TaskAttachment> = emptyList() // Parsed from the "Proof" node
) {
    companion object {
        /**
         * Extracts a timestamp from a number, a numeric string or a formatted date string.
         */
        private fun parseSafeLong(snap: DataSnapshot?): Long {
            if (snap == null) return 0L
            // The database returns whole numbers as Long and fractional ones as Double, so the
            // Number branch truncates, for example 1.7E12 becomes 1700000000000.
            return when (val v = snap.value) {
                null -> 0L
                is Long -> v
                is Number -> v.toLong()
                is String -> {
                    try {
                        if (v.isBlank()) return 0L
                        // A string with a dash or slash is treated as a date and anything else as
                        // raw epoch milliseconds, so "1700000000000" goes through toLongOrNull,
                        // while "-5" takes the date branch, matches no pattern and yields 0.
                        if (v.contains("-") || v.contains("/")) {
                            // SimpleDateFormat.parse(String) accepts a matching prefix, so the
                            // patterns with a time must come before their date-only forms, or
                            // "25/12/2023 14:30" would lose its time. Parsing uses the device's
                            // default locale and time zone.
                            val formats = arrayOf("dd/MM/yyyy HH:mm", "dd-MM-yyyy HH:mm", "dd/MM/yyyy", "dd-MM-yyyy", "yyyy-MM-dd'T'HH:mm:ss")
                            var time = 0L
                            for (f in formats) {
                                try {
                                    val sdf = SimpleDateFormat(f, Locale.getDefault())
                                    time = sdf.parse(v)?.time ?: 0L
                                    // Only a positive result stops the search, so a failed parse
                                    // or a pre-1970 date moves on to the next pattern.
                                    if (time > 0) break
                                } catch (_: Exception) {}
                            }
                            // Stays 0 when no pattern produced a positive time.
                            time
                        } else {
                            v.toLongOrNull() ?: 0L
                        }
                    } catch (_: Exception) { 0L }
                }
                else -> 0L
            }
        }

        /**
         * The caller picks the fallback: currentStep passes 0, and attachments pass -1 so that a
         * missing step index differs from step 0. Long.toInt keeps only the low 32 bits of
         * out-of-range values.
         */
        private fun parseSafeInt(snap: DataSnapshot?, default: Int = 0): Int {
            if (snap == null) return default
            return when (val v = snap.value) {
                null -> default
                is Long -> v.toInt()
                is Number -> v.toInt()
                is String -> v.toIntOrNull() ?: default
                else -> default
            }
        }

        /**
         * Accepts three node shapes: one attachment object, a bare URL string, or a collection of
         * attachments. An empty list is returned when the node is absent.
         */
        private fun parseAttachments(snap: DataSnapshot): List<TaskAttachment> {
            val results = mutableListOf<TaskAttachment>()
            if (!snap.exists()) return results
            // This check must come before the child loop. Otherwise the URL child of a single
            // object would be iterated as its own bare-string attachment, and fields such as Title
            // would be iterated as well.
            if (snap.hasChild("URL") || snap.hasChild("url")) {
                results.add(parseSingleAttachment(snap))
                return results
            }
            val rawVal = snap.value
            if (rawVal is String) {
                if (rawVal.startsWith("http") || rawVal.startsWith("gs://")) {
                    results.add(TaskAttachment(type = "image", url = rawVal))
                }
                return results
            }
            for (att in snap.children) {
                // Falls back to the child's own value so that a list of plain URL strings works.
                // An object child with no URL key stringifies to map text that fails the prefix
                // check at 95 and is dropped.
                val url = att.child("URL").value?.toString()
                    ?: att.child("url").value?.toString()
                    ?: att.value?.toString()
                    ?: ""
                if (url.isNotBlank() && (url.startsWith("http") || url.startsWith("gs://"))) {
                    // The type defaults to "image" here, but to "document" in
                    // parseSingleAttachment.
                    results.add(
                        TaskAttachment(
                            type = att.child("Type").value?.toString() ?: att.child("type").value?.toString() ?: "image",
                            url = url,
                            fileName = att.child("FileName").value?.toString() ?: att.child("fileName").value?.toString() ?: "",
                            title = att.child("Title").value?.toString() ?: att.child("title").value?.toString() ?: "",
                            contentType = att.child("ContentType").value?.toString() ?: att.child("contentType").value?.toString() ?: "",
                            storagePath = att.child("StoragePath").value?.toString() ?: att.child("storagePath").value?.toString() ?: "",
                            stepIndex = parseSafeInt(att.child("StepIndex").takeIf{it.exists()} ?: att.child("stepIndex"), -1),
                            createdAt = parseSafeLong(att.child("CreatedAt").takeIf{it.exists()} ?: att.child("createdAt"))
                        )
                    )
                }
            }
            return results
        }

        /**
         * Unlike the loop in parseAttachments, this applies no URL prefix check, so a blank or
         * non-http URL is kept as is.
         */
        private fun parseSingleAttachment(snap: DataSnapshot): TaskAttachment {
            return TaskAttachment(
                type = snap.child("Type").value?.toString() ?: snap.child("type").value?.toString() ?: "document",
                url = snap.child("URL").value?.toString() ?: snap.child("url").value?.toString() ?: "",
                fileName = snap.child("FileName").value?.toString() ?: snap.child("fileName").value?.toString() ?: "",
                title = snap.child("Title").value?.toString() ?: snap.child("title").value?.toString() ?: "",
                contentType = snap.child("ContentType").value?.toString() ?: snap.child("contentType").value?.toString() ?: "",
                storagePath = snap.child("StoragePath").value?.toString() ?: snap.child("storagePath").value?.toString() ?: "",
                stepIndex = parseSafeInt(snap.child("StepIndex").takeIf{it.exists()} ?: snap.child("stepIndex"), -1),
                createdAt = parseSafeLong(snap.child("CreatedAt").takeIf{it.exists()} ?: snap.child("createdAt"))
            )
        }

        fun fromSnapshot(snap: DataSnapshot): TeacherTask {
            // takeIf makes the capitalised child win when it exists. The lower-case fallback may
            // itself not exist, which the exists() checks further down handle.
            val attSnap = snap.child("Attachments").takeIf{it.exists()} ?: snap.child("attachments")
            val stepsSnap = snap.child("Steps").takeIf{it.exists()} ?: snap.child("steps")
            
            // Proof attachments from the "Proof" or "proof" node
            val proofNode = snap.child("Proof").takeIf{it.exists()} ?: snap.child("proof")
            // Parsed before the scalar proof fields so it can back-fill them at 141.
            val studentProof = if (proofNode.exists()) parseAttachments(proofNode) else emptyList()
            
            // Tries ProofUrl, then proofUrl, then SubmissionUrl. This is a var because step 141
            // may replace it.
            var pUrl = snap.child("ProofUrl").value?.toString() 
                ?: snap.child("proofUrl").value?.toString() 
                ?: snap.child("SubmissionUrl").value?.toString() ?: ""
            
            var pType = snap.child("ProofType").value?.toString() 
                ?: snap.child("proofType").value?.toString() ?: ""

            // For example, with no ProofUrl and a Proof node of two items, the first item's url
            // and type are used and both items stay in studentProof.
            if (pUrl.isBlank() && studentProof.isNotEmpty()) {
                pUrl = studentProof[0].url
                pType = studentProof[0].type
            }

            // TaskID falls back to the snapshot key. A Steps string becomes a one-element list,
            // and otherwise child values are taken in snapshot order with nulls skipped.
            // SkippedSteps is read only under its capitalised key, and its non-integer entries are
            // dropped. Duration may be numeric, for example DurationMinutes 30 becomes "30", and a
            // stored literal "null" becomes empty.
            return TeacherTask(
                taskID = snap.child("TaskID").value?.toString() ?: snap.key ?: "",
                teacherID = snap.child("TeacherID").value?.toString() ?: snap.child("TeacherUID").value?.toString() ?: snap.child("teacherID").value?.toString() ?: snap.child("teacherUid").value?.toString() ?: "",
                classID = snap.child("ClassID").value?.toString() ?: snap.child("classID").value?.toString() ?: "",
                teacherName = snap.child("TeacherName").value?.toString() ?: snap.child("teacherName").value?.toString() ?: "",
                taskName = snap.child("TaskName").value?.toString() ?: snap.child("taskName").value?.toString() ?: "",
                instructions = snap.child("Instructions").value?.toString() ?: snap.child("instructions").value?.toString() ?: "",
                steps = when(val sv = stepsSnap.value) {
                    is String -> listOf(sv)
                    else -> stepsSnap.children.mapNotNull { it.value?.toString() }
                },
                attachments = if (attSnap.exists()) parseAttachments(attSnap) else emptyList(),
                status = snap.child("Status").value?.toString() ?: snap.child("status").value?.toString() ?: "Pending",
                currentStep = parseSafeInt(snap.child("CurrentStep").takeIf{it.exists()} ?: snap.child("currentStep"), 0),
                skippedSteps = snap.child("SkippedSteps").children.mapNotNull { it.value?.toString()?.toIntOrNull() },
                dueDate = snap.child("DueDate").value?.toString() ?: snap.child("dueDate").value?.toString() ?: "",
                assignedAt = parseSafeLong(snap.child("AssignedAt").takeIf{it.exists()} ?: snap.child("assignedAt")),
                lastUpdate = parseSafeLong(snap.child("LastUpdate").takeIf{it.exists()} ?: snap.child("lastUpdate")),
                finishedAt = parseSafeLong(snap.child("FinishedAt").takeIf{it.exists()} ?: snap.child("finishedAt")),
                proofUrl = pUrl,
                proofType = pType,
                duration = (snap.child("Duration").value ?: snap.child("duration").value ?: snap.child("DurationMinutes").value ?: "").toString().let { if (it == "null") "" else it },
                studentProof = studentProof
            )
        }
    }
}
