/*
 * Gives shared access to the Realtime Database root reference and the Firebase auth instance, and
 * formats times as day-month-year strings in the device locale. The db and auth getters run on
 * every access rather than caching a value, so each caller gets a fresh lookup. The three
 * formatters share nothing, each building its own pattern per call.
 */
package com.dorvoro.teacher.utils

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// ─────────────────────────────────────────────────────────────
//  FirebaseHelper.kt
//  Shared Firebase references
// ─────────────────────────────────────────────────────────────
object FirebaseHelper {

    private const val DB_URL =
        "https://realtime-store.example"

    // ── Get Database Reference ────────────────────────────────
    val db: DatabaseReference
        get() = FirebaseDatabase
            .getInstance(DB_URL)
            .reference

    // ── Get Auth Instance ─────────────────────────────────────
    val auth: FirebaseAuth
        get() = FirebaseAuth.getInstance()

    // ── Current date-time string ──────────────────────────────
    fun nowString(): String {
        // A new formatter is built per call because SimpleDateFormat instances are not
        // thread-safe.
        val format = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault())
        return format.format(Date())
    }

    // ── Today's date string ───────────────────────────────────
    fun todayString(): String {
        val format = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        return format.format(Date())
    }

    // ── Format a timestamp (Long ms) to readable string ───────
    fun formatTimestamp(timestamp: Long): String {
        // A zero timestamp counts as unset and shows N/A, so the epoch is never rendered as a
        // date.
        if (timestamp == 0L) return "N/A"
        return try {
            val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault())
            sdf.format(Date(timestamp))
        } catch (e: Exception) {
            "N/A"
        }
    }

}
