package unnamed;

/**
 * The name the want-date list uses for a DateMatch.
 */
public class WantDateMatch extends DateMatch {

    @Override
    public WantDateMatch newInstance() {
        return new WantDateMatch();
    }
}
