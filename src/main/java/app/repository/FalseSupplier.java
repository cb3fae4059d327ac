package app.repository;

import functions.NoArgFunction;

import runtime.LambdaBase;

/**
 * A no-argument function that always returns {@code false}.
 */
public final class FalseSupplier extends LambdaBase implements NoArgFunction {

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
