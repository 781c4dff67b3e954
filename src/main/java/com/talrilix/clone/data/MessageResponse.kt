package com.talrilix.clone.data

/**
 * The server's plain answer, such as "Stream stopped"; error bodies carry the same key.
 */
data class MessageResponse(val message: String)
