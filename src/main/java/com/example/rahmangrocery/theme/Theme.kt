/*
 * Wraps content in MaterialTheme with its default colors, typography and shapes, adding nothing
 * custom.
 */
package com.example.rahmangrocery.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun RahmanGroceryTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
