package app.repository;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * A no-argument function that always returns {@code false}.
 */
public final class FalseSupplier extends Lambda implements Function0 {

    /**
     * Stateless, so a single shared instance is enough.
     */
    public static final FalseSupplier INSTANCE = new FalseSupplier();

    public FalseSupplier() {
        // Passes 0, matching the no-argument invoke.
        super(0);
    }

    @Override
    public Object invoke() {
        return false;
    }
}
