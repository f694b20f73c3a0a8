/*
 * Callbacks on a StateTarget for item binding, unbinding, switching, clicks and deselection, plus
 * text changes and text errors, which carry the text and, for errors, an ErrorInfo.
 */
package unnamed;

public interface TextEventListener {
    void onItemBound(StateTarget target, Payload payload);

    void onItemUnbound(StateTarget target, Payload payload);

    void onItemClicked(StateTarget target);

    void onItemLongClicked(StateTarget target);

    void onItemDeselected(StateTarget target);

    void onItemSwitched(StateTarget target, Payload payload);

    void onTextChanged(StateTarget target, String text);

    void onTextError(StateTarget target, String text, ErrorInfo error);
}
