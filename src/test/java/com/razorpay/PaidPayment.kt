package com.razorpay

/** Stands in for Razorpay's checkout screen in tests alone: a payment that it reports as paid. */
fun paidPayment(orderId: String) = PaymentData().apply {
    setOrderId(orderId)
    setPaymentId("pay_test")
    setSignature("signature_test")
}
