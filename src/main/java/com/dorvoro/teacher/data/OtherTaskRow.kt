/*
 * Holds a task's name, its teacher's name and its due date.
 */
package com.dorvoro.teacher.data

data class OtherTaskRow(
    val taskName: String,
    val teacherName: String,
    val dueDate: String
)
