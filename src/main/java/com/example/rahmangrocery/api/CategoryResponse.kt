/*
 * Categories reply; unlike the admin orders reply, its list is declared non-nullable.
 */
package com.example.rahmangrocery.api

data class CategoryResponse(
    val success: Boolean,
    val data: List<Category>
)
