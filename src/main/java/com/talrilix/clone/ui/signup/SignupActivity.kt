/*
 * Runs the sign-up screen: the radio group switches between the email and mobile fields, and
 * attemptSignup checks the inputs, posts them through RetrofitClient.api.signup, saves the
 * returned session in SessionManager and replaces the whole task with the dashboard. A refusal
 * shows the server's message field from the error body when it has one, and thrown errors show as
 * a network toast. setLoading wraps the request, hiding the button's effect while it runs and
 * restoring it on every path.
 */
package com.talrilix.clone.ui.signup

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talrilix.clone.api.RetrofitClient
import com.talrilix.clone.data.SignupRequest
import com.talrilix.clone.databinding.ActivitySignupBinding
import com.talrilix.clone.ui.dashboard.DashboardActivity
import com.talrilix.clone.util.SessionManager
import kotlinx.coroutines.launch
import org.json.JSONObject

class SignupActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any listener is registered, so every listener can use it.
     */
    private lateinit var binding: ActivitySignupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only visibility changes here; text typed into the hidden field stays, and attemptSignup
        // reads rbMobile at submit time to pick which value is sent.
        binding.rgSignupMethod.setOnCheckedChangeListener { _, checkedId ->
            val isMobile = checkedId == binding.rbMobile.id
            binding.etEmail.visibility = if (isMobile) View.GONE else View.VISIBLE
            binding.etMobile.visibility = if (isMobile) View.VISIBLE else View.GONE
        }

        binding.btnSignup.setOnClickListener { attemptSignup() }
        // Signup is opened from the login screen, so finishing goes back to it.
        binding.tvGoLogin.setOnClickListener { finish() }
    }

    private fun attemptSignup() {
        // The mode comes from the radio button's state at click time, not from the listener.
        val isMobile = binding.rbMobile.isChecked
        val name = binding.etName.text.toString().trim()
        val email = binding.etEmail.text.toString().trim()
        val mobile = binding.etMobile.text.toString().trim()
        // The password is not trimmed, so surrounding spaces are part of it, and a password of
        // only spaces passes the empty check below.
        val password = binding.etPassword.text.toString()
        val question = binding.etSecurityQuestion.text.toString().trim()
        val answer = binding.etSecurityAnswer.text.toString().trim()

        // The security question and answer are optional; the rest is required.
        if (name.isEmpty() || password.isEmpty() || (isMobile && mobile.isEmpty()) || (!isMobile && email.isEmpty())) {
            // In email mode an empty mobile field is ignored and vice versa; only the chosen
            // contact must be filled.
            Toast.makeText(this, "Fill in your details", Toast.LENGTH_SHORT).show()
            return
        }

        // Disabling the button before launching keeps a second tap from starting a second request;
        // the finally block re-enables it whatever the outcome.
        setLoading(true)
        lifecycleScope.launch {
            try {
                // Exactly one of email and phone is non-null; an empty question or answer becomes
                // null rather than an empty string.
                val req = SignupRequest(
                    name = name,
                    email = if (isMobile) null else email,
                    phone = if (isMobile) mobile else null,
                    password = password,
                    securityQuestion = question.ifEmpty { null },
                    securityAnswer = answer.ifEmpty { null }
                )
                val resp = RetrofitClient.api.signup(req)
                if (resp.isSuccessful && resp.body() != null) {
                    val body = resp.body()!!
                    // The saved contact is the email when the body has one, else the phone, else
                    // an empty string; SessionManager keeps either under the same key.
                    SessionManager.saveSession(body.token, body.name, body.email ?: body.phone ?: "", body.isAdmin)
                    // The login screen below is dropped too, as Logout does.
                    startActivity(Intent(this@SignupActivity, DashboardActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    })
                    finish()
                } else {
                    // The error body is read once; when it is missing, empty, not JSON, or has no
                    // message key, the text falls back to "Signup failed".
                    val errorMsg = try {
                        JSONObject(resp.errorBody()?.string() ?: "{}").optString("message", "Signup failed")
                    } catch (_: Exception) {
                        "Signup failed"
                    }
                    Toast.makeText(this@SignupActivity, errorMsg, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                // Exceptions from the call itself, such as a failed connection, land here rather
                // than in the error-body branch.
                Toast.makeText(this@SignupActivity, "Network error: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                setLoading(false)
            }
        }
    }

    /**
     * Shows the spinner and disables the button together, so the two always agree.
     */
    private fun setLoading(loading: Boolean) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnSignup.isEnabled = !loading
    }
}
