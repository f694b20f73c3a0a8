package unnamed;

/** A row of the want-date likes list (the same entry the row view reads as {@link LikeEntry}). */
public class LikeItem extends LikeEntry {

    private static final long serialVersionUID = 1L;
}
