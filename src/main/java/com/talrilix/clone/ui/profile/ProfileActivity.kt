/*
 * Shows the signed-in user's profile inside the drawer screen and lets them switch between light
 * and dark theme, edit their name, date of birth and photo, and change their password.
 * onContentReady binds the content view and fills it from SessionManager. Each button opens a
 * dialog whose Save handler passes the values to a coroutine that calls RetrofitClient.api and
 * reports the outcome in a toast. pickedPhotoUri is state shared by the picker callback, the edit
 * dialog (which clears it) and submitProfileUpdate (which reads it on Save). Server error bodies
 * are parsed as JSON for a "message" field, with fixed fallback text.
 */
package com.talrilix.clone.ui.profile

import android.app.AlertDialog
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import com.talrilix.clone.R
import com.talrilix.clone.api.RetrofitClient
import com.talrilix.clone.data.ChangePasswordRequest
import com.talrilix.clone.databinding.ContentProfileBinding
import com.talrilix.clone.ui.base.BaseDrawerActivity
import com.talrilix.clone.util.SessionManager
import com.talrilix.clone.util.UriRequestBody
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class ProfileActivity : BaseDrawerActivity() {

    override fun contentLayoutId() = R.layout.content_profile
    override fun screenTitle(): String = "Profile"
    override fun selectedNavId(): Int? = R.id.nav_profile
    private lateinit var content: ContentProfileBinding

    /**
     * Holds the photo picked for the current edit dialog. Cancelling the picker delivers null,
     * which also drops any earlier pick.
     */
    private var pickedPhotoUri: Uri? = null

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * activity result API requires.
     */
    private val pickPhotoLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            pickedPhotoUri = uri
        }

    override fun onContentReady() {
        // The base activity places the inflated content_profile layout as the first child of
        // contentFrame, so the binding can only be made once onContentReady is called.
        content = ContentProfileBinding.bind(findViewById<FrameLayout>(R.id.contentFrame).getChildAt(0))

        val name = SessionManager.getName() ?: "User"
        content.tvName.text = name
        // For example, "alice" gives "A". An empty stored name gives an empty avatar.
        content.tvAvatar.text = name.take(1).uppercase()
        content.tvContact.text = SessionManager.getEmail() ?: ""

        // The stored choice is checked before the listener is attached, so setting the initial
        // state does not re-save the preference or reapply night mode.
        content.rgTheme.check(if (SessionManager.isDarkMode()) content.rbDark.id else content.rbLight.id)
        content.rgTheme.setOnCheckedChangeListener { _, id ->
            val dark = id == content.rbDark.id
            SessionManager.setDarkMode(dark)
            // Applies the mode to the whole app, not just this screen.
            AppCompatDelegate.setDefaultNightMode(
                if (dark) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            )
        }

        content.btnEditProfile.setOnClickListener { showEditProfileDialog() }
        content.btnChangePassword.setOnClickListener { showChangePasswordDialog() }
    }

    private fun showEditProfileDialog() {
        // Cleared so a photo picked in an earlier, cancelled dialog is not uploaded with this one.
        pickedPhotoUri = null

        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 0)
        }

        val tvInfo = TextView(this).apply {
            text = "All fields optional — leave blank to keep as-is."
            textSize = 12f
            setPadding(0, 0, 0, 12)
        }
        container.addView(tvInfo)

        val nameInput = EditText(this).apply {
            hint = "Name"
            // Prefilled, so saving without edits still sends the current name. Date of birth
            // starts blank and is omitted unless typed.
            setText(SessionManager.getName() ?: "")
        }
        container.addView(nameInput)

        val dobInput = EditText(this).apply {
            hint = "Date of birth (YYYY-MM-DD)"
        }
        container.addView(dobInput)

        val btnPickPhoto = Button(this).apply {
            text = "Choose Profile Photo (optional)"
            // The result arrives while the dialog stays open. The URI is only read when Save runs.
            setOnClickListener { pickPhotoLauncher.launch("image/*") }
        }
        container.addView(btnPickPhoto)

        AlertDialog.Builder(this)
            .setTitle("Edit Profile")
            .setView(container)
            .setPositiveButton("Save") { _, _ ->
                val name = nameInput.text.toString().trim()
                val dob = dobInput.text.toString().trim()
                submitProfileUpdate(name, dob)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun submitProfileUpdate(name: String, dob: String) {
        lifecycleScope.launch {
            try {
                // A blank field becomes a null part instead of an empty string, matching the
                // "leave blank" hint.
                val namePart = name.takeIf { it.isNotEmpty() }?.toRequestBody("text/plain".toMediaTypeOrNull())
                val dobPart = dob.takeIf { it.isNotEmpty() }?.toRequestBody("text/plain".toMediaTypeOrNull())
                val photoPart: MultipartBody.Part? = pickedPhotoUri?.let { uri ->
                    val body = UriRequestBody(contentResolver, uri, "image/*".toMediaTypeOrNull())
                    // The form field is "photo" and the filename is always "profile.jpg", whatever
                    // type of image was picked.
                    MultipartBody.Part.createFormData("photo", "profile.jpg", body)
                }

                val response = RetrofitClient.api.updateProfile(namePart, dobPart, photoPart)
                if (response.isSuccessful && response.body() != null) {
                    val profile = response.body()!!
                    // The header changes only when a name was submitted, and it shows the name the
                    // server returned rather than the typed text.
                    if (name.isNotEmpty()) {
                        content.tvName.text = profile.name
                        content.tvAvatar.text = profile.name.take(1).uppercase()
                    }
                    Toast.makeText(this@ProfileActivity, "Profile updated", Toast.LENGTH_SHORT).show()
                } else {
                    // A missing error body becomes "{}", so optString returns the default. A body
                    // that is not JSON throws, and the catch gives the same default.
                    val msg = try {
                        JSONObject(response.errorBody()?.string() ?: "{}")
                            .optString("message", "Could not update profile")
                    } catch (_: Exception) { "Could not update profile" }
                    Toast.makeText(this@ProfileActivity, msg, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                // Covers network and parsing failures. A null exception message shows as "Error:
                // null".
                Toast.makeText(this@ProfileActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showChangePasswordDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_change_password, null)
        val etCurrent = view.findViewById<EditText>(R.id.etCurrentPassword)
        val etNew = view.findViewById<EditText>(R.id.etNewPassword)

        AlertDialog.Builder(this)
            .setTitle("Change password")
            .setView(view)
            .setPositiveButton("Save") { _, _ ->
                val current = etCurrent.text.toString()
                val newPass = etNew.text.toString()
                // The dialog closes on Save even when validation fails, so the user must reopen
                // it. Unlike the profile fields, passwords are not trimmed, and a 5-character
                // value such as "abc12" is rejected.
                if (current.isEmpty() || newPass.isEmpty()) {
                    Toast.makeText(this, "Fill both fields", Toast.LENGTH_SHORT).show()
                } else if (newPass.length < 6) {
                    Toast.makeText(this, "New password must be at least 6 characters", Toast.LENGTH_SHORT).show()
                } else {
                    changePassword(current, newPass)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun changePassword(current: String, newPass: String) {
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.api.changePassword(ChangePasswordRequest(current, newPass))
                // Only the status code is checked; the response body is not read.
                if (response.isSuccessful) {
                    Toast.makeText(this@ProfileActivity, "Password changed", Toast.LENGTH_SHORT).show()
                } else {
                    // Any failure without a "message" field, including server errors, is reported
                    // as an incorrect current password.
                    val msg = try {
                        JSONObject(response.errorBody()?.string() ?: "{}")
                            .optString("message", "Current password is incorrect")
                    } catch (e: Exception) { "Current password is incorrect" }
                    Toast.makeText(this@ProfileActivity, msg, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@ProfileActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
