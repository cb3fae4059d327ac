// Stand-in for an outside joiner, only the join DispatchTask uses.
package v7;

import java.util.StringJoiner;

public final class e {
    private final String separator;

    public e(String separator) {
        this.separator = separator;
    }

    public String a(Iterable<?> parts) {
        StringJoiner joiner = new StringJoiner(separator);
        for (Object part : parts) {
            joiner.add(String.valueOf(part));
        }
        return joiner.toString();
    }
}
