package com.dorvoro.teacher.classdash

/**
 * Implemented by dashboard sections that can be refreshed on demand.
 */
interface Refreshable {
    /**
     * Callers may invoke this at any time, even when no view exists.
     */
    fun onRefresh()
}
