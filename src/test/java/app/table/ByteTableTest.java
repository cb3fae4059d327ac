package app.table;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class ByteTableTest {
  @Test
  public void readsFieldOffsetsThroughTheVtable() {
    // At 10 a vtable of 8 bytes (size, table size, fields at 4 and 6); at 18 the table,
    // whose first int is the distance back to its vtable.
    ByteBuffer buffer = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
    buffer.putShort(10, (short) 8).putShort(12, (short) 12).putShort(14, (short) 4).putShort(16, (short) 6);
    buffer.putInt(18, 8);
    ByteTable table = new ByteTable();
    table.init(18, buffer);
    assertEquals(10, table.offset);
    assertEquals(4, table.fieldOffset(4));
    assertEquals(6, table.fieldOffset(6));
    assertEquals(0, table.fieldOffset(8));
    table.init(18, null);
    assertEquals(0, table.fieldOffset(4));
  }
}
