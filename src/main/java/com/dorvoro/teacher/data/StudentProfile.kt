/*
 * Describes a student account: name, email, verification flag and class map.
 */
package com.dorvoro.teacher.data

data class StudentProfile(
    val displayName: String = "",
    val email: String = "",
    val emailVerified: Boolean = false,
    val classes: Map<String, Any> = emptyMap()
)
