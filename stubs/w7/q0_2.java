// Stand-in for an outside immutable map; A is the empty one.
package w7;

import java.util.Collections;
import java.util.Map;

public final class q0_2 {
    public static final Map<String, String> A = Collections.emptyMap();
}
