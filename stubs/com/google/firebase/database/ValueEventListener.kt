// Stand-in for the Firebase Realtime Database SDK: ValueEventListener, called on the main thread.
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}
