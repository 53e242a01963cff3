/*
 * Lists the orders for the logged-in driver and lets them mark each one delivered. The driver id
 * comes from AuthViewModel.currentUser, and a LaunchedEffect keyed on it loads the orders from
 * DriverViewModel. OrderDetails is a shared order summary that the admin screen also uses.
 */
package com.example.rahmangrocery.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.rahmangrocery.api.Order

@Composable
fun DriverDashboardScreen(authViewModel: AuthViewModel, onLogout: () -> Unit) {
    val viewModel: DriverViewModel = viewModel()
    val orders by viewModel.orders.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    // With no logged-in user the id falls back to 0, and orders are still fetched for id 0.
    val driverId = authViewModel.currentUser?.id ?: 0
    // Fetches on entry and again whenever the driver id changes.
    LaunchedEffect(driverId) { viewModel.fetchOrders(driverId) }
    Column(Modifier.safeDrawingPadding().padding(16.dp).verticalScroll(rememberScrollState())) {
        TextButton(onLogout) { Text("Log out") }
        Text("My deliveries", style = MaterialTheme.typography.headlineSmall)
        if (isLoading) CircularProgressIndicator()
        // Also shows, next to the spinner, before the first result arrives.
        if (orders.isEmpty()) Text("No orders assigned.")
        orders.forEach { order ->
            OrderDetails(order)
            // Hidden only when status equals "Delivered" exactly, so the comparison is
            // case-sensitive. The driver id is passed along with the order id.
            if (order.status != "Delivered") Button({ viewModel.markOrderDelivered(order.id, driverId) }) { Text("Mark delivered") }
            HorizontalDivider()
        }
    }
}

/**
 * Shared read-only order summary. A null address prints an empty line, and the remarks line
 * appears only when remarks is non-null.
 */
@Composable
fun OrderDetails(order: Order) {
    Text("Order #${order.id}: ${order.status}")
    Text("${order.customer_name} · ${order.customer_phone}")
    Text(order.shipping_address ?: "")
    Text("₹${order.total_amount} · ${order.payment_method}")
    order.remarks?.let { Text("Remarks: $it") }
}
