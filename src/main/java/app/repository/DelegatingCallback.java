package app.repository;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.Observer;

import app.player.ui.FullPlayerFragment;

import com.drabelio.MainActivity;
import com.drabelio.R;
import com.drabelio.network.BookModel;
import com.drabelio.network.ChapterModel;

import databinding.FullPlayerBinding;

import delivery.ExecutorCallback;
import delivery.ResultChannel;

import events.ListenerList;

import hooks.HookSet;

import imageoptions.ImageOptions;

import logging.Logger;

import playback.PlaybackSnapshot;
import playback.PlayerCore;
import playback.PlayerEvents;

import prefs.PreferenceStore;

import runtime.Checks;

import state.AppState;

import tasks.BackgroundTask;
import tasks.CompletionListener;
import tasks.FailureListener;

import work.DeliveryRunnable;

/**
 * Shared callback for several targets; {@code kind} selects which target handles a listener call.
 */
public final class DelegatingCallback implements
        CompletionListener,
        Observer,
        ListenerList.Notifier,
        HookSet.Hook,
        FailureListener {

    /**
     * Only deliver uses kind: 2 is PlaybackSnapshot and anything else is PlayerCore.Handle. The
     * other callbacks cast target directly.
     */
    public final int kind;
    public final Object target;

    public DelegatingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onComplete(BackgroundTask fbTask) {
        MainActivity activity = (MainActivity) target;
        Checks.checkParameterNotNull(activity, "this$0");
        Checks.checkParameterNotNull(fbTask, "task");

        if (fbTask.isSuccessful()) {
            // The ID is kept in memory and persisted before the now-playing listener is
            // registered. On failure the listener is not registered here.
            AppState.installId = (String) fbTask.getResult();
            PreferenceStore settings = PreferenceStore.INSTANCE;
            Object installId = fbTask.getResult();
            // A successful task must carry a non-null ID before it is written to preferences.
            Checks.checkExpressionNotNull(installId, "task.result");
            settings.getPreferences(activity).edit().putString("KEY_INSTALL_ID", (String) installId).apply();
            activity.registerNowPlayingListener();
            Logger.root.log("Firebase Installation ID: %s", fbTask.getResult());
        } else {
            Logger.root.logError("Firebase Unable to get Installation ID");
        }
    }

    @Override
    public void onChanged(Object data) {
        FullPlayerFragment fragment = (FullPlayerFragment) target;
        BookModel book = (BookModel) data;
        Checks.checkParameterNotNull(fragment, "this$0");
        Checks.checkExpressionNotNull(book, "it");
        String loadPhoto;
        // Image size: screen width minus the container margin on both sides.
        int result = (int)
                (Resources.getSystem().getDisplayMetrics().widthPixels
                        - (fragment.t().getDimension(R.dimen.full_player_image_container_margin) * 2));
        String cover = book.getCover();
        // An empty cover falls back to the thumbnail, which is used even if it is also empty.
        if (cover.length() == 0) {
            loadPhoto = book.getThumbnail();
        } else {
            loadPhoto = cover;
        }
        // This requests a square image. A 1080px width with a 24px margin gives 1032 by 1032,
        // truncated to int. A failed load shows the broken-image drawable.
        com.bumptech.glide.h_2<Drawable> i2 = com.bumptech.glide.b_2.e(fragment.a0()).m(loadPhoto).a(((ImageOptions)
                        ((ImageOptions) new ImageOptions().withTransform()).withErrorImage(R.drawable.ic_broken_img))
                        .withSize(result, result));

        FullPlayerBinding binding = fragment.binding;
        if (binding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        i2.z(binding.coverImage);

        binding = fragment.binding;
        if (binding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        binding.titleText.setText(book.getTitle());

        binding = fragment.binding;
        if (binding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        ChapterModel chapter = book.getCurrentChapter();
        // With no current chapter, the chapter text is cleared.
        binding.chapterText.setText(chapter != null ? chapter.getTitle() : null);
    }

    @Override
    public void deliver(Object callback) {
        switch (kind) {
            default: {
                PlayerCore.Handle mediaItem = (PlayerCore.Handle) target;
                ((PlayerEvents.Listener) callback).onCoreValue(mediaItem.outer.coreValue);
                break;
            }
            case 2: {
                PlaybackSnapshot mediaItem2 = (PlaybackSnapshot) target;
                ((PlayerEvents.Listener) callback).onStatus(mediaItem2.status);
                break;
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        ResultChannel.Callback callback = (ResultChannel.Callback) target;
        // The message may be null. It is delivered with code 7 on the listener's own executor, not
        // on this thread.
        String message = e.getMessage();
        final ExecutorCallback obj = (ExecutorCallback) callback;
        obj.executor.execute(new DeliveryRunnable(obj.listener, message, 7));
    }
}
