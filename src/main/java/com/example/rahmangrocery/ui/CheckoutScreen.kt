/*
 * Collects contact details and a payment choice, then places the order through CheckoutViewModel.
 * Cash orders are submitted right away. Online orders first create a Razorpay order and hand it to
 * MainActivity's payment flow. The order is submitted, with the payment's order id, payment id and
 * signature, only when that callback reports success. The success callback given to submitOrder
 * clears the cart and navigates away. Errors come from two sources: the view model's state and the
 * local paymentError.
 */
package com.example.rahmangrocery.ui

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.rahmangrocery.MainActivity
import com.razorpay.PaymentData

@Composable
fun CheckoutScreen(cartViewModel: CartViewModel, onBackClick: () -> Unit, onOrderPlaced: () -> Unit) {
    val viewModel: CheckoutViewModel = viewModel()
    val state by viewModel.state.collectAsState()
    val items by cartViewModel.items.collectAsState()
    // The cast makes this screen usable only inside MainActivity; any other host activity throws
    // ClassCastException.
    val activity = LocalActivity.current as MainActivity
    var name by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var address by remember { mutableStateOf("") }
    var remarks by remember { mutableStateOf("") }
    var online by remember { mutableStateOf(false) }
    var paymentError by remember { mutableStateOf<String?>(null) }
    // Read on each recomposition. The same value is displayed and submitted.
    val total = cartViewModel.total
    // Calls resetState once, when the screen enters composition, not on later recompositions.
    LaunchedEffect(Unit) { viewModel.resetState() }

    // Sends the current field values, cart items and total. The payment fields are null for cash.
    // The trailing lambda goes to submitOrder, which decides when it runs.
    fun place(paymentMethod: String, payment: PaymentData? = null) = viewModel.submitOrder(
        name, phone, address, null, null, remarks, paymentMethod,
        payment?.orderId, payment?.paymentId, payment?.signature, items, total
    ) {
        // The cart is cleared before navigating, so the cart screen is empty afterwards.
        cartViewModel.clearCart()
        onOrderPlaced()
    }

    Column(Modifier.safeDrawingPadding().padding(16.dp).verticalScroll(rememberScrollState())) {
        TextButton(onBackClick) { Text("Back") }
        OutlinedTextField(name, { name = it }, label = { Text("Name") })
        OutlinedTextField(phone, { phone = it }, label = { Text("Phone") })
        OutlinedTextField(address, { address = it }, label = { Text("Address") })
        OutlinedTextField(remarks, { remarks = it }, label = { Text("Remarks") })
        Text("Total: ₹$total")
        Row {
            FilterChip(!online, { online = false }, { Text("Cash on delivery") })
            FilterChip(online, { online = true }, { Text("Pay online") })
        }
        Button({
            // Each attempt starts by clearing the previous payment error.
            paymentError = null
            // Cash submits "COD" directly. Online waits for createRazorpayOrder to supply an order
            // id and amount, then opens the payment. If payment fails, the error is shown and
            // nothing is submitted.
            if (!online) place("COD") else viewModel.createRazorpayOrder(total, { orderId, amount ->
                activity.startRazorpayPayment(orderId, amount, name, phone) { success, payment, error ->
                    if (success) place("Razorpay", payment) else paymentError = error ?: "Payment failed"
                }
            }, {})
        }) { Text("Place order") }
        // Loading shows a spinner and Error its message; Idle and Success show nothing here.
        when (val s = state) {
            is CheckoutState.Loading -> CircularProgressIndicator()
            is CheckoutState.Error -> Text(s.message, color = MaterialTheme.colorScheme.error)
            else -> {}
        }
        // Payment failures show separately from the view model's state.
        paymentError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}
