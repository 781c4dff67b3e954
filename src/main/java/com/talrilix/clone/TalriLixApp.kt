package com.talrilix.clone

import android.app.Application

import androidx.appcompat.app.AppCompatDelegate

import com.talrilix.clone.util.SessionManager

class TalriLixApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Needed before any SessionManager access, including the interceptors in
        // RetrofitClient.
        instance = this
        // SessionManager must be initialised before the isDarkMode() read just below, so the night
        // mode is set before any activity is created.
        SessionManager.init(this)
        // Apply the user's saved dark/light mode.
        AppCompatDelegate.setDefaultNightMode(
            if (SessionManager.isDarkMode()) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
        )
    }

    companion object {
        // Available after onCreate() - used to clear the session and bounce back to login
        // whenever an API call (from anywhere) gets a 401.
        lateinit var instance: TalriLixApp
            private set
    }
}
