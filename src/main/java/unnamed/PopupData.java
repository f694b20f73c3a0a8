package unnamed;

/**
 * The name MeetActivity.showPopup uses for an AdData.
 */
public class PopupData extends AdData {

    @Override
    public PopupData newInstance() {
        return new PopupData();
    }
}
