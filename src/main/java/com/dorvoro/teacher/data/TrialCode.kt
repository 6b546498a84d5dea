/*
 * Database record for a trial code; defaults give Firebase its no-arg constructor.
 */
package com.dorvoro.teacher.data

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class TrialCode(
    var days: Int = 0,
    var maxUses: Int = 0,
    var usedCount: Int = 0,
    var active: Boolean = false
)
