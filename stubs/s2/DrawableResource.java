// Stand-in for Glide's drawable resource base: holds the drawable u; get() returns it.
package s2;

import java.util.Objects;

public abstract class DrawableResource<T> implements j2.Resource<T> {
    public final T u;

    public DrawableResource(T u) {
        this.u = Objects.requireNonNull(u, "Argument must not be null");
    }

    @Override
    public T get() {
        return u;
    }

    public abstract void initialize();
}
