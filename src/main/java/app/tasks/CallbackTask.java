/*
 * Runs one of three deferred calls on the objects given to the constructor, with signature
 * choosing how target, first and second are cast and used. Signatures 0 and 1 each make two calls
 * in a fixed order on objects reached through the receiver. Any other value hands the error in
 * second to first. Objects that do not match the signature fail with ClassCastException only when
 * run() is called.
 */
package app.tasks;

import ed.h_2$a_2$a;

import f3.m0_2;

/**
 * Runnable that performs one of several deferred callbacks, chosen by {@code signature}.
 */
public final class CallbackTask implements Runnable {
    /**
     * The receiver, cast differently in each case.
     */
    public final Object target;
    public final Object first;
    public final Object second;
    public final int signature;

    @Override
    public final void run() {
        // Each case casts before it calls anything, so the constructor's argument order must match
        // the chosen signature.
        switch (signature) {
            case 0:
                SessionHolder holder = (SessionHolder) target;
                m1.e query = (m1.e) first;
                SqlBinder binder = (SqlBinder) second;
                Database.Handler handler = holder.handler;
                query.e();
                handler.handle();
                return;
            case 1:
                m5.o_2.a_2 dispatcher = (m5.o_2.a_2) target;
                m0_2 format = (m0_2) first;
                j3.i_2 evaluation = (j3.i_2) second;
                m5.o_2 listener = dispatcher.b;
                listener.y();
                dispatcher.b.s(format, evaluation);
                return;
            default:
                h_2$a_2$a callback = (h_2$a_2$a) target;
                ed.d_2 callbackTarget = (ed.d_2) first;
                Throwable error = (Throwable) second;
                // Any value other than 0 or 1, negative ones included, lands here; the outer
                // instance of callback is passed along with the error.
                callbackTarget.b(callback.this$0, error);
                return;
        }
    }

    /**
     * Stores the four arguments as given; nothing is checked until run() casts them.
     */
    public CallbackTask(Object target, Object first, Object second, int signature) {
        this.signature = signature;
        this.target = target;
        this.first = first;
        this.second = second;
    }
}
