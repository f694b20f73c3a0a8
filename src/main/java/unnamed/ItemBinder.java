package unnamed;

/**
 * Another name for {@link ItemView}.
 */
public interface ItemBinder extends ItemView {
}
