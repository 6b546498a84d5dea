/*
 * Describes a class, its invite code and students keyed by string.
 */
package com.dorvoro.teacher.data

/**
 * Every field has a default, so a no-argument constructor also exists.
 */
data class ClassData(
    val className: String = "",
    val teacherUID: String = "",
    val inviteCode: String = "",
    val students: Map<String, StudentInfo> = emptyMap()
)
