// Stand-in for an outside callback that delivers to listener on executor, only the fields DelegatingCallback reads.
package delivery;

import java.util.concurrent.Executor;

public class ExecutorCallback implements ResultChannel.Callback {
    public Executor executor;
    public ResultChannel.Listener listener;
}
