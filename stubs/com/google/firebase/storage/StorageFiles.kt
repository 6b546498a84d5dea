// Stand-in for Firebase Storage's bucket: the local folder java.io.tmpdir/standin-storage and the
// server on 127.0.0.1 (started on first use, once per JVM) whose addresses downloadUrl hands out.
package com.google.firebase.storage

import android.net.Uri
import standin.Http
import java.io.File

internal object StorageFiles {

    private val folder = File(System.getProperty("java.io.tmpdir"), "standin-storage")

    private val baseUrl: String by lazy {
        Http.baseUrl(Http.serve("storage") { exchange ->
            val file = file(exchange.requestURI.path)
            if (exchange.requestMethod == "GET" && file.isFile) {
                val type = java.net.URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
                Http.reply(exchange, 200, type, file.readBytes())
            } else {
                Http.reply(exchange, 404, "text/plain", "Not found".toByteArray())
            }
        })
    }

    /** The local copy of the object at [path]; never outside the folder. */
    fun file(path: String): File {
        val parts = path.split('/').filter { it.isNotEmpty() && it != "." && it != ".." }
        return File(folder, parts.joinToString(File.separator))
    }

    fun url(path: String): Uri =
        Uri.parse(baseUrl + "/" + path.split('/').filter { it.isNotEmpty() }.joinToString("/") { Uri.encode(it) })
}
