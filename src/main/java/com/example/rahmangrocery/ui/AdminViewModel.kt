/*
 * Holds admin screen state as read-only StateFlows fed by private mutable flows: orders with their
 * available drivers, the product inventory, and one loading flag. Each action launches a coroutine
 * in viewModelScope that calls ApiClient.apiService. Fetches replace the whole list. Updates send
 * a request and, only when the response reports success, call the matching fetch again so the list
 * reloads from the server. Caught exceptions and unsuccessful responses leave the existing lists
 * as they were.
 */
package com.example.rahmangrocery.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.rahmangrocery.api.AdminUpdateOrderRequest
import com.example.rahmangrocery.api.AdminUpdateProductRequest
import com.example.rahmangrocery.api.ApiClient
import com.example.rahmangrocery.api.Driver
import com.example.rahmangrocery.api.Order
import com.example.rahmangrocery.api.Product
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AdminViewModel : ViewModel() {

    private val _orders = MutableStateFlow<List<Order>>(emptyList())
    val orders: StateFlow<List<Order>> = _orders.asStateFlow()

    private val _drivers = MutableStateFlow<List<Driver>>(emptyList())
    val drivers: StateFlow<List<Driver>> = _drivers.asStateFlow()

    /**
     * Both fetchOrders and fetchProducts write this one flag, so it shows whichever call set it
     * last rather than tracking each load separately.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // Products list state for inventory management
    private val _products = MutableStateFlow<List<Product>>(emptyList())
    val products: StateFlow<List<Product>> = _products.asStateFlow()

    fun fetchOrders() {
        // Set before the launch so observers see loading at once; the finally block resets it
        // whether the call succeeds, reports failure or throws.
        _isLoading.value = true
        viewModelScope.launch {
            try {
                val response = ApiClient.apiService.getAdminOrders()
                if (response.success) {
                    // A null list in the response becomes empty, which clears any orders shown
                    // before.
                    _orders.value = response.orders ?: emptyList()
                    _drivers.value = response.drivers ?: emptyList()
                }
            } catch (e: Exception) {
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun updateOrderStatus(orderId: Int, status: String) {
        viewModelScope.launch {
            try {
                val request = AdminUpdateOrderRequest(order_id = orderId, status = status)
                val response = ApiClient.apiService.updateAdminOrder(request)
                if (response.success) {
                    // Reloads both orders and drivers, raising the loading flag again, instead of
                    // editing the local list.
                    fetchOrders() // Refresh state
                }
            } catch (e: Exception) {}
        }
    }

    fun assignDriver(orderId: Int, driverId: Int) {
        viewModelScope.launch {
            try {
                // Only the order id and driver id are given here; status changes go through the
                // same update endpoint.
                val request = AdminUpdateOrderRequest(order_id = orderId, assigned_delivery_user_id = driverId)
                val response = ApiClient.apiService.updateAdminOrder(request)
                if (response.success) {
                    fetchOrders() // Refresh state
                }
            } catch (e: Exception) {}
        }
    }

    // FETCH ALL PRODUCTS FOR INVENTORY
    fun fetchProducts() {
        _isLoading.value = true
        viewModelScope.launch {
            try {
                val response = ApiClient.apiService.getProducts()
                if (response.success) {
                    _products.value = response.data
                }
            } catch (e: Exception) {
            } finally {
                _isLoading.value = false
            }
        }
    }

    // Sends the product update and reloads the product list on success
    fun updateProduct(productId: Int, newName: String, newPrice: Double, newMrp: Double, newStock: Int, base64Image: String?) {
        viewModelScope.launch {
            try {
                val request = AdminUpdateProductRequest(
                    id = productId,
                    price = newPrice,
                    mrp_price = newMrp,
                    stock_quantity = newStock,
                    full_name = newName,
                    image_base64 = base64Image
                )
                // If this fails or throws, the product list is not refreshed and nothing is
                // reported to the caller.
                val response = ApiClient.apiService.updateAdminProduct(request)
                if (response.success) {
                    fetchProducts() // Refresh state
                }
            } catch (e: Exception) {
            }
        }
    }}
