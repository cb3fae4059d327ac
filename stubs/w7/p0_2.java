// Stand-in for an outside array-backed immutable list; y is the empty one.
package w7;

public final class p0_2<E> extends w_2<E> {
    public static final w_2 y = new p0_2<>(new Object[0]);
    private final Object[] items;

    p0_2(Object[] items) {
        this.items = items;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
