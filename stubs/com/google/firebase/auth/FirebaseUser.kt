// Stand-in for Firebase Auth's FirebaseUser: a view of one account in the stand-in's AccountStore.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseUser internal constructor(private val account: AccountStore.Account) {

    val uid: String get() = account.uid
    val email: String? get() = account.email
    val displayName: String? get() = account.displayName
    val photoUrl: Uri? get() = account.photoUrl?.let { Uri.parse(it) }
    val isEmailVerified: Boolean get() = account.emailVerified

    /** Sets the name and photo that the request carries; values it leaves out stay as they are. */
    fun updateProfile(request: UserProfileChangeRequest): Task<Void> {
        request.displayName?.let { account.displayName = it }
        request.photoUri?.let { account.photoUrl = it.toString() }
        return Tasks.forResult(null)
    }
}
