/*
 * Handles sign-in, with a two-step password recovery flow reached from the same screen. On
 * creation, an already logged-in session skips straight to the dashboard; otherwise the buttons
 * and links are wired. A login posts email or phone credentials, stores the returned session
 * through SessionManager and moves to the dashboard. Recovery first fetches the account's security
 * question by identifier, then shows a second dialog that sends the answer and new password. Each
 * network call runs in lifecycleScope and reports its outcome with a toast.
 */
package com.talrilix.clone.ui.login

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.talrilix.clone.api.RetrofitClient
import com.talrilix.clone.data.ForgotPasswordQuestionRequest
import com.talrilix.clone.data.ForgotPasswordResetRequest
import com.talrilix.clone.data.LoginRequest
import com.talrilix.clone.databinding.ActivityLoginBinding
import com.talrilix.clone.ui.dashboard.DashboardActivity
import com.talrilix.clone.ui.signup.SignupActivity
import com.talrilix.clone.util.SessionManager
import kotlinx.coroutines.launch
import org.json.JSONObject

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The session check runs after the layout is set but before any listener is attached, so a
        // logged-in user never reaches the form; goToHome finishes this activity.
        if (SessionManager.isLoggedIn()) {
            goToHome()
            return
        }

        // Only visibility changes here; attemptLogin decides which field to read from
        // rbMobile.isChecked, so any text left in the hidden field is ignored.
        binding.rgLoginMethod.setOnCheckedChangeListener { _, checkedId ->
            val isMobile = checkedId == binding.rbMobile.id
            binding.etEmail.visibility = if (isMobile) View.GONE else View.VISIBLE
            binding.etMobile.visibility = if (isMobile) View.VISIBLE else View.GONE
        }

        binding.btnLogin.setOnClickListener { attemptLogin() }
        binding.tvGoSignup.setOnClickListener {
            startActivity(Intent(this, SignupActivity::class.java))
        }
        binding.tvSupportLink.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/examplesupport")))
        }

        binding.tvForgotPassword.setOnClickListener {
            showForgotPasswordStep1()
        }
    }

    private fun showForgotPasswordStep1() {
        val input = EditText(this).apply { hint = "Email or Mobile number" }
        AlertDialog.Builder(this)
            .setTitle("Forgot Password")
            .setMessage("Enter the email or mobile number you signed up with.")
            .setView(input)
            .setPositiveButton("Next") { _, _ ->
                val identifier = input.text.toString().trim()
                // An empty or whitespace-only entry just closes the dialog without any request or
                // message.
                if (identifier.isNotEmpty()) fetchSecurityQuestion(identifier)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun fetchSecurityQuestion(identifier: String) {
        lifecycleScope.launch {
            try {
                val resp = RetrofitClient.api.getSecurityQuestion(ForgotPasswordQuestionRequest(identifier))
                // A successful response with no body is treated the same as a failed lookup and
                // shows the "no security question" message.
                if (resp.isSuccessful && resp.body() != null) {
                    showForgotPasswordStep2(identifier, resp.body()!!.securityQuestion)
                } else {
                    Toast.makeText(
                        this@LoginActivity,
                        "No security question set for this account. Please contact support.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@LoginActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showForgotPasswordStep2(identifier: String, question: String) {
        val container = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // Padding values are raw pixels and are not scaled by screen density.
        container.setPadding(48, 24, 48, 0)

        val tvQuestion = TextView(this).apply {
            text = question
            setPadding(0, 0, 0, 16)
        }
        container.addView(tvQuestion)

        val answerInput = EditText(this).apply { hint = "Your answer" }
        container.addView(answerInput)

        val passwordInput = EditText(this).apply {
            hint = "New password"
            inputType = android.text.InputType.TYPE_CLASS_TEXT or
                android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        container.addView(passwordInput)

        AlertDialog.Builder(this)
            .setTitle("Answer to Reset")
            .setView(container)
            .setPositiveButton("Reset Password") { _, _ ->
                val answer = answerInput.text.toString().trim()
                val newPassword = passwordInput.text.toString()
                // Answers are trimmed but the password is not, so "abc12" (5 characters) is
                // rejected while "abc12 " (6) passes. The dialog still closes after the toast, so
                // the user must restart from step one.
                if (answer.isEmpty() || newPassword.length < 6) {
                    Toast.makeText(this, "Answer required, password must be 6+ characters", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                submitPasswordReset(identifier, answer, newPassword)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun submitPasswordReset(identifier: String, answer: String, newPassword: String) {
        lifecycleScope.launch {
            try {
                val resp = RetrofitClient.api.resetPasswordWithSecurityAnswer(
                    ForgotPasswordResetRequest(identifier, answer, newPassword)
                )
                // Every non-success status gets the "incorrect answer" message, whatever the
                // server's reason.
                if (resp.isSuccessful) {
                    Toast.makeText(
                        this@LoginActivity,
                        "Password reset! You can log in now.",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        this@LoginActivity,
                        "Incorrect answer, please try again.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@LoginActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun attemptLogin() {
        val isMobile = binding.rbMobile.isChecked
        val email = binding.etEmail.text.toString().trim()
        val mobile = binding.etMobile.text.toString().trim()
        val password = binding.etPassword.text.toString()

        // Only the identifier field for the selected method must be non-empty. With mobile chosen,
        // an empty email is accepted.
        if (password.isEmpty() || (isMobile && mobile.isEmpty()) || (!isMobile && email.isEmpty())) {
            Toast.makeText(this, "Fill in your details", Toast.LENGTH_SHORT).show()
            return
        }

        // Loading starts before the coroutine launches, and the finally block clears it on every
        // path: success, error response and thrown exception.
        setLoading(true)
        lifecycleScope.launch {
            try {
                val req = if (isMobile) LoginRequest(phone = mobile, password = password)
                          else LoginRequest(email = email, password = password)
                val resp = RetrofitClient.api.login(req)
                if (resp.isSuccessful && resp.body() != null) {
                    val body = resp.body()!!
                    // The account's email is shown if present, otherwise its phone. For example,
                    // email null and phone "5550100" stores "5550100"; if both are null, an empty
                    // string is stored.
                    val displayEmail = body.email ?: body.phone ?: ""
                    SessionManager.saveSession(body.token, body.name, displayEmail, body.isAdmin)
                    goToHome()
                } else {
                    // The error body is read as JSON and its "message" field is used. A missing
                    // body becomes "{}", so optString returns the default text. A body that is not
                    // JSON throws and falls back to the same default.
                    val errorMsg = try {
                        val json = JSONObject(resp.errorBody()?.string() ?: "{}")
                        json.optString("message", "Login failed. Please check your credentials.")
                    } catch (_: Exception) {
                        "Login failed. Please check your credentials."
                    }
                    Toast.makeText(this@LoginActivity, errorMsg, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                // This catches exceptions from the request or from parsing the successful body,
                // and shows their message.
                Toast.makeText(this@LoginActivity, "Network error: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                setLoading(false)
            }
        }
    }

    /**
     * Disabling the button while a request is in flight keeps repeated taps from starting parallel
     * logins.
     */
    private fun setLoading(loading: Boolean) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnLogin.isEnabled = !loading
    }

    /**
     * finish() removes the login screen from the back stack, so pressing back from the dashboard
     * does not return here.
     */
    private fun goToHome() {
        startActivity(Intent(this, DashboardActivity::class.java))
        finish()
    }
}
