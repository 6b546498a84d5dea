/*
 * Database record of a user's role, plan and trial or premium timing; defaults give Firebase its
 * no-arg constructor, and unknown stored fields are ignored.
 */
package com.dorvoro.teacher.data

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class UserAccess(
    var role: String = "teacher",
    var email: String = "",
    var plan: String = "trial",
    var premiumType: String = "none",
    var premiumSource: String = "registration",
    var isLifetime: Boolean = false,
    var trialEndsAt: Long = 0L,
    var premiumExpiresAt: Long = 0L,
    var trialExtendedCount: Int = 0,
    var createdAt: Long = 0L
)
