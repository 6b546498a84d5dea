package com.dorvoro.teacher.data

/**
 * Holds a teacher's display name, email and class list, all defaulting to empty.
 */
data class TeacherProfile(
    val displayName: String = "",
    val email: String = "",
    val classes: List<String> = emptyList(),
)
