package connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.network.api.DownloadState
import app.preferences.PreferenceStore

class NetworkHelper(private val context: Context) {

    fun canStream(): DownloadState = state("stream_wifi_only")

    /**
     * The one network rule for streaming and downloading: no validated internet on the active
     * network is NO_INTERNET; a metered one while the Wi-Fi-only setting [wifiOnlyKey] is on is
     * NO_WIFI.
     */
    fun state(wifiOnlyKey: String): DownloadState {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        if (capabilities == null ||
            !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ||
            !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        ) return DownloadState.NO_INTERNET
        val wifiOnly = PreferenceStore.getPreferences(context).getBoolean(wifiOnlyKey, false)
        val metered = !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        return if (wifiOnly && metered) DownloadState.NO_WIFI else DownloadState.OK
    }
}
