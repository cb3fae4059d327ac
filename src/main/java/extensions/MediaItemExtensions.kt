package extensions

import com.google.android.exoplayer2.MediaItem
import media.MediaItemTag

/** True for items PlayerService tagged as streamed; downloaded items carry no tag. */
val MediaItem.isHttpStream: Boolean
    get() = (localConfiguration?.tag as? MediaItemTag)?.isHttpStream == true
