/*
 * Holds one onboarding page's title, text and image resource id.
 */
package com.dorvoro.teacher.data

data class OnboardingItem(
    val title: String,
    val description: String,
    val imageResId: Int
)
