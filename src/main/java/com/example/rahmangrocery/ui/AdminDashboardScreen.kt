/*
 * Shows an admin screen with two tabs: Orders, where each order can be given a status or a driver,
 * and Inventory, where products are listed and edited. All data comes from AdminViewModel's flows,
 * and a LaunchedEffect keyed on the tab fetches the list for the tab that is now showing. The
 * editing state holds the product whose form is open. While it is non-null, the Inventory tab
 * shows ProductForm instead of the list, and the form clears it through onDone. ProductForm keeps
 * its own field state, parses numbers on save with fallbacks to the product's current values, and
 * may send a picked image as Base64.
 */
package com.example.rahmangrocery.ui

import android.util.Base64
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.rahmangrocery.api.Product

/**
 * Each label is both the button text and the exact string passed to updateOrderStatus.
 */
private val statuses = listOf("Pending", "Processing", "Shipped", "Delivered", "Cancelled")

@Composable
fun AdminDashboardScreen(onLogout: () -> Unit) {
    val viewModel: AdminViewModel = viewModel()
    val orders by viewModel.orders.collectAsState()
    val drivers by viewModel.drivers.collectAsState()
    val products by viewModel.products.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    // 0 means Orders and 1 means Inventory. Any other value would be treated as Inventory by both
    // the effect and the body below.
    var tab by remember { mutableIntStateOf(0) }
    // Product whose edit form is open; null shows the product list.
    var editing by remember { mutableStateOf<Product?>(null) }
    // Runs on first composition and on each tab change. Tab 0 loads orders; any other value loads
    // products.
    LaunchedEffect(tab) { if (tab == 0) viewModel.fetchOrders() else viewModel.fetchProducts() }
    // The whole column scrolls and every row is composed at once, since plain forEach is used
    // rather than a lazy list.
    Column(Modifier.safeDrawingPadding().padding(16.dp).verticalScroll(rememberScrollState())) {
        TextButton(onLogout) { Text("Log out") }
        TabRow(tab) {
            Tab(tab == 0, { tab = 0 }, text = { Text("Orders") })
            Tab(tab == 1, { tab = 1 }, text = { Text("Inventory") })
        }
        if (isLoading) CircularProgressIndicator()
        // Copied into a local val so the null check below can smart-cast it; Kotlin cannot
        // smart-cast a delegated var.
        val product = editing
        if (tab == 0) orders.forEach { order ->
            OrderDetails(order)
            // Finds the assigned driver by id in the loaded drivers list. It shows "none" both
            // when the order is unassigned and when that id is not in the list.
            Text("Driver: ${drivers.find { it.id == order.assigned_delivery_user_id }?.first_name ?: "none"}")
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                // One button per status. Tapping sends that status for this order straight away,
                // with no confirmation.
                statuses.forEach { TextButton({ viewModel.updateOrderStatus(order.id, it) }) { Text(it) } }
            }
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                // One button per loaded driver. Tapping sends that driver's id as this order's
                // assignee.
                drivers.forEach { TextButton({ viewModel.assignDriver(order.id, it.id) }) { Text("Assign ${it.first_name}") } }
            }
            HorizontalDivider()
        } else if (product != null) ProductForm(product, viewModel) { editing = null }
        else products.forEach { p ->
            Text(p.full_name ?: p.name)
            // Prices are Doubles printed with toString, so 45 shows as "₹45.0".
            Text("₹${p.price}  MRP ₹${p.mrp_price}  Stock: ${p.stock_quantity}")
            // The list is hidden while a form is open, so editing only moves between null and a
            // product. That way ProductForm's remembered fields always start from the chosen
            // product.
            TextButton({ editing = p }) { Text("Edit") }
        }
    }
}

/**
 * Edit form for one product. The name starts from full_name and falls back to name. Save calls
 * updateProduct and then onDone without waiting for the result; Cancel only calls onDone.
 */
@Composable
private fun ProductForm(product: Product, viewModel: AdminViewModel, onDone: () -> Unit) {
    val context = LocalContext.current
    var name by remember { mutableStateOf(product.full_name ?: product.name) }
    var price by remember { mutableStateOf(product.price.toString()) }
    var mrp by remember { mutableStateOf(product.mrp_price.toString()) }
    var stock by remember { mutableStateOf(product.stock_quantity.toString()) }
    // Base64 of the picked file; null means no new image is sent.
    var image by remember { mutableStateOf<String?>(null) }
    // On a result, the whole file is read into memory and encoded with NO_WRAP, so the string has
    // no line breaks. A dismissed picker (null uri) keeps the earlier pick, but a null input
    // stream sets image back to null.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { image = context.contentResolver.openInputStream(it)?.use { s -> Base64.encodeToString(s.readBytes(), Base64.NO_WRAP) } }
    }
    OutlinedTextField(name, { name = it }, label = { Text("Name") })
    OutlinedTextField(price, { price = it }, label = { Text("Price") })
    OutlinedTextField(mrp, { mrp = it }, label = { Text("MRP") })
    OutlinedTextField(stock, { stock = it }, label = { Text("Stock") })
    // The label tells whether an image is currently held.
    TextButton({ picker.launch("image/*") }) { Text(if (image == null) "Pick image" else "Image picked") }
    Row {
        Button({
            // Text that does not parse falls back to the product's current value. For example,
            // price "abc" keeps product.price, while "345" becomes 345.0. The name is sent as
            // typed, even if it is blank.
            viewModel.updateProduct(product.id, name, price.toDoubleOrNull() ?: product.price, mrp.toDoubleOrNull() ?: product.mrp_price, stock.toIntOrNull() ?: product.stock_quantity, image)
            // Runs right after the update call is made, so the form closes before the server
            // answers.
            onDone()
        }) { Text("Save") }
        TextButton(onDone) { Text("Cancel") }
    }
}
