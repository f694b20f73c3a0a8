package unnamed;

/**
 * What a DataSource hands out; its users need no member of it.
 */
public interface Source {
}
