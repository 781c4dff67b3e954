/*
 * Checks the billing screen end to end: the plan tabs, buying through the UPI payment dialog, the
 * invoice list, the plan status line and the help menu. Tests sign a fresh user in, open the
 * screen through open, and compare what is shown with the server's own plan list. The first test
 * fixes both the server clock and the device time zone to check how a purchase date is shown. The
 * @After method undoes both so other tests see the real clock and zone.
 */
package com.talrilix.clone

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.talrilix.clone.databinding.ContentBillingBinding
import com.talrilix.clone.databinding.ItemInvoiceBinding
import com.talrilix.clone.ui.billing.BillingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.util.TimeZone

/** Job 15: plan tabs, buying with the UPI QR code, invoices, the plan status line and Payment Help. */
@RunWith(RobolectricTestRunner::class)
class BillingTest {

    /**
     * Returns the activity as well as the binding, because clipboard and menu checks need the
     * activity itself.
     */
    private fun open(): Pair<BillingActivity, ContentBillingBinding> {
        val activity = Robolectric.buildActivity(BillingActivity::class.java).setup().get()
        return activity to ContentBillingBinding.bind(drawerContent(activity))
    }

    /**
     * Reads the bitmap of the dialog's image as packed ARGB ints. ZXing turns these into
     * luminance, then into a black-and-white matrix with HybridBinarizer. QRCodeReader throws if
     * no code is found, which fails the test.
     */
    private fun decodeQr(image: ImageView): String {
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    @After
    fun systemClockAndTimeZone() {
        TestServer.server.clockShiftMs = 0
        TimeZone.setDefault(null)
    }

    @Test
    fun tabsAndBuyShowTheUpiQrCodeAndTheInvoice() {
        // Bought at 20:00 UTC, which is already the next day on a device in India.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        // The shift is the gap between the wanted instant and now, so the server's clock reads
        // 20:00 UTC when the purchase is made.
        TestServer.server.clockShiftMs = Instant.parse("2027-01-20T20:00:00Z").toEpochMilli() - System.currentTimeMillis()
        val user = newUser()
        signIn(user)
        val (activity, content) = open()
        val plans = callAs(user) { getPlans() }.body()!!
        assertEquals(plans.getValue("week").label, content.tvTabWeekLabel.text)
        assertEquals("₹${plans.getValue("week").price}", content.tvTabWeekPrice.text)
        assertEquals("₹${plans.getValue("day").price}", content.tvTabDayPrice.text)
        assertEquals("₹${plans.getValue("month").price}", content.tvTabMonthPrice.text)
        // The day tab starts selected, so the buy button names the 24-hour plan.
        assertEquals("BUY 24 HOURS PLAN", content.btnBuySelected.text)

        content.tabWeek.performClick()
        assertEquals("BUY 7 DAYS PLAN", content.btnBuySelected.text)
        // The selected tab gets the dark background and the others go white.
        assertEquals(Color.parseColor("#1A1A1A"), (content.tabWeek.background as ColorDrawable).color)
        assertEquals(Color.WHITE, (content.tabDay.background as ColorDrawable).color)

        content.btnBuySelected.performClick()
        // The dialog fills in asynchronously, so the test waits for the week price of ₹199 before
        // reading it.
        waitUntil { textsOf(latestDialog()).contains("Amount: ₹199") }
        val dialog = latestDialog()
        assertEquals("Scan to pay", shadowOf(dialog).title)
        assertTrue(textsOf(dialog).contains("UPI ID: ${TestServer.settings.upiId}"))
        val upi = Uri.parse(decodeQr(bitmapImage(dialog)))
        // The QR text must be a UPI pay link. pa is the payee address, am the amount, cu the
        // currency, pn the payee name and tn the note.
        assertEquals("upi://pay", "${upi.scheme}://${upi.authority}")
        assertEquals(TestServer.settings.upiId, upi.getQueryParameter("pa"))
        assertEquals("199", upi.getQueryParameter("am"))
        assertEquals("INR", upi.getQueryParameter("cu"))
        assertEquals("Example Media", upi.getQueryParameter("pn"))
        assertEquals("Example Media Plan", upi.getQueryParameter("tn"))

        // Pressing the positive button with no fields to fill copies the UPI id and shows a toast.
        dialog.fill()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(TestServer.settings.upiId, clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("UPI ID copied", latestToast())

        waitUntil { content.recyclerInvoices.adapter!!.itemCount == 1 }
        val invoice = ItemInvoiceBinding.bind(rows(content.recyclerInvoices)[0])
        assertEquals("₹199", invoice.tvAmount.text)
        assertEquals("PENDING", invoice.btnView.text)
        assertEquals("week", invoice.tvPlan.text)
        // 20:00 UTC is 01:30 the next day at UTC+5:30, so the invoice is dated the day after the
        // UTC purchase day.
        assertEquals("21 Jan 2027", invoice.tvDate.text)
    }

    @Test
    fun statusLineFollowsApprovalAndHelpOpens() {
        val user = newUser()
        signIn(user)
        val (activity, content) = open()
        // A new user has no plan, so the status line says so once the screen has loaded.
        waitUntil { content.tvCurrentBalance.text == "No active plan" }

        activePlan(user, "day")
        // The screen loaded before the plan was approved, so only a refresh brings in the new
        // status.
        pullToRefresh(content.swipeRefresh)
        waitUntil { content.tvCurrentBalance.text == "Active: 24 hours — storage 0MB / 500MB" }

        shadowOf(activity).clickMenuItem(R.id.action_payment_help)
        assertEquals("Payment Help", shadowOf(latestDialog()).title)
    }
}
