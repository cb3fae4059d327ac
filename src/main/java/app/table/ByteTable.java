package app.table;

import defaults.TableDefaults;

import java.nio.ByteBuffer;

/**
 * Reads a table stored in a byte buffer through its vtable.
 *
 */
public class ByteTable {

  /**
   * The bytebuffer we are decoding from.
   */
  public ByteBuffer buffer;

  /**
   * The currently visited table position
   */
  public int tablePos;

  /**
   * The bytebuffer position of the current vtable.
   */
  public int offset;

  /**
   * The size of the current vtable.
   */
  public int vtableSize;

  /**
   * Each construction makes sure the shared TableDefaults instance exists, so code using
   * TableDefaults.instance sees a non-null value once any ByteTable has been built.
   */
  public ByteTable() {
    // Creates the shared default instance on first use.
    if (TableDefaults.instance == null) {
      TableDefaults.instance = new TableDefaults();
    }
  }

  /**
   * Returns the vtable entry at the given index, or 0 if the index lies beyond the vtable.
   */
  public int fieldOffset(int index) {
    // The index is a byte offset into the vtable, read as a short. An index at or past vtableSize
    // returns 0, which callers treat as an absent field; with vtableSize 8, index 8 gives 0.
    return index < this.vtableSize ? (int) this.buffer.getShort(this.offset + index) : 0;
  }

  /**
   * Initializes the table with a newly visited table.
   * @param tablePos The new table position to use.
   */
  public void init(int tablePos, ByteBuffer buffer) {
    this.buffer = buffer;
    final short sw = (short) 0;
    if (buffer != null) {
      this.tablePos = tablePos;
      // The int at tablePos is a signed distance back to the vtable. With tablePos 100 and a
      // stored 20, the vtable starts at 80.
      this.offset = tablePos - buffer.getInt(tablePos);
      this.vtableSize = buffer.getShort(this.offset);
    } else {
      // With no buffer everything is zeroed, so fieldOffset returns 0 for every non-negative
      // index.
      this.tablePos = 0;
      this.offset = 0;
      this.vtableSize = sw;
    }
  }
}
