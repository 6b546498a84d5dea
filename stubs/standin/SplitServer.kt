// Stand-in for the smart-split server that AiClient calls (POST smartSplit {"instructions": ...}
// -> {"steps": [...]}), on 127.0.0.1: one step per sentence or line of the instructions, trimmed,
// empty ones dropped.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal object SplitServer {

    /** Starts the server and gives back its base address, ending in a slash. */
    fun start(): String = Http.baseUrl(Http.serve("split") { exchange ->
        if (exchange.requestMethod == "POST" && exchange.requestURI.path == "/smartSplit") {
            val instructions = Http.readJson(exchange).get("instructions")?.takeUnless { it.isJsonNull }?.asString ?: ""
            val steps = JsonArray().apply { split(instructions).forEach { add(it) } }
            Http.replyJson(exchange, 200, JsonObject().apply { add("steps", steps) })
        } else {
            Http.reply(exchange, 404, "text/plain", "Not found".toByteArray())
        }
    }) + "/"

    /** Lines first, then sentences within a line (ending in . ! or ? followed by a space). */
    fun split(text: String): List<String> =
        text.lines()
            .flatMap { it.split(Regex("(?<=[.!?])\\s+")) }
            .map { it.trim() }
            .filter { it.isNotEmpty() }
}
