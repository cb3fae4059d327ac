/*
 * FunctionWrapper turns a boolean function into the navigate-up fallback listener of
 * AppBarConfiguration, and onNavigateUp answers whatever that function returns. Its equality and
 * hash follow the wrapped function.
 */
package app.repository;

import static org.junit.Assert.*;

import java.util.Collections;

import androidx.navigation.ui.AppBarConfiguration;
import org.junit.Test;

public class FunctionWrapperTest {
    @Test
    public void fallbackAnswersTheWrappedFunction() {
        AppBarConfiguration configuration = new AppBarConfiguration.Builder(Collections.<Integer>emptySet())
                .setFallbackOnNavigateUpListener(new FunctionWrapper(FalseSupplier.INSTANCE)).build();
        assertFalse(configuration.getFallbackOnNavigateUpListener().onNavigateUp());
        assertTrue(new FunctionWrapper(() -> true).onNavigateUp());
        assertEquals(new FunctionWrapper(FalseSupplier.INSTANCE), configuration.getFallbackOnNavigateUpListener());
        assertEquals(new FunctionWrapper(FalseSupplier.INSTANCE).hashCode(), configuration.getFallbackOnNavigateUpListener().hashCode());
        // The lambda also returns false, but it is a different function from
        // FalseSupplier.INSTANCE, so the two wrappers differ.
        assertNotEquals(new FunctionWrapper(FalseSupplier.INSTANCE), new FunctionWrapper(() -> false));
    }
}
