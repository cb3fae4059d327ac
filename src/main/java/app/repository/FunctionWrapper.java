package app.repository;

import androidx.navigation.ui.AppBarConfiguration;

import kotlin.Function;

import kotlin.jvm.functions.Function0;

import runtime.Checks;
import kotlin.jvm.internal.FunctionAdapter;

/**
 * Adapts a no-argument function to a navigate-up listener; equality follows the wrapped function.
 */
public final class FunctionWrapper implements AppBarConfiguration.OnNavigateUpListener, FunctionAdapter {

    public final Function0 function;

    public FunctionWrapper(Function0 function) {
        this.function = function;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return function;
    }

    @Override
    public final boolean onNavigateUp() {
        return (Boolean) function.invoke();
    }

    @Override
    public boolean equals(Object other) {
        // Equal to any listener that holds an equal function, so two wrappers of one function are
        // equal. hashCode follows the function to match.
        return (other instanceof AppBarConfiguration.OnNavigateUpListener && other instanceof FunctionAdapter)
                ? Checks.areEqual(function, ((FunctionAdapter) other).getFunctionDelegate()) : false;
    }

    @Override
    public int hashCode() {
        return function.hashCode();
    }
}
