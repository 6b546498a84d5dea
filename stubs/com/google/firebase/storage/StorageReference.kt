// Stand-in for Firebase Storage's StorageReference: putFile really copies the file's bytes into
// the stand-in's local folder, and downloadUrl gives back an http://127.0.0.1 address that serves
// that copy (StorageFiles).
package com.google.firebase.storage

import android.app.ActivityThread
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileInputStream

class StorageReference internal constructor(private val path: String) {

    fun child(childPath: String): StorageReference =
        StorageReference((path.split('/') + childPath.split('/')).filter { it.isNotEmpty() }.joinToString("/"))

    fun putFile(uri: Uri): Task<Void> = try {
        val input = if (uri.scheme == "file") FileInputStream(File(uri.path!!))
        else ActivityThread.currentApplication().contentResolver.openInputStream(uri)
            ?: throw Exception("Cannot open $uri")
        val target = StorageFiles.file(path)
        target.parentFile?.mkdirs()
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        Tasks.forResult(null)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    val downloadUrl: Task<Uri>
        get() = if (StorageFiles.file(path).isFile) Tasks.forResult(StorageFiles.url(path))
        else Tasks.forException(Exception("Object does not exist at location."))
}
