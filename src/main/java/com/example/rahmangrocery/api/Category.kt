/*
 * One category record; only description is declared nullable.
 */
package com.example.rahmangrocery.api

data class Category(
    val id: Int,
    val name: String,
    val slug: String,
    val description: String?
)
