package defaults;

/**
 * The defaults shared by every ByteTable; ByteTable creates the one instance on first use.
 */
public class TableDefaults {
    public static TableDefaults instance;
}
