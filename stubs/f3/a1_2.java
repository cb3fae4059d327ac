// Stand-in for ExoPlayer's parser exception, only the members DispatchTask uses.
package f3;

import java.io.IOException;

public class a1_2 extends IOException {
    public a1_2(String message, Throwable cause) {
        super(message, cause);
    }

    public static a1_2 b(String message, Throwable cause) {
        return new a1_2(message, cause);
    }
}
