/*
 * Builds one shared ApiService on an OkHttp client whose interceptors run in order: add the stored
 * token as a Bearer header, clear the session on a 401, then log. Retrofit is built lazily on
 * first access to api. SessionManager and TalriLixApp.instance must be ready before the first
 * call.
 */
package com.talrilix.clone.api

import android.content.Intent

import com.talrilix.clone.BuildConfig
import com.talrilix.clone.TalriLixApp
import com.talrilix.clone.ui.login.LoginActivity
import com.talrilix.clone.util.SessionManager

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * Retrofit's baseUrl rejects a URL whose path does not end in a slash.
     */
    private val BASE_URL = System.getProperty("media.server.url") ?: "https://media-server.example/"

    private val authInterceptor = Interceptor { chain ->
        val original = chain.request()
        val token = SessionManager.getToken()
        val request = if (token != null) {
            original.newBuilder()
                .addHeader("Authorization", "Bearer $token")
                .build()
        } else original
        chain.proceed(request)
    }

    // A 401 while a token is stored means the session is no longer usable, so clear it
    // and send the user back to the login screen.
    private val sessionExpiryInterceptor = Interceptor { chain ->
        val response = chain.proceed(chain.request())
        // Once cleared, the token is null, so later 401s from calls in flight skip a second
        // redirect; a failed login with no token stored is left to its caller.
        if (response.code == 401 && SessionManager.getToken() != null) {
            SessionManager.clear()
            val app = TalriLixApp.instance
            val intent = Intent(app, LoginActivity::class.java).apply {
                // NEW_TASK is needed to start an activity from the application context; CLEAR_TASK
                // drops the existing back stack.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            app.startActivity(intent)
        }
        // The 401 is still returned, so the caller sees it too.
        response
    }

    // Request logging only in debug builds.
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BASIC
        else HttpLoggingInterceptor.Level.NONE
    }

    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(authInterceptor)
        .addInterceptor(sessionExpiryInterceptor)
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(5, TimeUnit.MINUTES)
        .readTimeout(5, TimeUnit.MINUTES)
        .build()

    val api: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
