/*
 * Pairs the current password with the replacement password for a change.
 */
package com.talrilix.clone.data

data class ChangePasswordRequest(
    val currentPassword : String,
    val newPassword     : String
)
