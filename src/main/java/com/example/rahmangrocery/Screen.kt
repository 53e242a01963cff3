/*
 * Sealed set of app destinations; only Details carries data, the Product it shows.
 */
package com.example.rahmangrocery

import com.example.rahmangrocery.api.Product

sealed class Screen {
    object Login : Screen()
    object Home : Screen()
    object Notifications : Screen()
    object Cart : Screen()
    data class Details(val product: Product) : Screen()
    object Checkout : Screen()
    object AdminDashboard : Screen()
    object DriverDashboard : Screen()
}
