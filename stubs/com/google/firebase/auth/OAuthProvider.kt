// Stand-in for Firebase Auth's OAuthProvider: names the provider of a sign-in ("google.com").
package com.google.firebase.auth

class OAuthProvider private constructor(val providerId: String) {

    class Builder internal constructor(private val providerId: String) {
        fun build() = OAuthProvider(providerId)
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String) = Builder(providerId)
    }
}
