// Stand-in for an outside immutable list (over an array), with its builder a_2, only the members the lines use.
package w7;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class w_2<E> extends AbstractList<E> {
    public static <E> w_2<E> u(Collection<? extends E> items) {
        return new p0_2<>(items.toArray());
    }

    public Iterator<E> n_3() {
        return iterator();
    }

    public static final class a_2<E> {
        private final List<Object> items = new ArrayList<>();

        public a_2<E> c(E item) {
            items.add(item);
            return this;
        }

        public w_2<E> e() {
            return new p0_2<>(items.toArray());
        }
    }
}
