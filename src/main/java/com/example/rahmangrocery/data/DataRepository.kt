package com.example.rahmangrocery.data

import kotlinx.coroutines.flow.Flow

/**
 * App-level data repository interface for grocery app.
 */
interface DataRepository {
    /** Placeholder flow of string data. */
    val data: Flow<List<String>>
}
