package app.network.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The catalog API. baseUrl is the setting (system property "drabelio.apiBaseUrl", else the catalog
 * server on this machine); apiWrapper is rebuilt for a new baseUrl.
 */
object ApiClient {
    var baseUrl: String = System.getProperty("drabelio.apiBaseUrl") ?: "http://127.0.0.1:8089/"

    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private var builtFor: String? = null
    private lateinit var api: BookApi

    val apiWrapper: BookApi
        @Synchronized get() {
            if (builtFor != baseUrl) {
                api = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .build()
                    .create(BookApi::class.java)
                builtFor = baseUrl
            }
            return api
        }
}
