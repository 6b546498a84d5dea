package com.dorvoro.teacher.data

import com.google.firebase.database.IgnoreExtraProperties

/** Daily post counter and trial state. All fields have defaults for RTDB deserialization. */
@IgnoreExtraProperties
data class TeacherUsage(
    var dailyPostCount: Int = 0,
    var lastPostDate: String = "",
    var trialEndsAt: Long = 0L,
    var trialExtendedCount: Int = 0,
)
