/*
 * Models checkout progress as one of four states; success carries the created order's id and
 * failure a message.
 */
package com.example.rahmangrocery.ui

sealed class CheckoutState {
    object Idle : CheckoutState()
    object Loading : CheckoutState()
    data class Success(val orderId: Int) : CheckoutState()
    data class Error(val message: String) : CheckoutState()
}
