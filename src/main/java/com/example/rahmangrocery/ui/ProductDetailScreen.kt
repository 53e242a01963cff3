/*
 * Shows a single product passed in by the caller. The full name appears only when present. The add
 * button hands the same product to onAddToCart. The screen holds no state and calls no view model.
 */
package com.example.rahmangrocery.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.rahmangrocery.api.Product

@Composable
fun ProductDetailScreen(product: Product, onBackClick: () -> Unit, onAddToCart: (Product) -> Unit) {
    Column(Modifier.safeDrawingPadding().padding(16.dp)) {
        TextButton(onBackClick) { Text("Back") }
        Text(product.name, style = MaterialTheme.typography.headlineSmall)
        product.full_name?.let { Text(it) }
        Text("Price: ₹${product.price}")
        Text("MRP: ₹${product.mrp_price}")
        Text("Stock: ${product.stock_quantity}")
        // Each tap passes the product once; the caller decides what adding means.
        Button({ onAddToCart(product) }) { Text("Add to cart") }
    }
}
