package com.example.rahmangrocery.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    // If running on Emulator, 10.0.2.2 points to localhost. 
    // If running on physical device, use your PC's IP address.
    private const val BASE_URL = "https://192.168.1.101/rahmangrocery/" 
    
    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("rahmangrocery.base_url", BASE_URL))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
