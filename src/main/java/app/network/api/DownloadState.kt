package app.network.api

/** What the network allows now: OK, NO_WIFI (metered while a Wi-Fi-only setting is on) or NO_INTERNET. */
enum class DownloadState { OK, NO_WIFI, NO_INTERNET }
