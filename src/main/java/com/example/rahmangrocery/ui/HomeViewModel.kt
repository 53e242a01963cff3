/*
 * Drives the home screen as a StateFlow of UiState, starting at Loading. Creation loads categories
 * and products once; later search and category calls re-fetch only products, combining the stored
 * query and category and reusing the saved categories.
 */
package com.example.rahmangrocery.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.rahmangrocery.api.ApiClient
import com.example.rahmangrocery.api.Category

import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    private val _uiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    var selectedCategoryId: Int? = null
        private set
    private var currentSearchQuery: String = ""
    private var currentCategories: List<Category> = emptyList()
    private var homeJob: Job? = null
    private var productsJob: Job? = null

    init {
        fetchHomeData()
    }

    /**
     * Both requests must succeed before the categories are saved; otherwise an error state is
     * shown.
     */
    private fun fetchHomeData() {
        homeJob = viewModelScope.launch {
            try {
                val catResponse = ApiClient.apiService.getCategories()
                val prodResponse = ApiClient.apiService.getProducts()

                if (catResponse.success && prodResponse.success) {
                    currentCategories = catResponse.data
                    _uiState.value = UiState.Success(currentCategories, prodResponse.data)
                } else {
                    _uiState.value = UiState.Error("Server returned an error")
                }
            } catch (e: Exception) {
                _uiState.value = UiState.Error("Network Error: ${e.message}")
            }
        }
    }

    fun searchProducts(query: String) {
        currentSearchQuery = query
        fetchProducts()
    }

    /**
     * Passing the selected id again clears it: with 3 selected, passing 3 gives null and passing 5
     * gives 5.
     */
    fun filterByCategory(categoryId: Int?) {
        // Toggle off if already selected
        selectedCategoryId = if (selectedCategoryId == categoryId) null else categoryId
        fetchProducts()
    }

    private fun fetchProducts() {
        // Cancelling the previous request stops a stale response from overwriting newer results.
        productsJob?.cancel()
        productsJob = viewModelScope.launch {
            // Waits for the initial load so currentCategories is filled before it goes into
            // Success.
            homeJob?.join()
            try {
                // A blank query is sent as null, so no text filter is applied.
                val prodResponse = ApiClient.apiService.getProducts(
                    selectedCategoryId,
                    currentSearchQuery.ifBlank { null }
                )

                if (prodResponse.success) {
                    _uiState.value = UiState.Success(currentCategories, prodResponse.data)
                } else {
                    _uiState.value = UiState.Error("Failed to fetch products")
                }
            } catch (e: Exception) {
                // Rethrows when this job was cancelled, so a superseded request ends without
                // showing an error.
                ensureActive()
                _uiState.value = UiState.Error("Network Error: ${e.message}")
            }
        }
    }
}
