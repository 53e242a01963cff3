/*
 * Holds a required success flag and message for plain replies.
 */
package com.example.rahmangrocery.api

data class GenericResponse(val success: Boolean, val message: String)
