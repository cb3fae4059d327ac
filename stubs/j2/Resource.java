// Stand-in for Glide's resource interface: get, size b(), class c(), recycle d().
package j2;

public interface Resource<T> {
    T get();

    int getSize();

    Class<T> getResourceClass();

    void recycle();
}
