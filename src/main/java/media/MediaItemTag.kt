package media

/** Tag of a player MediaItem; isHttpStream marks a chapter streamed from the network, not read from a download. */
data class MediaItemTag(val isHttpStream: Boolean)
