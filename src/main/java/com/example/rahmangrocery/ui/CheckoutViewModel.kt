/*
 * Runs checkout: it checks the form, turns cart items into an order request, posts it to the API
 * service inside viewModelScope and publishes progress as a CheckoutState flow.
 * createRazorpayOrder is a separate call that asks the server for a Razorpay order id and amount
 * and passes them to callbacks. submitOrder takes Razorpay order, payment and signature ids as
 * optional arguments and sends them unchanged. All three methods write the same state, so the last
 * call to finish decides what observers see, and resetState puts it back to Idle.
 */
package com.example.rahmangrocery.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.rahmangrocery.api.ApiClient
import com.example.rahmangrocery.api.CheckoutRequest
import com.example.rahmangrocery.api.OrderItem
import com.example.rahmangrocery.api.RazorpayOrderRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CheckoutViewModel : ViewModel() {

    /**
     * All three methods write this flow, and state exposes it read-only.
     */
    private val _state = MutableStateFlow<CheckoutState>(CheckoutState.Idle)
    val state: StateFlow<CheckoutState> = _state.asStateFlow()

    fun submitOrder(
        name: String,
        phone: String,
        address: String,
        lat: Double?,
        lng: Double?,
        remarks: String?,
        paymentMethod: String,
        razorpayOrderId: String? = null,
        razorpayPaymentId: String? = null,
        razorpaySignature: String? = null,
        cartItems: List<CartItem>,
        totalAmount: Double,
        onSuccess: () -> Unit
    ) {
        // This check runs before Loading is set. Blank means empty or whitespace only, so a phone
        // of "  " fails. lat, lng and remarks may be null and are not checked.
        if (name.isBlank() || phone.isBlank() || address.isBlank() || cartItems.isEmpty()) {
            _state.value = CheckoutState.Error("Please fill out all fields.")
            return
        }

        _state.value = CheckoutState.Loading
        
        // Each item carries the product's current price as its unit price. totalAmount is sent as
        // given and is not recomputed from these items.
        val items = cartItems.map { cartItem ->
            OrderItem(
                product_id = cartItem.product.id,
                quantity = cartItem.quantity,
                price = cartItem.product.price
            )
        }
        
        val request = CheckoutRequest(
            name = name,
            phone = phone,
            address = address,
            latitude = lat,
            longitude = lng,
            total_amount = totalAmount,
            items = items,
            remarks = remarks,
            payment_method = paymentMethod,
            razorpay_order_id = razorpayOrderId,
            razorpay_payment_id = razorpayPaymentId,
            razorpay_signature = razorpaySignature
        )
        
        viewModelScope.launch {
            try {
                val response = ApiClient.apiService.submitOrder(request)
                if (response.success) {
                    // A successful response with no order_id still yields Success, with id 0.
                    _state.value = CheckoutState.Success(response.order_id ?: 0)
                    onSuccess()
                } else {
                    _state.value = CheckoutState.Error(response.message)
                }
            } catch (e: Exception) {
                // Any exception becomes an Error, and a fixed text is used when its message is
                // null.
                _state.value = CheckoutState.Error(e.message ?: "Failed to connect to server.")
            }
        }
    }

    fun resetState() {
        _state.value = CheckoutState.Idle
    }

    fun createRazorpayOrder(amount: Double, onSuccess: (String, String) -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            // Unlike submitOrder, Loading is set inside the coroutine.
            _state.value = CheckoutState.Loading
            try {
                val response = ApiClient.apiService.createRazorpayOrder(RazorpayOrderRequest(amount))
                // Both success and a non-null order_id are needed. A server amount is turned into
                // a string as is. Otherwise, for example, 49.5 becomes 4950.0 and then "4950",
                // because toInt drops any fraction.
                if (response.success && response.order_id != null) {
                    _state.value = CheckoutState.Idle
                    // Falls back to the amount in paise when the server sends none
                    onSuccess(response.order_id, response.amount?.toString() ?: (amount * 100).toInt().toString())
                } else {
                    _state.value = CheckoutState.Error(response.message ?: "Failed to create Razorpay Order")
                    // The Error state and onError get the same server message but use different
                    // fallback texts.
                    onError(response.message ?: "Failed")
                }
            } catch (e: Exception) {
                _state.value = CheckoutState.Error(e.message ?: "Network error")
                onError(e.message ?: "Error")
            }
        }
    }
}
