package com.talrilix.clone.data

// ── Auth ─────────────────────────────────────────────────────────────

// Either email or phone identifies the user.
data class LoginRequest(
    val email    : String? = null,
    val phone    : String? = null,
    val password : String
)
