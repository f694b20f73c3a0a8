package unnamed;

import com.talbevan.meet4u.MeetActivity;

/** The screen-bound listener under the name the registration and password screens use. */
public class RequestCallback extends ResultCallback2 {

    public RequestCallback(MeetActivity activity) {
        super(activity);
    }
}
