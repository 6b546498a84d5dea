/*
 * Holds three ad identifiers; the annotation makes Firebase deserialization skip stored properties
 * with no matching field.
 */
package com.dorvoro.teacher.data

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class TeacherAdConfig(
    var appId: String = "",
    var rewardedAdUnitId: String = "",
    var bannerAdUnitId: String = "",
)
