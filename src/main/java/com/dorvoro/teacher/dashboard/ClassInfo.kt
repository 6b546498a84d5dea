/*
 * Holds a class's id, name and student count as a plain value.
 */
package com.dorvoro.teacher.dashboard

data class ClassInfo(val id: String, val name: String, val studentCount: Int)
