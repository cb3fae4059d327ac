// Stand-in for Glide's resource interface: get, size b(), class c(), recycle d().
package j2;

public interface w_2<T> {
    T get();

    int b();

    Class<T> c();

    void d();
}
