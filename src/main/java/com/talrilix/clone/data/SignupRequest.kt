/*
 * Only name and password are required; email, phone and security question/answer default to null.
 */
package com.talrilix.clone.data

data class SignupRequest(
    val name: String,
    val email: String? = null,
    val phone: String? = null,
    val password: String,
    val securityQuestion: String? = null,
    val securityAnswer: String? = null,
)
