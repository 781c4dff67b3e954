/*
 * Shows a list of payment records in a RecyclerView, one row per Payment. submitList swaps the
 * whole backing list and redraws every row. Each holder shows a row's plan id, date, rupee amount
 * and upper-cased status, and reformats the stored UTC timestamp with the adapter's two shared
 * date formatters.
 */
package com.talrilix.clone.ui.billing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrilix.clone.data.Payment
import com.talrilix.clone.databinding.ItemInvoiceBinding
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class InvoiceAdapter(
    private val payments: MutableList<Payment> = mutableListOf()
) : RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder>() {

    /**
     * Parses only up to whole seconds, so formatDate must strip the zone letter and any fraction
     * first.
     */
    private val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    /**
     * No time zone is set on this formatter, so it uses the device default.
     */
    private val outputFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)

    fun submitList(newList: List<Payment>) {
        payments.clear()
        payments.addAll(newList)
        // Redraws every row without any diffing, whatever changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceViewHolder {
        val binding = ItemInvoiceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return InvoiceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: InvoiceViewHolder, position: Int) {
        holder.bind(payments[position])
    }

    override fun getItemCount(): Int = payments.size

    /**
     * Declared inner so bind can use the adapter's shared formatters.
     */
    inner class InvoiceViewHolder(
        private val binding: ItemInvoiceBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(payment: Payment) {
            binding.tvPlan.text = payment.planId
            binding.tvDate.text = formatDate(payment.createdAt)
            binding.tvAmount.text = "₹${payment.amount}"
            binding.btnView.text = payment.status.uppercase()
            // The button is always disabled, so it only serves as a status label.
            binding.btnView.isEnabled = false
        }

        private fun formatDate(raw: String?): String {
            // Null or empty timestamps show as a blank date.
            if (raw.isNullOrEmpty()) return ""

            // For example, "...T10:30:00.123Z" becomes "...T10:30:00" before parsing. It is read as
            // UTC and shown in the default time zone, so the shown day is the device's day.
            return try {
                // Strip the Z suffix and any fractional seconds.
                val cleaned = raw
                    .replace("Z", "")
                    .substringBefore(".")

                val date = inputFormat.parse(cleaned)

                // If parsing fails or yields null, the unformatted original string is shown
                // instead.
                if (date != null) outputFormat.format(date) else raw
            } catch (e: Exception) {
                raw
            }
        }

    }
}
