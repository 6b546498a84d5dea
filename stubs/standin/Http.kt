// Stand-in helper: the small HTTP plumbing shared by the stand-in servers on 127.0.0.1
// (Firebase Auth REST face, smart-split server, Firebase Storage file server).
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.Executors

internal object Http {

    /** Starts a server on a free 127.0.0.1 port; every request goes to [handle]. */
    fun serve(name: String, handle: (HttpExchange) -> Unit): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                System.err.println("$name stand-in: ${e.message}")
                reply(exchange, 500, "text/plain", (e.message ?: "error").toByteArray())
            } finally {
                exchange.close()
            }
        }
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "$name-standin").apply { isDaemon = true } }
        // Started from a daemon thread, so the server's own thread is a daemon too and never keeps
        // the JVM alive.
        Thread { server.start() }.apply { isDaemon = true; start(); join() }
        return server
    }

    fun baseUrl(server: HttpServer): String = "http://127.0.0.1:${server.address.port}"

    fun readJson(exchange: HttpExchange): JsonObject {
        val text = exchange.requestBody.bufferedReader().readText()
        return Gson().fromJson(text, JsonObject::class.java) ?: JsonObject()
    }

    fun replyJson(exchange: HttpExchange, status: Int, body: JsonObject) =
        reply(exchange, status, "application/json; charset=utf-8", body.toString().toByteArray())

    fun reply(exchange: HttpExchange, status: Int, contentType: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }
}
