/*
 * Keeps each user's plan and trial state in the Firebase Realtime Database, under the UserAccess,
 * TeacherUsage and TrialCodes nodes. Registration writes a trial record. fetchUserAccess and
 * getTeacherUsage read the records back, and getEffectivePlan merges the trial end times from both
 * to pick premium, trial or free. Daily post counts live in TeacherUsage and start again from zero
 * when the stored date is not today. Redeeming a code reads usage, then the code, then access,
 * writes the new trial end, and then bumps the code's counter in a separate write.
 */
package com.dorvoro.teacher.utils

import android.util.Log
import com.google.firebase.database.ServerValue
import com.dorvoro.teacher.data.TeacherUsage
import com.dorvoro.teacher.data.TrialCode
import com.dorvoro.teacher.data.UserAccess
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.tasks.await

object UserAccessHelper {

    private const val TAG = "UserAccessDebug"

    suspend fun createDefaultTrialAccess(uid: String, email: String, role: String = "teacher"): Boolean {
        val oneMonthLater = Calendar.getInstance().apply { 
            // The end time is a device-clock epoch in milliseconds, 30 days from the moment of the
            // call.
            add(Calendar.DAY_OF_YEAR, 30) // 30-day trial
        }.timeInMillis

        val accessData = mapOf(
            "role" to role,
            "plan" to "trial",
            "premiumType" to "none",
            "premiumSource" to "registration",
            "isLifetime" to false,
            "trialEndsAt" to oneMonthLater,
            "premiumExpiresAt" to 0L,
            "trialExtendedCount" to 0L,
            "createdAt" to ServerValue.TIMESTAMP
        )

        // On failure the error is logged and false is returned, so the caller decides what to do
        // about a missing record.
        return try {
            Log.d(TAG, "Writing UserAccess for uid=$uid")
            FirebaseHelper.db.child("UserAccess").child(uid).setValue(accessData).await()
            Log.d(TAG, "UserAccess write success")
            true
        } catch (e: Exception) {
            Log.e(TAG, "UserAccess write failed for uid=$uid. Error: ${e.message}", e)
            false
        }
    }

    suspend fun fetchUserAccess(uid: String): UserAccess? {
        return try {
            val snap = FirebaseHelper.db.child("UserAccess").child(uid).get().await()
            if (snap.exists()) snap.getValue(UserAccess::class.java) else null
        } catch (e: Exception) {
            // A read error and a missing node both give null, and getEffectivePlan treats null as
            // the free plan.
            null // Fallback to null, which results in "free" plan without crashing
        }
    }

    fun getEffectivePlan(access: UserAccess?, usage: TeacherUsage? = null): String {
        if (access == null) return "free"
        // Lifetime or premium wins before any trial date is checked.
        if (access.isLifetime || access.plan == "premium") return "premium"
        
        val now = System.currentTimeMillis()
        
        // Check TeacherUsage trial status (could be a later date from redeemed code)
        val usageTrialEnds = usage?.trialEndsAt ?: 0L
        val accessTrialEnds = access.trialEndsAt
        // A redeemed code extends TeacherUsage.trialEndsAt only, so the later of the two dates
        // counts. For example, if the access record ended yesterday and usage ends next week, the
        // trial is still active.
        val effectiveTrialEnds = maxOf(accessTrialEnds, usageTrialEnds)
        
        // A trial date in the future only counts while the stored plan is "trial". Any other plan
        // falls through to free.
        if (access.plan == "trial" && now <= effectiveTrialEnds) return "trial"
        return "free"
    }

    fun isPremiumOrTrial(access: UserAccess?, usage: TeacherUsage? = null): Boolean {
        val plan = getEffectivePlan(access, usage)
        return plan == "premium" || plan == "trial"
    }

    /**
     * Usage is not passed, because trial dates cannot make this check true.
     */
    fun isPremium(access: UserAccess?): Boolean {
        return getEffectivePlan(access) == "premium"
    }

    // --- TEACHER USAGE HELPERS ---

    suspend fun getTeacherUsage(uid: String): TeacherUsage {
        // The day key uses the device's local date, so the reset follows local midnight.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        return try {
            val snap = FirebaseHelper.db.child("TeacherUsage").child(uid).get().await()
            val usage = if (snap.exists()) snap.getValue(TeacherUsage::class.java) ?: TeacherUsage() else TeacherUsage()
            
            // Reset if new day
            if (usage.lastPostDate != today) {
                // The zeroed count exists only in the returned object until incrementPostCount
                // writes it, and the trial fields are carried over.
                TeacherUsage(0, today, usage.trialEndsAt, usage.trialExtendedCount)
            } else usage
        } catch (e: Exception) {
            TeacherUsage(0, today)
        }
    }

    fun incrementPostCount(uid: String, currentUsage: TeacherUsage) {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val updates = mapOf(
            "dailyPostCount" to currentUsage.dailyPostCount + 1,
            "lastPostDate" to today
        )
        // This write is not awaited, so the caller is not told whether it fails. It stores the
        // caller's count plus one, so it resets a stale count from getTeacherUsage.
        FirebaseHelper.db.child("TeacherUsage").child(uid).updateChildren(updates)
    }

    // --- TRIAL CODE REDEMPTION ---

    suspend fun redeemTrialCode(uid: String, code: String): String {
        return try {
            // 1. Check if already used 1 time
            val usage = getTeacherUsage(uid)
            if (usage.trialExtendedCount >= 1) {
                return "You have already used your trial extension."
            }

            // 2. Fetch code
            val codeSnap = FirebaseHelper.db.child("TrialCodes").child(code).get().await()
            // A missing, inactive or used-up code all give the same message.
            if (!codeSnap.exists()) return "This code is invalid, expired, or already fully used."
            
            val trialCodeData = codeSnap.getValue(TrialCode::class.java) ?: return "Invalid code data."
            
            if (!trialCodeData.active || trialCodeData.usedCount >= trialCodeData.maxUses) {
                return "This code is invalid, expired, or already fully used."
            }
            val now = System.currentTimeMillis()

            // 3. Extend trial
            // Fetch current access to decide base for extension
            val access = fetchUserAccess(uid)
            // The start point is the later of both stored trial ends, matching how
            // getEffectivePlan reads them.
            val currentBaseTrialEnds = maxOf(access?.trialEndsAt ?: 0L, usage.trialEndsAt)
            
            val startTime = maxOf(now, currentBaseTrialEnds)
            // If the trial has lapsed, the extension counts from now. For example, 7 days adds
            // 604,800,000 ms to whichever is later.
            val newTrialEndsAt = startTime + (trialCodeData.days * 24 * 60 * 60 * 1000L)

            // Atomic-like updates
            val updates = mapOf(
                "trialEndsAt" to newTrialEndsAt,
                "trialExtendedCount" to usage.trialExtendedCount + 1
            )

            // The extension and the use count are written before the code counter, so a failure
            // after this line still leaves the user extended.
            FirebaseHelper.db.child("TeacherUsage").child(uid).updateChildren(updates).await()
            
            // Try to increment usedCount in TrialCodes
            try {
                FirebaseHelper.db.child("TrialCodes").child(code).child("usedCount").setValue(trialCodeData.usedCount + 1).await()
            } catch (e: Exception) {
                Log.e(TAG, "Code usage increment failed (Rules?), but trial extended.")
            }

            "Trial extended successfully."
        } catch (e: Exception) {
            Log.e(TAG, "Redeem error", e)
            // A permission error from either read or write gets a fixed message, and other errors
            // show their raw text.
            if (e.message?.contains("Permission denied") == true) {
                "Permission denied. Please contact support."
            } else {
                "Failed to redeem code: ${e.message}"
            }
        }
    }
}
