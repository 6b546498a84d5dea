// Stand-in for the Firebase Realtime Database SDK: ServerValue.TIMESTAMP, a marker that the
// in-memory database replaces with the write's time in milliseconds.
package com.google.firebase.database

object ServerValue {
    @JvmField
    val TIMESTAMP: Map<String, String> = mapOf(".sv" to "timestamp")
}
