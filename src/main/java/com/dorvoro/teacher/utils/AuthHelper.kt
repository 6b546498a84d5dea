/*
 * Wraps calls to an account REST service in suspend functions that run on the IO dispatcher. Each
 * one builds a JSON body, sends it through the shared post helper and turns the JSON reply into a
 * result. Because post reads either the normal or the error stream, callers look at fields in the
 * reply rather than at HTTP status codes. Every endpoint URL is BASE plus an action suffix and the
 * key parameter. signIn or register yields the idToken that isEmailVerified and
 * sendVerificationEmail take.
 */
package com.dorvoro.teacher.utils

import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Firebase Auth REST API helper.
 * Used for sign-in, registration, email verification and password reset.
 */
object AuthHelper {

    private const val API_KEY = "YOUR_API_KEY"
    /**
     * A system property named teacher.auth.url overrides the endpoint base; it is read once, when
     * the object initialises.
     */
    private val BASE = System.getProperty("teacher.auth.url") ?: "https://identitytoolkit.googleapis.com/v1/accounts"

    /**
     * On success idToken and localId are filled and error stays empty; on failure only error is
     * set.
     */
    data class AuthResult(
        val success: Boolean,
        val idToken: String = "",
        val localId: String = "",
        val error: String = ""
    )

    /**
     * A reply holding idToken counts as success, otherwise the server's error message is returned;
     * thrown exceptions such as timeouts or unparsable replies become their message or Connection
     * error.
     */
    suspend fun signIn(email: String, password: String): AuthResult = withContext(Dispatchers.IO) {
        try {
            val body = JSONObject().apply {
                put("email", email)
                put("password", password)
                put("returnSecureToken", true)
            }
            val res = post("$BASE:signInWithPassword?key=$API_KEY", body)
            if (res.has("idToken")) {
                AuthResult(true, res.getString("idToken"), res.getString("localId"))
            } else {
                AuthResult(false, error = parseError(res))
            }
        } catch (e: Exception) {
            AuthResult(false, error = e.message ?: "Connection error")
        }
    }

    /**
     * Unlike signIn, any reply without idToken gives the fixed text Registration failed, not the
     * server's message.
     */
    suspend fun register(email: String, password: String): AuthResult = withContext(Dispatchers.IO) {
        try {
            val body = JSONObject().apply {
                put("email", email)
                put("password", password)
                put("returnSecureToken", true)
            }
            val res = post("$BASE:signUp?key=$API_KEY", body)
            if (res.has("idToken")) {
                AuthResult(true, res.getString("idToken"), res.getString("localId"))
            } else {
                AuthResult(false, error = "Registration failed")
            }
        } catch (e: Exception) {
            AuthResult(false, error = e.message ?: "Connection error")
        }
    }

    suspend fun isEmailVerified(idToken: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val body = JSONObject().apply { put("idToken", idToken) }
            val res = post("$BASE:lookup?key=$API_KEY", body)
            // Reads the first entry of users; a missing array, an empty array or a missing flag
            // all give false.
            res.optJSONArray("users")?.optJSONObject(0)?.optBoolean("emailVerified", false) == true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Since post reads the error stream on failure, a server error reply also comes back as a
     * success holding that JSON; only thrown exceptions become a failure.
     */
    suspend fun sendVerificationEmail(idToken: String): Result<JSONObject> = withContext(Dispatchers.IO) {
        runCatching {
            val body = JSONObject().apply {
                put("requestType", "VERIFY_EMAIL")
                put("idToken", idToken)
            }
            post("$BASE:sendOobCode?key=$API_KEY", body)
        }
    }

    suspend fun sendPasswordReset(email: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val body = JSONObject().apply {
                put("requestType", "PASSWORD_RESET")
                put("email", email)
            }
            val res = post("$BASE:sendOobCode?key=$API_KEY", body)
            // Success is judged by the reply echoing an email field.
            res.has("email")
        } catch (e: Exception) {
            false
        }
    }

    private fun post(url: String, body: JSONObject): JSONObject {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.apply {
            requestMethod = "POST"
            setRequestProperty("Content-Type", "application/json")
            doOutput = true
            // Both timeouts are in milliseconds; exceeding either throws, which every caller
            // catches.
            connectTimeout = 10000
            readTimeout = 10000
        }
        OutputStreamWriter(conn.outputStream).use { it.write(body.toString()) }
        // Error responses carry a JSON body on the error stream
        val stream = try { conn.inputStream } catch (_: Exception) { conn.errorStream }
        // Closing the stream hands the connection back for reuse
        return JSONObject(stream.bufferedReader().use { it.readText() })
    }

    private fun parseError(res: JSONObject): String {
        // Gives Unknown error only when the reply has no error object; an error object without a
        // message yields an empty string.
        return res.optJSONObject("error")?.optString("message") ?: "Unknown error"
    }
}
