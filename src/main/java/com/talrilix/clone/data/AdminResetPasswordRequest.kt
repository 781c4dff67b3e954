/*
 * Body sent by ApiService.adminResetPassword, serialized by Gson with these field names.
 */
package com.talrilix.clone.data

data class AdminResetPasswordRequest(val identifier: String, val newPassword: String)
