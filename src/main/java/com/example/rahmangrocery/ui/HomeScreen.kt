/*
 * Product browsing screen: navigation buttons, a search box, category chips and product rows.
 * HomeViewModel owns the product list and the category filter; only the query text lives here.
 * Each keystroke calls searchProducts with the full text. On Success the chips and products are
 * drawn, and tapping a row hands that product to onProductClick.
 */
package com.example.rahmangrocery.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.rahmangrocery.api.Product

@Composable
fun HomeScreen(onProductClick: (Product) -> Unit, onCartClick: () -> Unit, onNotificationsClick: () -> Unit, onLoginClick: () -> Unit) {
    val viewModel: HomeViewModel = viewModel()
    val state by viewModel.uiState.collectAsState()
    // Held here, not in the view model, so it resets when the screen leaves composition.
    var query by remember { mutableStateOf("") }
    Column(Modifier.safeDrawingPadding().padding(16.dp).verticalScroll(rememberScrollState())) {
        Row {
            TextButton(onCartClick) { Text("Cart") }
            TextButton(onNotificationsClick) { Text("Notifications") }
            TextButton(onLoginClick) { Text("Login") }
        }
        // Each change searches with the whole current text, including the empty string after
        // clearing.
        OutlinedTextField(query, { query = it; viewModel.searchProducts(it) }, label = { Text("Search") })
        when (val s = state) {
            is UiState.Loading -> Text("Loading...")
            is UiState.Error -> Text(s.message)
            is UiState.Success -> {
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    s.categories.forEach { c ->
                        FilterChip(viewModel.selectedCategoryId == c.id, { viewModel.filterByCategory(c.id) }, { Text(c.name) })
                    }
                }
                s.products.forEach { p ->
                    Column(Modifier.fillMaxWidth().clickable { onProductClick(p) }.padding(8.dp)) {
                        Text(p.name)
                        // Prices print as Doubles, so 60 shows as "₹60.0".
                        Text("₹${p.price}  MRP ₹${p.mrp_price}  Stock: ${p.stock_quantity}")
                    }
                }
            }
        }
    }
}
