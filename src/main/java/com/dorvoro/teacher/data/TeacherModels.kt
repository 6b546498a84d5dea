package com.dorvoro.teacher.data

/** Serializes an attachment to its RTDB map form; ints are stored as longs. */
fun TaskAttachment.toMap(): Map<String, Any?> = mapOf(
    "Type" to type,
    "URL" to url,
    "FileName" to fileName,
    "Title" to title,
    "ContentType" to contentType,
    "StoragePath" to storagePath,
    "StepIndex" to stepIndex.toLong(),
    "CreatedAt" to createdAt,
)

/**
 * Serializes a task to its RTDB map form, with attachments and proof nested as maps
 * and step indices stored as longs.
 */
fun TeacherTask.toMap(): Map<String, Any> {
    // Attachments and proof are turned into plain maps first, because the database stores nested
    // maps, not these data classes.
    val attMaps = attachments.map { it.toMap() }
    // Proof entries reuse the attachment serializer, so they get the same keys and long StepIndex.
    val proofMaps = studentProof.map { it.toMap() }
    // Lists are copied into ArrayList and ints widened to longs to match the RTDB form;
    // HasAttachments is derived, so an empty list writes false.
    return mapOf(
        "TaskID" to taskID,
        "TeacherID" to teacherID,
        "ClassID" to classID,
        "TeacherName" to teacherName,
        "TaskName" to taskName,
        "Instructions" to instructions,
        "Steps" to ArrayList(steps),
        "Attachments" to ArrayList(attMaps),
        "HasAttachments" to attMaps.isNotEmpty(),
        "Status" to status,
        "CurrentStep" to currentStep.toLong(),
        "SkippedSteps" to ArrayList(skippedSteps.map { it.toLong() }),
        "DueDate" to dueDate,
        "AssignedAt" to assignedAt,
        "LastUpdate" to lastUpdate,
        "FinishedAt" to finishedAt,
        "ProofUrl" to proofUrl,
        "ProofType" to proofType,
        "Duration" to duration,
        "Proof" to ArrayList(proofMaps)
    )
}
