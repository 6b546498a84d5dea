/*
 * One student's task progress, ready for display.
 */
package com.dorvoro.teacher.data

data class MonitorRow(
    val key: String,
    val studentName: String,
    val taskName: String,
    val dueDate: String,
    val currentStep: Int,
    val totalSteps: Int,
    val skippedSteps: List<Int>
) {
    /**
     * Integer division truncates, so 3 of 8 steps gives 37, and a zero total gives 0.
     */
    val progressPct: Int get() = if (totalSteps > 0) currentStep * 100 / totalSteps else 0
}
