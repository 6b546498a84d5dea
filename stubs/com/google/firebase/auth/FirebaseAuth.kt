// Stand-in for Firebase Auth's FirebaseAuth (SDK face): signs in against the in-process
// AccountStore that the REST stand-in (AuthRestServer) shares. Google sign-in signs in the
// stand-in's Google account: the address in system property `standin.google.account`, else
// google.teacher@mail.example, created verified on first use.
package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {

    @Volatile private var signedInUid: String? = null

    val currentUser: FirebaseUser?
        get() = signedInUid?.let { AccountStore.byUid(it) }?.let { FirebaseUser(it) }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = AccountStore.byEmail(email)
            ?: return Tasks.forException(Exception("There is no user record corresponding to this identifier."))
        if (account.password == null || account.password != password) {
            return Tasks.forException(Exception("The password is invalid or the user does not have a password."))
        }
        return signIn(account)
    }

    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> {
        if (provider.providerId != "google.com") {
            return Tasks.forException(Exception("Sign-in provider ${provider.providerId} is not available."))
        }
        val email = System.getProperty("standin.google.account") ?: "google.teacher@mail.example"
        val account = synchronized(AccountStore) {
            AccountStore.byEmail(email) ?: AccountStore.create(email, null, email.substringBefore('@'), verified = true)
        }
        return signIn(account)
    }

    fun signOut() {
        signedInUid = null
    }

    private fun signIn(account: AccountStore.Account): Task<AuthResult> {
        signedInUid = account.uid
        return Tasks.forResult(AuthResult(FirebaseUser(account)))
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
