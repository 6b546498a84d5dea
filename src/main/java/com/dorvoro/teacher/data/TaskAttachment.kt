/*
 * Holds one task attachment's metadata; stepIndex defaults to -1, and toMap in TeacherModels
 * stores it as a long.
 */
package com.dorvoro.teacher.data

data class TaskAttachment(
    val type: String = "document",
    val url: String = "",
    val fileName: String = "",
    val title: String = "",
    val contentType: String = "",
    val storagePath: String = "",
    val stepIndex: Int = -1,
    val createdAt: Long = 0L
)
