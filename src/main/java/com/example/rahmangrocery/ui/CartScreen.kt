/*
 * Shows the cart from CartViewModel.items, with buttons that change quantities through
 * updateQuantity or removeFromCart. Each change emits a new list, which flows back through
 * collectAsState and redraws the screen. The total is read from a plain getter on each
 * recomposition. Checkout appears only when the cart has items.
 */
package com.example.rahmangrocery.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CartScreen(cartViewModel: CartViewModel, onBackToShopping: () -> Unit, onCheckout: () -> Unit) {
    val items by cartViewModel.items.collectAsState()
    Column(Modifier.safeDrawingPadding().padding(16.dp).verticalScroll(rememberScrollState())) {
        TextButton(onBackToShopping) { Text("Back to shopping") }
        Text("Cart", style = MaterialTheme.typography.headlineSmall)
        if (items.isEmpty()) Text("Your cart is empty.")
        items.forEach { item ->
            Text(item.product.name)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // At quantity 1 this passes 0, which removes the item.
                TextButton({ cartViewModel.updateQuantity(item.product, item.quantity - 1) }) { Text("−") }
                // Shows the unit price, not the line total; for example, 2 of a ₹60.0 item reads
                // "2 × ₹60.0".
                Text("${item.quantity} × ₹${item.product.price}")
                TextButton({ cartViewModel.updateQuantity(item.product, item.quantity + 1) }) { Text("+") }
                TextButton({ cartViewModel.removeFromCart(item.product) }) { Text("Remove") }
            }
        }
        // total is not a flow. It stays current because it is derived from items, and changes to
        // items trigger recomposition. It prints as a Double, such as "₹140.0".
        Text("Total: ₹${cartViewModel.total}")
        // Hidden for an empty cart.
        if (items.isNotEmpty()) Button(onCheckout) { Text("Checkout") }
    }
}
