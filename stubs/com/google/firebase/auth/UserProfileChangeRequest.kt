// Stand-in for Firebase Auth's UserProfileChangeRequest and its Builder.
package com.google.firebase.auth

import android.net.Uri

class UserProfileChangeRequest private constructor(val displayName: String?, val photoUri: Uri?) {

    class Builder {
        private var displayName: String? = null
        private var photoUri: Uri? = null

        /**
         * A null name here is the same as never calling this, whereas in Firebase Auth it clears
         * the name.
         */
        fun setDisplayName(name: String?): Builder = apply { displayName = name }

        fun setPhotoUri(uri: Uri?): Builder = apply { photoUri = uri }

        fun build() = UserProfileChangeRequest(displayName, photoUri)
    }
}
