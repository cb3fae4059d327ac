// Stand-in for an outside inner callback whose outer object CallbackTask passes on.
package ed;

public final class h_2$a_2$a {
    public final Object this$0;

    public h_2$a_2$a(Object outer) {
        this$0 = outer;
    }
}
