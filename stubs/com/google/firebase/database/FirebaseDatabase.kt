// Stand-in for the Firebase Realtime Database SDK: FirebaseDatabase, the entry point. Every URL
// names the same in-process tree (MemoryDatabase).
package com.google.firebase.database

class FirebaseDatabase private constructor() {

    val reference: DatabaseReference
        get() = DatabaseReference(emptyList())

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(url: String): FirebaseDatabase = instance
    }
}
