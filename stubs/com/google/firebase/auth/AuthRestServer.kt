// Stand-in for the Firebase Auth REST service that AuthHelper calls
// ("<teacher.auth.url>:signUp", ":signInWithPassword", ":lookup", ":sendOobCode"), on 127.0.0.1,
// answering from the shared AccountStore. Verification links are printed to standard output and
// are served by this same server (GET /verifyEmail?oobCode=...).
package com.google.firebase.auth

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import standin.Http

internal object AuthRestServer {

    private lateinit var server: HttpServer

    /** Starts the server and gives back its base address, e.g. http://127.0.0.1:PORT/v1/accounts. */
    fun start(): String {
        server = Http.serve("auth") { handle(it) }
        return Http.baseUrl(server) + "/v1/accounts"
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (exchange.requestMethod == "GET" && path == "/verifyEmail") {
            val code = exchange.requestURI.query.orEmpty().substringAfter("oobCode=", "")
            val account = AccountStore.verify(code)
            val text = if (account != null) "Your email ${account.email} has been verified." else "This link is invalid or was already used."
            Http.reply(exchange, if (account != null) 200 else 400, "text/plain; charset=utf-8", text.toByteArray())
            return
        }
        val body = Http.readJson(exchange)
        val reply = when (path.substringAfterLast(':')) {
            "signUp" -> signUp(body)
            "signInWithPassword" -> signIn(body)
            "lookup" -> lookup(body)
            "sendOobCode" -> sendOobCode(body)
            else -> errorReply("NOT_FOUND")
        }
        Http.replyJson(exchange, if (reply.has("error")) 400 else 200, reply)
    }

    private fun JsonObject.text(key: String): String = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""

    private fun errorReply(message: String) = JsonObject().apply {
        add("error", JsonObject().apply { addProperty("message", message) })
    }

    /**
     * Replies carry no refreshToken or expiresIn, both of which the real service returns on
     * sign-up and sign-in.
     */
    private fun signedIn(account: AccountStore.Account) = JsonObject().apply {
        // The ID token is a random UUID that never expires, unlike the real service's signed
        // tokens, which last an hour.
        addProperty("idToken", AccountStore.newIdToken(account))
        addProperty("localId", account.uid)
        addProperty("email", account.email)
    }

    private fun signUp(body: JsonObject): JsonObject {
        val email = body.text("email")
        val password = body.text("password")
        if (!email.contains('@')) return errorReply("INVALID_EMAIL")
        if (password.length < 6) return errorReply("WEAK_PASSWORD")
        synchronized(AccountStore) {
            if (AccountStore.byEmail(email) != null) return errorReply("EMAIL_EXISTS")
            return signedIn(AccountStore.create(email, password, null, verified = false))
        }
    }

    private fun signIn(body: JsonObject): JsonObject {
        val account = AccountStore.byEmail(body.text("email")) ?: return errorReply("EMAIL_NOT_FOUND")
        if (account.password == null || account.password != body.text("password")) return errorReply("INVALID_PASSWORD")
        return signedIn(account)
    }

    private fun lookup(body: JsonObject): JsonObject {
        val account = AccountStore.byIdToken(body.text("idToken")) ?: return errorReply("INVALID_ID_TOKEN")
        val user = JsonObject().apply {
            addProperty("localId", account.uid)
            addProperty("email", account.email)
            addProperty("emailVerified", account.emailVerified)
            // photoUrl is left out even when the account has one, though the real lookup returns
            // it.
            account.displayName?.let { addProperty("displayName", it) }
        }
        return JsonObject().apply { add("users", JsonArray().apply { add(user) }) }
    }

    private fun sendOobCode(body: JsonObject): JsonObject = when (body.text("requestType")) {
        "VERIFY_EMAIL" -> {
            val account = AccountStore.byIdToken(body.text("idToken"))
            if (account == null) {
                errorReply("INVALID_ID_TOKEN")
            } else {
                val link = Http.baseUrl(server) + "/verifyEmail?oobCode=" + AccountStore.newOobCode(account)
                println("Verification email to ${account.email}: $link")
                JsonObject().apply { addProperty("email", account.email) }
            }
        }
        "PASSWORD_RESET" -> {
            val account = AccountStore.byEmail(body.text("email"))
            if (account == null) {
                errorReply("EMAIL_NOT_FOUND")
            } else {
                // No reset code or link is made, so the password cannot be changed through this
                // request.
                println("Password reset email to ${account.email}")
                JsonObject().apply { addProperty("email", account.email) }
            }
        }
        else -> errorReply("INVALID_REQ_TYPE")
    }
}
