// Stand-in for the Firebase Realtime Database SDK: the one in-process tree behind every
// FirebaseDatabase, with its writes and value listeners. Nodes are never changed once made (a
// write builds new maps along its path), so a snapshot can keep the node it was given.
// Seed: when the system property `standin.seed` names a JSON file, its "database" object is the
// first tree (read once, at first use).
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

internal object MemoryDatabase {

    private class Listening(val path: List<String>, val listener: ValueEventListener, var last: Any?) {
        var active = true
    }

    private val lock = Any()
    private var seeded = false
    private var root: Any? = null
    private val listenings = mutableListOf<Listening>()

    fun read(path: List<String>): Any? = synchronized(lock) { TreeValues.at(currentRoot(), path) }

    /** Puts each (path, tree value) in turn, then tells the listeners whose value changed. */
    fun write(changes: List<Pair<List<String>, Any?>>) {
        synchronized(lock) {
            var newRoot = currentRoot()
            for ((path, value) in changes) newRoot = TreeValues.put(newRoot, path, 0, value)
            root = newRoot
            for (l in listenings) {
                val value = TreeValues.at(newRoot, l.path)
                if (value != l.last) {
                    l.last = value
                    deliver(l, DataSnapshot(l.path.lastOrNull(), value))
                }
            }
        }
    }

    fun listenOnce(path: List<String>, listener: ValueEventListener) {
        val snapshot = DataSnapshot(path.lastOrNull(), read(path))
        Handler(Looper.getMainLooper()).post { listener.onDataChange(snapshot) }
    }

    fun listen(path: List<String>, listener: ValueEventListener) {
        synchronized(lock) {
            val value = TreeValues.at(currentRoot(), path)
            val l = Listening(path, listener, value)
            listenings.add(l)
            deliver(l, DataSnapshot(path.lastOrNull(), value))
        }
    }

    fun stopListening(path: List<String>, listener: ValueEventListener) {
        synchronized(lock) {
            for (l in listenings) if (l.path == path && l.listener === listener) l.active = false
            listenings.removeAll { !it.active }
        }
    }

    private fun deliver(l: Listening, snapshot: DataSnapshot) {
        Handler(Looper.getMainLooper()).post { if (l.active) l.listener.onDataChange(snapshot) }
    }

    private fun currentRoot(): Any? {
        if (!seeded) {
            seeded = true
            root = loadSeed()
        }
        return root
    }

    private fun loadSeed(): Any? {
        val file = System.getProperty("standin.seed") ?: return null
        val database = JSONObject(File(file).readText()).opt("database")
        return TreeValues.toTree(fromJson(database), System.currentTimeMillis())
    }

    private fun fromJson(json: Any?): Any? = when (json) {
        is JSONObject -> json.keys().asSequence().associateWith { fromJson(json.get(it)) }
        is JSONArray -> (0 until json.length()).map { fromJson(json.get(it)) }
        JSONObject.NULL -> null
        else -> json
    }
}
