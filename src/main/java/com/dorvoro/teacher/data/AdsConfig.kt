/*
 * Ad settings: a test-ad flag and the teacher's ad configuration.
 */
package com.dorvoro.teacher.data

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Keys in stored data with no matching property are skipped when mapping.
 */
@IgnoreExtraProperties
data class AdsConfig(
    var useTestAds: Boolean = false,
    var teacher: TeacherAdConfig = TeacherAdConfig()
)
