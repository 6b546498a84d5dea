// Stand-in for Firebase Storage's FirebaseStorage: the root of a bucket kept in a local folder
// (java.io.tmpdir/standin-storage), whose files a small server on 127.0.0.1 serves back.
package com.google.firebase.storage

class FirebaseStorage private constructor() {

    val reference: StorageReference get() = StorageReference("")

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}
