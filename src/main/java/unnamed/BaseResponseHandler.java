package unnamed;

import com.talbevan.meet4u.MeetActivity;

/** The screen-bound listener under the name the flirts screen's handler extends. */
public class BaseResponseHandler extends ResultCallback2 {

    public BaseResponseHandler(MeetActivity activity) {
        super(activity);
    }
}
