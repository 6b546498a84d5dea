// Stand-in for the Firebase Realtime Database SDK: DataSnapshot, an unchanging copy of one node of
// the in-memory tree (a leaf value, a map of children, or null when nothing is there).
package com.google.firebase.database

class DataSnapshot internal constructor(val key: String?, private val node: Any?) {

    /** A leaf (String, Long, Double, Boolean), a Map of children, a List for "0".."n" keys, or null. */
    val value: Any?
        get() = TreeValues.plain(node)

    /** The children in key order (whole-number keys first, by number). */
    val children: Iterable<DataSnapshot>
        get() = TreeValues.children(node).map { (k, v) -> DataSnapshot(k, v) }

    fun child(path: String): DataSnapshot {
        val segments = TreeValues.segments(path)
        return DataSnapshot(segments.lastOrNull() ?: key, TreeValues.at(node, segments))
    }

    fun exists(): Boolean = node != null

    fun hasChild(path: String): Boolean = TreeValues.at(node, TreeValues.segments(path)) != null

    /** The value as String, Long, Int, Double, Boolean, Map, List or a model class (through its setters). */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(valueType: Class<T>): T? = TreeValues.toType(node, valueType) as T?
}
