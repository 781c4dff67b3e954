/*
 * Wraps a single required security question string with no other fields.
 */
package com.talrilix.clone.data

data class SecurityQuestionResponse(val securityQuestion: String)
