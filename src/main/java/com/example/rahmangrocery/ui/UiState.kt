/*
 * Screen states: Loading, Success carrying categories and products, or Error with a message.
 */
package com.example.rahmangrocery.ui

import com.example.rahmangrocery.api.Category
import com.example.rahmangrocery.api.Product

sealed class UiState {
    object Loading : UiState()
    data class Success(
        val categories: List<Category>,
        val products: List<Product>
    ) : UiState()
    data class Error(val message: String) : UiState()
}
