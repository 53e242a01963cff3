/*
 * Keeps the cart as an immutable list in a StateFlow and replaces the whole list on every change.
 * Entries are keyed by product id, and adding and removing both go through updateQuantity.
 */
package com.example.rahmangrocery.ui

import androidx.lifecycle.ViewModel
import com.example.rahmangrocery.api.Product
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CartViewModel : ViewModel() {

    private val _items = MutableStateFlow<List<CartItem>>(emptyList())
    val items: StateFlow<List<CartItem>> = _items.asStateFlow()

    /**
     * Recomputed on each read. For example, one item at 60.0 plus two at 40.0 gives 140.0.
     */
    val total: Double
        get() = _items.value.sumOf { it.product.price * it.quantity }

    fun addToCart(product: Product) {
        // Uses the existing quantity plus one, or 1 for a product not yet in the cart.
        updateQuantity(product, (_items.value.find { it.product.id == product.id }?.quantity ?: 0) + 1)
    }

    // A quantity of zero or less removes the item
    fun updateQuantity(product: Product, quantity: Int) {
        val items = _items.value
        _items.value = when {
            quantity <= 0 -> items.filter { it.product.id != product.id }
            // Products are matched by id, not equality. An entry with the same id keeps its
            // original Product object, and only the quantity changes.
            items.any { it.product.id == product.id } -> items.map { if (it.product.id == product.id) it.copy(quantity = quantity) else it }
            else -> items + CartItem(product, quantity)
        }
    }

    fun removeFromCart(product: Product) = updateQuantity(product, 0)

    fun clearCart() {
        // Used by checkout once an order has been placed.
        _items.value = emptyList()
    }
}
