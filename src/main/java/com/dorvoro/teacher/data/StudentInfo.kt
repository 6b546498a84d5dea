/*
 * Holds a student's display name, which defaults to "Unknown" when none is given.
 */
package com.dorvoro.teacher.data

data class StudentInfo(
    val displayName: String = "Unknown"
)
