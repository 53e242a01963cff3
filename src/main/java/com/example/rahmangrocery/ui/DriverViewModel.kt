/*
 * Holds the orders assigned to a driver and a loading flag as StateFlows, both filled from the API
 * service inside viewModelScope. Marking an order delivered sends a status update, and on success
 * it fetches the list again for the same driver, so the shown orders follow the server.
 */
package com.example.rahmangrocery.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.rahmangrocery.api.ApiClient
import com.example.rahmangrocery.api.DriverUpdateOrderRequest
import com.example.rahmangrocery.api.Order
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DriverViewModel : ViewModel() {

    private val _orders = MutableStateFlow<List<Order>>(emptyList())
    val orders: StateFlow<List<Order>> = _orders.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    fun fetchOrders(driverId: Int) {
        // The flag is set before launching, so observers see it at once. The finally block clears
        // it after success, failure or an unsuccessful response.
        _isLoading.value = true
        viewModelScope.launch {
            try {
                val response = ApiClient.apiService.getDriverOrders(driverId)
                if (response.success) {
                    // A successful response with null orders empties the list, while an
                    // unsuccessful one leaves the list as it was.
                    _orders.value = response.orders ?: emptyList()
                }
            } catch (e: Exception) {
                // Failures are ignored; the current orders stay as they are
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * This sends the status "Delivered" without touching isLoading. Only the follow-up fetch sets
     * that flag.
     */
    fun markOrderDelivered(orderId: Int, driverId: Int) {
        viewModelScope.launch {
            try {
                val response = ApiClient.apiService.updateDriverOrder(
                    DriverUpdateOrderRequest(orderId, "Delivered")
                )
                if (response.success) {
                    // driverId is used only for this fetch and is not part of the update request.
                    fetchOrders(driverId)
                }
            } catch (e: Exception) {
                // Failures are ignored
            }
        }
    }
}
