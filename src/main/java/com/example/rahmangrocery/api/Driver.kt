/*
 * Pairs a driver's numeric id with their first name.
 */
package com.example.rahmangrocery.api

data class Driver(val id: Int, val first_name: String)
