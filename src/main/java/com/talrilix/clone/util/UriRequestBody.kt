/*
 * Uploads a content Uri as an OkHttp request body: contentLength reports the size from the file
 * descriptor, and writeTo copies the stream to the sink in 8192-byte chunks, calling onProgress
 * after each. Each writeTo opens a fresh input stream, so a repeated write sends the file again
 * from the start.
 */
package com.talrilix.clone.util

import android.content.ContentResolver
import android.net.Uri

import java.io.FileNotFoundException

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink

/**
 * A request body that streams the picked file from the content resolver, so it is never held in
 * memory whole. onProgress gets the bytes written so far and the total (-1 when unknown).
 */
class UriRequestBody(
    private val contentResolver: ContentResolver,
    private val uri: Uri,
    private val mediaType: MediaType?,
    private val onProgress: ((written: Long, total: Long) -> Unit)? = null
) : RequestBody() {

    override fun contentType(): MediaType? = mediaType

    // Read once: OkHttp asks for the length before writeTo, which reports it with the progress.
    private val length: Long by lazy {
        // The descriptor is closed by use as soon as statSize is read; a null descriptor gives -1,
        // which OkHttp treats as an unknown length.
        contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize } ?: -1L
    }

    override fun contentLength(): Long = length

    override fun writeTo(sink: BufferedSink) {
        val total = length
        // A provider that returns no stream is reported as FileNotFoundException naming the Uri.
        val input = contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
        input.use {
            val buffer = ByteArray(8192)
            var written = 0L
            while (true) {
                val read = it.read(buffer)
                if (read == -1) break
                sink.write(buffer, 0, read)
                written += read
                // Runs on the writing thread after each chunk; a 20000-byte file reports 8192,
                // 16384, then 20000, each with total 20000.
                onProgress?.invoke(written, total)
            }
        }
    }
}
