// Stand-in for the outside statement-binding interface SqlBinder implements.
package m1;

public interface d_2 {
    void B(int index);

    void D(int index, double value);

    void W(int index, long value);

    void d0(int index, byte[] value);

    void r(int index, String value);

    void close();
}
