// Stand-in for an ExoPlayer-internal RTSP DESCRIBE response: status and session description lines.
package s3;

import java.util.List;

public final class e {
    public final int a;
    public final List<String> b;

    public e(int a, List<String> b) {
        this.a = a;
        this.b = b;
    }
}
