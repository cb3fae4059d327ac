/*
 * Checks SearchCloseListener with a MenuItem built as a dynamic proxy that records each method
 * called and answers true. onClose must report the close as handled and call collapseActionView
 * and nothing else.
 */
package app.repository;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.view.MenuItem;
import org.junit.Test;

public class SearchCloseListenerTest {
    @Test
    public void closeCollapsesTheItemAndIsHandled() {
        List<String> calls = new ArrayList<>();
        MenuItem item = (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class<?>[] {MenuItem.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return true;
                });
        assertTrue(new SearchCloseListener(item).onClose());
        assertEquals(Collections.singletonList("collapseActionView"), calls);
    }
}
