// Stand-in for an outside holder whose reference UiCallback.d sets.
package j8;

import java.util.concurrent.atomic.AtomicReference;

public class b_2 {
    public final AtomicReference<e8.a_2> b = new AtomicReference<>();
}
