// Stand-in for the Firebase Realtime Database SDK: the IgnoreExtraProperties annotation.
// Stored keys with no matching property are always skipped here, so it only marks the models.
package com.google.firebase.database

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreExtraProperties
