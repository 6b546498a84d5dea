package com.dorvoro.teacher.data

/**
 * One task line, joining a student and the task record.
 */
data class TaskRow(
    val studentUid: String,
    val studentDisplayName: String,
    val taskId: String,
    val task: TeacherTask,
)
