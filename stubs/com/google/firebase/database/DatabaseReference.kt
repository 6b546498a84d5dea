// Stand-in for the Firebase Realtime Database SDK: DatabaseReference, a path in the in-memory
// tree (MemoryDatabase) with its reads, writes and value listeners.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DatabaseReference internal constructor(private val path: List<String>) {

    /** The last segment of the path; null at the root. */
    val key: String?
        get() = path.lastOrNull()

    /** A path below this one; it may hold several segments ("a/b/c"). */
    fun child(pathString: String): DatabaseReference =
        DatabaseReference(path + TreeValues.segments(pathString))

    fun get(): Task<DataSnapshot> =
        Tasks.forResult(DataSnapshot(key, MemoryDatabase.read(path)))

    /** Replaces the value here; null, an empty map or an empty list removes it. */
    fun setValue(value: Any?): Task<Void> {
        MemoryDatabase.write(listOf(path to TreeValues.toTree(value, System.currentTimeMillis())))
        return Tasks.forResult(null)
    }

    /** Replaces each named child (a key may be a path with '/') in one write. */
    fun updateChildren(update: Map<String, Any?>): Task<Void> {
        val now = System.currentTimeMillis()
        MemoryDatabase.write(update.map { (childPath, value) ->
            (path + TreeValues.segments(childPath)) to TreeValues.toTree(value, now)
        })
        return Tasks.forResult(null)
    }

    fun removeValue(): Task<Void> = setValue(null)

    /** Calls the listener once, on the main thread, with the value as it is now. */
    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        MemoryDatabase.listenOnce(path, listener)
    }

    /** Calls the listener now and after every write that changes the value here, until removed. */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        MemoryDatabase.listen(path, listener)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        MemoryDatabase.stopListening(path, listener)
    }
}
