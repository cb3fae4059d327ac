package app.repository;

import conditions.ConditionHost;

import core.BaseFunction;

import functions.NoArgFunction;

import runtime.Checks;
import runtime.FunctionHolder;

/**
 * Adapts a no-argument function to a condition; equality follows the wrapped function.
 */
public final class FunctionWrapper implements ConditionHost.Condition, FunctionHolder {

    public final NoArgFunction function;

    public FunctionWrapper(NoArgFunction function) {
        this.function = function;
    }

    @Override
    public final BaseFunction<?> getFunction() {
        return function;
    }

    @Override
    public boolean equals(Object other) {
        // Equal to any Condition that holds an equal function, so two wrappers of one function are
        // equal. hashCode follows the function to match.
        return (other instanceof ConditionHost.Condition && other instanceof FunctionHolder)
                ? Checks.areEqual(function, ((FunctionHolder) other).getFunction()) : false;
    }

    @Override
    public int hashCode() {
        return function.hashCode();
    }
}
