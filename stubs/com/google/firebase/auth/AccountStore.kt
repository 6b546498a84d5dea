// Stand-in for Firebase Auth: the one in-process account store behind both faces, the SDK
// classes (FirebaseAuth, FirebaseUser) and the REST server that AuthHelper talks to
// (AuthRestServer). Seeded from the "accounts" list of the JSON file named by `standin.seed`.
package com.google.firebase.auth

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.util.UUID

internal object AccountStore {

    class Account(
        val uid: String,
        val email: String,
        @Volatile var password: String?,
        @Volatile var displayName: String?,
        @Volatile var photoUrl: String?,
        @Volatile var emailVerified: Boolean,
    )

    private val accounts = LinkedHashMap<String, Account>()  // by uid
    private val idTokens = HashMap<String, String>()          // idToken -> uid
    private val oobCodes = HashMap<String, String>()          // verification code -> uid

    init {
        val seed = System.getProperty("standin.seed")
        if (!seed.isNullOrBlank()) {
            val root = File(seed).reader().use { Gson().fromJson(it, JsonObject::class.java) }
            root.getAsJsonArray("accounts")?.forEach { element ->
                val a = element.asJsonObject
                fun text(key: String) = a.get(key)?.takeUnless { it.isJsonNull }?.asString
                add(Account(
                    uid = text("uid") ?: newId(),
                    email = normalize(text("email") ?: ""),
                    password = text("password"),
                    displayName = text("displayName"),
                    photoUrl = text("photoUrl"),
                    emailVerified = a.get("emailVerified")?.asBoolean ?: false,
                ))
            }
        }
    }

    fun normalize(email: String) = email.trim().lowercase()

    private fun newId() = UUID.randomUUID().toString().replace("-", "").take(28)

    private fun add(account: Account) {
        accounts[account.uid] = account
    }

    @Synchronized fun byEmail(email: String): Account? = accounts.values.find { it.email == normalize(email) }

    @Synchronized fun byUid(uid: String): Account? = accounts[uid]

    @Synchronized fun create(email: String, password: String?, displayName: String?, verified: Boolean): Account =
        Account(newId(), normalize(email), password, displayName, null, verified).also { add(it) }

    @Synchronized fun newIdToken(account: Account): String =
        UUID.randomUUID().toString().also { idTokens[it] = account.uid }

    @Synchronized fun byIdToken(idToken: String): Account? = idTokens[idToken]?.let { accounts[it] }

    @Synchronized fun newOobCode(account: Account): String =
        UUID.randomUUID().toString().also { oobCodes[it] = account.uid }

    /** Marks the address of the code's account verified; the code is used up. */
    @Synchronized fun verify(oobCode: String): Account? =
        oobCodes.remove(oobCode)?.let { accounts[it] }?.also { it.emailVerified = true }
}
