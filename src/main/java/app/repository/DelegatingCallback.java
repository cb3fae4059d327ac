/*
 * Routes callbacks from a Firebase task, LiveData, listener lists and a failed task to one target
 * object, whose expected type depends on the method called. onComplete saves an installation id,
 * onChanged fills the full player's image and titles, deliver forwards player state to listeners,
 * and onFailure passes an error message to an executor. Each method casts target without checking,
 * so the target must match the interface the instance is registered through.
 */
package app.repository;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.Observer;

import app.databinding.FullPlayerBinding;
import app.player.ui.FullPlayerFragment;
import app.preferences.PreferenceStore;

import com.drabelio.MainActivity;
import com.drabelio.R;
import com.drabelio.network.BookModel;
import com.drabelio.network.ChapterModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import delivery.ExecutorCallback;
import delivery.ResultChannel;

import events.ListenerList;

import hooks.HookSet;

import playback.PlaybackSnapshot;
import playback.PlayerCore;
import playback.PlayerEvents;

import runtime.Checks;

import session.Session;

import timber.log.Timber;

import work.DeliveryRunnable;

/**
 * Shared callback for several targets; {@code kind} selects which target handles a listener call.
 */
public final class DelegatingCallback implements
        OnCompleteListener<String>,
        Observer,
        ListenerList.Notifier,
        HookSet.Hook,
        OnFailureListener {

    /**
     * Selects the branch in deliver only: 2 reads a PlaybackSnapshot, and any other value reads a
     * PlayerCore.Handle.
     */
    public final int kind;
    public final Object target;

    public DelegatingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onComplete(Task<String> fbTask) {
        MainActivity activity = (MainActivity) target;
        Checks.checkParameterNotNull(activity, "this$0");
        Checks.checkParameterNotNull(fbTask, "task");

        // On success the id goes to Session and to preferences under KEY_INSTALL_ID before
        // registerNowPlayingListener runs. On failure nothing is stored or registered and only an
        // error is logged.
        if (fbTask.isSuccessful()) {
            Session.installId = fbTask.getResult();
            PreferenceStore settings = PreferenceStore.INSTANCE;
            String installId = fbTask.getResult();
            Checks.checkExpressionNotNull(installId, "task.result");
            settings.getPreferences(activity).edit().putString("KEY_INSTALL_ID", installId).apply();
            activity.registerNowPlayingListener();
            Timber.d("Firebase Installation ID: %s", fbTask.getResult());
        } else {
            Timber.e("Firebase Unable to get Installation ID");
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
        int imageSize = (int)
                (Resources.getSystem().getDisplayMetrics().widthPixels
                        - (fragment.getResources().getDimension(R.dimen.full_player_image_container_margin) * 2));
        // An empty cover falls back to the thumbnail, and a non-empty cover is used as it is.
        String cover = book.getCover();
        if (cover.length() == 0) {
            loadPhoto = book.getThumbnail();
        } else {
            loadPhoto = cover;
        }
        // The image is cropped to a square of imageSize on each side. For example, a 1080 px
        // screen width minus 2 × 16 px margin gives 1048 × 1048. Load errors show the broken-image
        // drawable.
        RequestBuilder<Drawable> request = Glide.with(fragment.requireContext()).load(loadPhoto).apply(new RequestOptions()
                        .centerCrop().error(R.drawable.ic_broken_img).override(imageSize, imageSize));

        // binding is read again from the fragment before each use. A null binding ends the call
        // with an exception rather than skipping that update.
        FullPlayerBinding binding = fragment.binding;
        if (binding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        request.into(binding.playerImage);

        binding = fragment.binding;
        if (binding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        binding.playerTitle.setText(book.getTitle());

        binding = fragment.binding;
        if (binding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        ChapterModel chapter = book.getCurrentChapter();
        // A book with no current chapter clears the subtitle by setting null text.
        binding.playerSubtitle.setText(chapter != null ? chapter.getTitle() : null);
    }

    @Override
    public void deliver(Object callback) {
        // Kind 2 sends the snapshot's status through onStatus. Every other kind sends the outer
        // player's coreValue through onCoreValue.
        switch (kind) {
            default: {
                PlayerCore.Handle handle = (PlayerCore.Handle) target;
                ((PlayerEvents.Listener) callback).onCoreValue(handle.outer.coreValue);
                break;
            }
            case 2: {
                PlaybackSnapshot snapshot = (PlaybackSnapshot) target;
                ((PlayerEvents.Listener) callback).onStatus(snapshot.status);
                break;
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        // The failure message, which may be null, is wrapped in a DeliveryRunnable with code 7.
        // That runnable is run on the callback's own executor, which is how the listener is
        // reached.
        ResultChannel.Callback callback = (ResultChannel.Callback) target;
        String message = e.getMessage();
        final ExecutorCallback obj = (ExecutorCallback) callback;
        obj.executor.execute(new DeliveryRunnable(obj.listener, message, 7));
    }
}
