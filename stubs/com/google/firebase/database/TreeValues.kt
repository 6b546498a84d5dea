// Stand-in for the Firebase Realtime Database SDK: how values become the JSON-like tree the
// database keeps and come back out of it.
// Tree form: a leaf is a String, Long, Double or Boolean; a node is a non-empty map of its
// children in key order (whole-number keys first, by number, then the others); nothing is null.
// Whole numbers become Long; lists and arrays become children "0", "1", ...; other objects become
// maps of their getters; null, empty maps and empty lists remove the node.
package com.google.firebase.database

import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.TreeMap

internal object TreeValues {

    private val keyOrder = Comparator<String> { a, b ->
        val x = index(a)
        val y = index(b)
        when {
            x != null && y != null -> x.compareTo(y)
            x != null -> -1
            y != null -> 1
            else -> a.compareTo(b)
        }
    }

    fun segments(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

    // ── Reading and writing the tree ──────────────────────────

    fun at(node: Any?, path: List<String>): Any? {
        var current = node
        for (key in path) current = (current as? Map<*, *>)?.get(key) ?: return null
        return current
    }

    /** A copy of node with value put at path[from..]; maps on the way are copied, empty ones dropped. */
    fun put(node: Any?, path: List<String>, from: Int, value: Any?): Any? {
        if (from == path.size) return value
        val copy = TreeMap<String, Any>(keyOrder)
        if (node is Map<*, *>) node.forEach { (k, v) -> copy[k as String] = v!! }
        val child = put(copy[path[from]], path, from + 1, value)
        if (child == null) copy.remove(path[from]) else copy[path[from]] = child
        return copy.ifEmpty { null }
    }

    fun children(node: Any?): List<Pair<String, Any>> =
        (node as? Map<*, *>)?.map { (k, v) -> k as String to v!! } ?: emptyList()

    // ── Values into the tree ──────────────────────────────────

    fun toTree(value: Any?, now: Long): Any? = when {
        value == null -> null
        value is String || value is Boolean -> value
        value is Char || value is Enum<*> -> value.toString()
        value is Long || value is Int || value is Short || value is Byte -> (value as Number).toLong()
        value is Number -> wholeAsLong(value.toDouble())
        value is Map<*, *> ->
            if (value.size == 1 && value[".sv"] == "timestamp") now
            else node(value.map { (k, v) -> k.toString() to v }, now)
        value is Iterable<*> -> node(value.mapIndexed { i, v -> i.toString() to v }, now)
        value.javaClass.isArray ->
            node((0 until java.lang.reflect.Array.getLength(value))
                .map { i -> i.toString() to java.lang.reflect.Array.get(value, i) }, now)
        else -> node(getters(value), now)
    }

    private fun node(entries: List<Pair<String, Any?>>, now: Long): Any? {
        val map = TreeMap<String, Any>(keyOrder)
        for ((k, v) in entries) toTree(v, now)?.let { map[k] = it }
        return map.ifEmpty { null }
    }

    private fun wholeAsLong(d: Double): Any =
        if (d == Math.floor(d) && Math.abs(d) < 9.2e18) d.toLong() else d

    /** An object's properties by its getters: getName() is "name" (getURL() stays "URL"), isName() stays "isName". */
    private fun getters(obj: Any): List<Pair<String, Any?>> =
        obj.javaClass.methods
            .filter { m ->
                !Modifier.isStatic(m.modifiers) && m.parameterCount == 0 && m.name != "getClass" &&
                    (m.name.length > 3 && m.name.startsWith("get") && m.name[3].isUpperCase() ||
                        m.name.length > 2 && m.name.startsWith("is") && m.name[2].isUpperCase() &&
                        (m.returnType == java.lang.Boolean.TYPE || m.returnType == java.lang.Boolean::class.java))
            }
            .map { m ->
                val name = if (m.name.startsWith("is")) m.name else m.name.substring(3)
                val key = if (name.length > 1 && name[1].isUpperCase()) name else name.replaceFirstChar { it.lowercaseChar() }
                key to m.invoke(obj)
            }

    // ── Values out of the tree ────────────────────────────────

    /** The plain form: Maps of children, or a List (null in gaps) when the keys are 0..n with few gaps. */
    fun plain(node: Any?): Any? {
        if (node !is Map<*, *>) return node
        val indexes = node.keys.map { index(it as String) }
        if (node.isNotEmpty() && indexes.all { it != null && it >= 0 } && indexes.maxOf { it!! } < 2 * node.size) {
            val list = ArrayList<Any?>()
            for ((k, v) in node) {
                while (list.size < index(k as String)!!) list.add(null)
                list.add(plain(v))
            }
            return list
        }
        return LinkedHashMap<String, Any?>().also { map -> node.forEach { (k, v) -> map[k as String] = plain(v) } }
    }

    /** The node as the given type; a class not known here is made with its no-argument constructor and filled through its setters. */
    fun toType(node: Any?, type: Type): Any? {
        if (node == null) return null
        val raw = rawClass(type)
        return when (raw.kotlin.javaObjectType) {
            String::class.java -> if (node is Map<*, *>) cannotConvert(node, raw) else node.toString()
            Boolean::class.javaObjectType -> node as? Boolean ?: cannotConvert(node, raw)
            Long::class.javaObjectType -> number(node, raw).toLong()
            Int::class.javaObjectType -> number(node, raw).toInt()
            Double::class.javaObjectType -> number(node, raw).toDouble()
            Float::class.javaObjectType -> number(node, raw).toFloat()
            Short::class.javaObjectType -> number(node, raw).toShort()
            Any::class.java -> plain(node)
            else -> when {
                node !is Map<*, *> -> cannotConvert(node, raw)
                raw.isAssignableFrom(ArrayList::class.java) ->
                    children(node).mapTo(ArrayList()) { (_, v) -> toType(v, typeArgument(type, 0)) }
                raw.isAssignableFrom(LinkedHashMap::class.java) ->
                    children(node).associateTo(LinkedHashMap()) { (k, v) -> k to toType(v, typeArgument(type, 1)) }
                else -> toObject(node, raw)
            }
        }
    }

    private fun toObject(node: Map<*, *>, type: Class<*>): Any {
        val constructor = type.getDeclaredConstructor().apply { isAccessible = true }
        val obj = constructor.newInstance()
        for ((k, v) in children(node)) {
            val setterNames = listOf("set" + k.replaceFirstChar { it.uppercaseChar() }) +
                if (k.length > 2 && k.startsWith("is") && k[2].isUpperCase()) listOf("set" + k.substring(2)) else emptyList()
            val setter = type.methods.firstOrNull { it.name in setterNames && it.parameterCount == 1 }
            if (setter != null) {
                setter.invoke(obj, toType(v, setter.genericParameterTypes[0]))
                continue
            }
            val field = generateSequence<Class<*>>(type) { it.superclass }
                .flatMap { it.declaredFields.asSequence() }
                .firstOrNull { it.name == k && !Modifier.isStatic(it.modifiers) } ?: continue
            field.isAccessible = true
            field.set(obj, toType(v, field.genericType))
        }
        return obj
    }

    private fun number(node: Any, type: Class<*>): Number = node as? Number ?: cannotConvert(node, type)

    private fun rawClass(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> rawClass(type.rawType)
        is WildcardType -> rawClass(type.upperBounds[0])
        else -> Any::class.java
    }

    private fun typeArgument(type: Type, i: Int): Type =
        (type as? ParameterizedType)?.actualTypeArguments?.getOrNull(i) ?: Any::class.java

    private fun cannotConvert(node: Any, type: Class<*>): Nothing =
        throw IllegalStateException("Failed to convert a value of type ${node.javaClass.name} to ${type.name}")

    private fun index(key: String): Int? = key.toIntOrNull()?.takeIf { it.toString() == key }
}
