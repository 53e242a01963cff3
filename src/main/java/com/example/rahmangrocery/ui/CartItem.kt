/*
 * Pairs a product with its quantity in the cart; CartViewModel replaces entries through copy.
 */
package com.example.rahmangrocery.ui

import com.example.rahmangrocery.api.Product

data class CartItem(val product: Product, val quantity: Int)
