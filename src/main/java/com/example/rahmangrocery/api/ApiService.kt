/*
 * Declares the Retrofit endpoints as suspend functions, so callers must run them inside a
 * coroutine, and each returns its body parsed by Gson. Catalogue and order-list reads use GET with
 * query parameters, while changes send a JSON body via POST. admin_orders.php and
 * driver_orders.php each serve both a GET read and a POST update, told apart only by HTTP method.
 */
package com.example.rahmangrocery.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    @GET("api/categories.php")
    suspend fun getCategories(): CategoryResponse
    
    /**
     * A null categoryId or search drops that query parameter; page defaults to 1.
     */
    @GET("api/products.php")
    suspend fun getProducts(
        @Query("category_id") categoryId: Int? = null,
        @Query("search") search: String? = null,
        @Query("page") page: Int = 1
    ): ProductResponse

    @POST("api/checkout.php")
    suspend fun submitOrder(@Body request: CheckoutRequest): CheckoutResponse

    @GET("api/admin_orders.php")
    suspend fun getAdminOrders(): AdminOrdersResponse

    @POST("api/admin_products.php")
    suspend fun updateAdminProduct(@Body request: AdminUpdateProductRequest): GenericResponse

    @POST("api/admin_orders.php")
    suspend fun updateAdminOrder(@Body request: AdminUpdateOrderRequest): GenericResponse

    @POST("api/login.php")
    suspend fun login(@Body request: LoginRequest): LoginResponse

    @POST("api/update_fcm_token.php")
    suspend fun updateFcmToken(@Body request: FcmTokenRequest): GenericResponse

    @POST("api/get_notifications.php")
    suspend fun getNotifications(@Body request: GetNotificationsRequest): NotificationsResponse

    @POST("api/mark_notification_read.php")
    suspend fun markNotificationRead(@Body request: MarkNotificationReadRequest): GenericResponse

    /**
     * driver_id is required here, unlike the optional product filters.
     */
    @GET("api/driver_orders.php")
    suspend fun getDriverOrders(@Query("driver_id") driverId: Int): DriverOrdersResponse

    @POST("api/driver_orders.php")
    suspend fun updateDriverOrder(@Body request: DriverUpdateOrderRequest): GenericResponse

    @POST("api/create_razorpay_order.php")
    suspend fun createRazorpayOrder(@Body request: RazorpayOrderRequest): RazorpayOrderResponse
}
