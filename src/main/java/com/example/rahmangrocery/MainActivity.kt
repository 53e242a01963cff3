/*
 * Hosts the Compose app and routes Razorpay Checkout results back to whoever started a payment.
 * startRazorpayPayment stores the caller's callback in paymentCallback, builds the checkout
 * options and opens Checkout. Razorpay later reports the outcome through onPaymentSuccess or
 * onPaymentError, and both forward it to that stored callback. Only one callback is held, so a new
 * payment replaces any earlier pending one.
 */
package com.example.rahmangrocery

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import org.json.JSONObject

class MainActivity : ComponentActivity(), PaymentResultWithDataListener {
    var paymentCallback: ((Boolean, PaymentData?, String?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preloads Checkout resources at creation, ahead of any startRazorpayPayment call.
        Checkout.preload(applicationContext)
        enableEdgeToEdge()
        setContent {
            App()
        }
    }

    fun startRazorpayPayment(orderId: String, amountStr: String, name: String, phone: String, callback: (Boolean, PaymentData?, String?) -> Unit) {
        // Stored before open so the listener methods can reach it.
        this.paymentCallback = callback
        val co = Checkout()
        co.setKeyID("YOUR_RAZORPAY_KEY_ID")

        try {
            val options = JSONObject()
            options.put("name", "Corner Market")
            options.put("description", "Order Payment")
            options.put("image", "https://shop.example/public/images/logo.jpg")
            options.put("theme.color", "#0066ff")
            options.put("currency", "INR")
            // Razorpay reads amount in the currency's smallest unit, so "5000" means 50 rupees.
            options.put("amount", amountStr)
            options.put("order_id", orderId)

            val prefill = JSONObject()
            prefill.put("contact", phone)
            prefill.put("name", name)
            options.put("prefill", prefill)

            co.open(this, options)
        } catch (e: Exception) {
            // Errors while building options or opening Checkout go straight to this call's
            // callback, with the exception message.
            callback(false, null, e.message)
        }
    }

    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        paymentCallback?.invoke(true, paymentData, null)
    }

    override fun onPaymentError(code: Int, response: String?, paymentData: PaymentData?) {
        // The error code is dropped; only the response text reaches the callback.
        paymentCallback?.invoke(false, paymentData, response)
    }
}
