// Stand-in for the Firebase Realtime Database SDK: DatabaseError, what onCancelled receives.
package com.google.firebase.database

class DatabaseError(val message: String)
