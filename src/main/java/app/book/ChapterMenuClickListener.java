/*
 * Handles the per-chapter popup menu on the book screen: play the chapter, start a download, or
 * remove one. Downloads and removals are sent as intents to the app's ExoPlayer download service.
 * The chapter's audio URL serves as both content id and download URI, so the same string must be
 * used when checking or removing. Before starting, it skips chapters already downloaded and checks
 * the helper's requirements, showing a toast when the network state blocks downloading.
 */
package app.book;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.drabelio.R;
import com.drabelio.book.BookFragment;
import com.drabelio.download.PineDownloadService;
import com.drabelio.network.ChapterModel;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.common.collect.ImmutableList;

import app.download.DownloadHelper;
import app.network.api.DownloadState;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class ChapterMenuClickListener implements android.widget.PopupMenu.OnMenuItemClickListener {
    public final BookFragment fragment;
    public final ChapterModel chapter;

    public ChapterMenuClickListener(BookFragment bookFragment, ChapterModel chapterModel) {
        this.fragment = bookFragment;
        this.chapter = chapterModel;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        BookFragment bookFragment = this.fragment;
        ChapterModel chapterModel = this.chapter;
        // Returns true for the three handled items, even when they only log or show a toast, and
        // false for any other id.
        switch (item.getItemId()) {
            case R.id.more_menu_download: {
                DownloadHelper downloadHelper = bookFragment.downloadHelper;
                if (downloadHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("downloadHelper");
                    throw null;
                }
                String contentId = chapterModel.getAudioUrl();
                String contentUrl = chapterModel.getAudioUrl();
                if (downloadHelper.isDownloaded(contentId)) {
                    Timber.d("already downloaded: %s", contentUrl);
                    break;
                }
                // Only NO_INTERNET and NO_WIFI block the download; every other state falls to the
                // default branch and starts it.
                DownloadState state = downloadHelper.requirements.canDownload();
                Context context;
                String message;
                switch (state) {
                    case NO_INTERNET:
                        context = downloadHelper.context;
                        message = "Please check your network connection";
                        break;
                    case NO_WIFI:
                        context = downloadHelper.context;
                        message = "Download via Wi-Fi only. You can update in settings";
                        break;
                    default: {
                        Timber.d("start downloading: %s", contentUrl);
                        Uri uri = Uri.parse(contentUrl);
                        // With an empty stream key list, the whole media at the URI is downloaded
                        // rather than selected tracks.
                        DownloadRequest request = new DownloadRequest.Builder(contentId, uri).setStreamKeys(ImmutableList.of()).build();
                        Context serviceContext = downloadHelper.context;
                        // The action and the extras download_request and stop_reason are the ones
                        // ExoPlayer's DownloadService reads. A stop reason of 0 lets the download
                        // run at once.
                        serviceContext.startService(new Intent(serviceContext, PineDownloadService.class).setAction(
                                "com.google.android.exoplayer.downloadService.action.ADD_DOWNLOAD")
                                .putExtra("download_request", request).putExtra("stop_reason", 0));
                        // Returning here means the toast below runs only for the two blocked
                        // states.
                        return true;
                    }
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.more_menu_play: {
                // Playback starts at the chapter's own index, the same call the play-from-start
                // button makes with 0.
                bookFragment.playChapter(chapterModel.getIndex());
                break;
            }
            case R.id.more_menu_remove_download: {
                DownloadHelper downloadHelper = bookFragment.downloadHelper;
                if (downloadHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("downloadHelper");
                    throw null;
                }
                String contentId = chapterModel.getAudioUrl();
                Context context = downloadHelper.context;
                // Removal is keyed by content_id, which is the audio URL used as the id when the
                // download was added.
                context.startService(new Intent(context, PineDownloadService.class).setAction(
                        "com.google.android.exoplayer.downloadService.action.REMOVE_DOWNLOAD")
                        .putExtra("content_id", contentId));
                break;
            }
            default:
                return false;
        }
        return true;
    }
}
