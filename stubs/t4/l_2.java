// Stand-in for an ExoPlayer-internal session description reader: the "x=value" lines of a body.
package t4;

import f3.a1_2;

import java.util.ArrayList;
import java.util.List;

public final class l_2 {
    public static List<String> a(String body) throws a1_2 {
        List<String> lines = new ArrayList<>();
        for (String line : body.split("\r?\n")) {
            if (line.isEmpty()) {
                continue;
            }
            if (line.length() < 2 || line.charAt(1) != '=') {
                throw a1_2.b("Malformed SDP line: " + line, null);
            }
            lines.add(line);
        }
        return lines;
    }
}
