/*
 * Carries an account identifier, security answer and new password for a reset.
 */
package com.talrilix.clone.data

data class ForgotPasswordResetRequest(
    val identifier     : String,
    val securityAnswer : String,
    val newPassword    : String
)
