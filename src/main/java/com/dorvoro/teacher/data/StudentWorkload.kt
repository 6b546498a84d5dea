/*
 * Holds activeCount, which defaults to zero.
 */
package com.dorvoro.teacher.data

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Keys in stored data with no matching property are skipped when mapping.
 */
@IgnoreExtraProperties
data class StudentWorkload(
    var activeCount: Int = 0
)
