/*
 * Turns payment details into a UPI link and draws text as a QR bitmap: buildUpiUri assembles the
 * link's query parameters, and generate encodes any string into a fixed square black-and-white
 * image. The two are independent; callers pass the link from the first into the second.
 */
package com.talrilix.clone.util

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri

import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Builds the UPI payment link that a UPI app understands, and draws it as a QR code with zxing.
 */
object QrCodeGenerator {

    // The same pixel size as the ImageView that BillingActivity shows it in.
    private const val SIZE = 600

    /**
     * Uri.Builder percent-encodes each value, so a note with spaces or an ampersand stays one
     * parameter; the amount is a whole number with currency fixed at INR, so 499 becomes am=499.
     */
    fun buildUpiUri(upiId: String, name: String, amount: Int, note: String): String =
        Uri.Builder()
            .scheme("upi")
            .authority("pay")
            .appendQueryParameter("pa", upiId)
            .appendQueryParameter("pn", name)
            .appendQueryParameter("am", amount.toString())
            .appendQueryParameter("cu", "INR")
            .appendQueryParameter("tn", note)
            .build()
            .toString()

    // Null when the text can't be encoded.
    fun generate(text: String): Bitmap? {
        val matrix = try {
            QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE)
        } catch (e: WriterException) {
            return null
        }
        // Pixel i sits at row i / SIZE and column i % SIZE, and matrix.get takes x then y, so i =
        // 601 reads column 1 of row 1.
        val pixels = IntArray(SIZE * SIZE) { i ->
            if (matrix.get(i % SIZE, i / SIZE)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888)
    }
}
