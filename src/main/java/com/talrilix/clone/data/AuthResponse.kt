/*
 * User identity, optional contact fields, admin flag and token after authentication.
 */
package com.talrilix.clone.data

data class AuthResponse(
    val id: String,
    val name: String,
    val email: String? = null,
    val phone: String? = null,
    val isAdmin: Boolean = false,
    val token: String
)
