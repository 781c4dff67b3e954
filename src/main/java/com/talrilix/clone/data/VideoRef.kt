/*
 * Reduced video record with only id, title and URL, used as Stream's nullable video field.
 */
package com.talrilix.clone.data

data class VideoRef(
    val _id: String,
    val title: String,
    val s3Url: String
)
