package unnamed;

/**
 * A list row view. The adapter inflates it, lets it look up its child views once, then binds an
 * item to it for every position it shows.
 *
 * <p>Rows and adapters spell the two steps several ways. Looking up: adapters call
 * {@link #setup()}, {@link #init()} or {@link #findViews()}; rows override findViews, initViews or
 * bindViews. Binding: adapters call {@link #bind(Object, int)} or {@link #setItem(Object, int)};
 * rows override bind, bindItem, bindData or setItem. Each name passes on to the next until it
 * reaches the one the row overrides.
 */
public interface ItemView {

    default void setup() {
        init();
    }

    default void init() {
        findViews();
    }

    default void findViews() {
        initViews();
    }

    default void initViews() {
        bindViews();
    }

    default void bindViews() {
        throw new AbstractMethodError(getClass().getName() + " looks up no views");
    }

    default void bind(Object item, int position) {
        bindItem(item, position);
    }

    default void bindItem(Object item, int position) {
        bindData(item, position);
    }

    default void bindData(Object item, int position) {
        setItem(item, position);
    }

    default void setItem(Object item, int position) {
        throw new AbstractMethodError(getClass().getName() + " binds no item");
    }
}
