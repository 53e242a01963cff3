/*
 * Declares a serializable singleton navigation key, Main, for Navigation 3 back stacks.
 */
package com.example.rahmangrocery

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object Main : NavKey
