// Stand-in for an outside runnable that hands a message and code to a listener.
package work;

import delivery.ResultChannel;

public final class DeliveryRunnable implements Runnable {
    private final ResultChannel.Listener listener;
    private final String message;
    private final int code;

    public DeliveryRunnable(ResultChannel.Listener listener, String message, int code) {
        this.listener = listener;
        this.message = message;
        this.code = code;
    }

    @Override
    public void run() {
        listener.onResult(message, code);
    }
}
