package com.talrilix.clone.data

/**
 * Identifier is the email or the mobile number the account signed up with.
 */
data class ForgotPasswordQuestionRequest(val identifier: String)
