// Entry for the stand-ins in stubs/: starts the two HTTP stand-ins on free 127.0.0.1 ports, the
// Firebase Auth REST face (AuthRestServer) and the smart-split server (SplitServer), and points
// the app at them through the system properties `teacher.auth.url` and `teacher.split.url`.
// Called by the start command and the tests before the app's first use of AuthHelper or AiClient.
package standin

import com.google.firebase.auth.AuthRestServer

object StandIns {

    /** The addresses of the running stand-ins, as set in the system properties. */
    class Addresses(val authUrl: String, val splitUrl: String)

    private var addresses: Addresses? = null

    /** Starts the stand-ins once per JVM; later calls give back the same ones. */
    @JvmStatic
    @Synchronized
    fun start(): Addresses = addresses ?: Addresses(AuthRestServer.start(), SplitServer.start()).also {
        System.setProperty("teacher.auth.url", it.authUrl)
        System.setProperty("teacher.split.url", it.splitUrl)
        addresses = it
    }
}
