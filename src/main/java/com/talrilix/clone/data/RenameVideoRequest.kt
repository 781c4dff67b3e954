package com.talrilix.clone.data

/**
 * Sent as the JSON body of renameVideo.
 */
data class RenameVideoRequest(val title: String)
