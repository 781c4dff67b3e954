/*
 * Stores and reads the signed-in session and the theme flag in one private preferences file.
 * saveSession writes all four session keys in a single edit, clear removes exactly those keys, and
 * isLoggedIn counts any stored token as signed in. Any call before init throws
 * UninitializedPropertyAccessException, since prefs is lateinit.
 */
package com.talrilix.clone.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The signed-in user's token, name, contact and admin flag, and the theme choice, kept in
 * SharedPreferences. init() must run first; TalriLixApp calls it in onCreate.
 */
object SessionManager {

    private const val PREFS_NAME = "talrilix_session"
    private const val KEY_TOKEN = "token"
    private const val KEY_NAME = "name"
    private const val KEY_EMAIL = "email"
    private const val KEY_IS_ADMIN = "is_admin"
    private const val KEY_DARK_MODE = "dark_mode"

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    // email holds whatever contact the user signed up with: an email, or the phone number.
    fun saveSession(token: String, name: String, email: String, isAdmin: Boolean) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getToken straight after already sees the new token.
        prefs.edit()
            .putString(KEY_TOKEN, token)
            .putString(KEY_NAME, name)
            .putString(KEY_EMAIL, email)
            .putBoolean(KEY_IS_ADMIN, isAdmin)
            .apply()
    }

    fun getToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun getName(): String? = prefs.getString(KEY_NAME, null)

    fun getEmail(): String? = prefs.getString(KEY_EMAIL, null)

    fun isAdmin(): Boolean = prefs.getBoolean(KEY_IS_ADMIN, false)

    /**
     * Only the token's presence counts; it is not checked against the server here.
     */
    fun isLoggedIn(): Boolean = getToken() != null

    // Ends the session; the theme choice belongs to the device and stays.
    fun clear() {
        // Afterwards getName and getEmail return null and isAdmin false, their defaults.
        prefs.edit()
            .remove(KEY_TOKEN)
            .remove(KEY_NAME)
            .remove(KEY_EMAIL)
            .remove(KEY_IS_ADMIN)
            .apply()
    }

    fun isDarkMode(): Boolean = prefs.getBoolean(KEY_DARK_MODE, false)

    fun setDarkMode(dark: Boolean) {
        prefs.edit().putBoolean(KEY_DARK_MODE, dark).apply()
    }
}
