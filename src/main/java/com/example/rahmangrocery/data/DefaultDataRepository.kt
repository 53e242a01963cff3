/*
 * Implements DataRepository with a cold flow: each collector gets one single-item list, then
 * completion.
 */
package com.example.rahmangrocery.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DefaultDataRepository : DataRepository {
    override val data: Flow<List<String>> = flow {
        emit(listOf("Android"))
    }
}
