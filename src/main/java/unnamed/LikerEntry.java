package unnamed;

/** A want-date liker as the buy dialog's teaser shows it. */
public class LikerEntry extends LikeEntry {

    private static final long serialVersionUID = 1L;
}
