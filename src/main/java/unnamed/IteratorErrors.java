package unnamed;

import java.util.NoSuchElementException;

public abstract class IteratorErrors {
    /**
     * Throws what an iterator's next() throws once it has no more elements.
     */
    public static void noMoreElements() {
        throw new NoSuchElementException();
    }
}
