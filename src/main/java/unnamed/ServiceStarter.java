package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talbevan.meet4u.MeetActivity;
import com.talbevan.meet4u.MeetApp;

import java.util.List;

/**
 * The event poller: while a screen of the app is in front and the user is signed in, it asks the
 * server for events every {@link #getIntervalMs()} ms and hands them to that screen on the main
 * thread: chat messages to handleNotification, alerts and notices to showNotificationIfActive,
 * other events to handleEvent, popups to showPopup. When the server cannot be reached while the
 * device is offline, the screen shows its notice once. It pauses with the last screen and is started
 * again by each screen's onResume.
 */
public class ServiceStarter extends ChatSource implements Runnable {
    /** System property with the poll interval in seconds; 0 turns the timed polling off. */
    public static final String INTERVAL_PROPERTY = "meet.poll.seconds";
    public static final int DEFAULT_INTERVAL_SECONDS = 30;

    public final MeetApp app;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean scheduled;
    public RequestKey pending;
    public boolean noticeShown;

    public ServiceStarter(MeetApp app) {
        this.app = app;
    }

    public static void start(Context context) {
        MeetApp.getInstance().getEventPoller().schedule();
    }

    public static long getIntervalMs() {
        try {
            return Long.parseLong(System.getProperty(INTERVAL_PROPERTY, "" + DEFAULT_INTERVAL_SECONDS)) * 1000L;
        } catch (NumberFormatException e) {
            return DEFAULT_INTERVAL_SECONDS * 1000L;
        }
    }

    public void schedule() {
        long interval = getIntervalMs();
        if (!scheduled && interval > 0) {
            scheduled = true;
            handler.postDelayed(this, interval);
        }
    }

    public void stop() {
        handler.removeCallbacks(this);
        scheduled = false;
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }

    /** Asks at once, unless a poll is still out or nobody is there to show the answer. */
    public void pollNow() {
        if (pending == null && app.getCurrentActivity() != null && app.getServerClock().isLoggedIn()) {
            pending = app.getRequestManager().requestEvents(this);
        }
    }

    @Override
    public void run() {
        scheduled = false;
        if (app.getCurrentActivity() != null) {
            pollNow();
            schedule();
        }
    }

    @Override
    public void onSuccess(RequestKey key, ServerResponse response) {
        pending = null;
        noticeShown = false;
        MeetActivity activity = app.getCurrentActivity();
        if (activity == null) {
            return;
        }
        EventsResponse events = (EventsResponse) response;
        if (events.getAccount() != null) {
            app.getServerClock().update(events.getAccount());
        }
        deliver(activity, events.getEvents());
        for (PopupData popup : events.getPopups()) {
            activity.showPopup(popup);
        }
    }

    public final void deliver(MeetActivity activity, List<ServerEvent> events) {
        for (ServerEvent event : events) {
            if (event.isMessage() && event.getChatMessage() != null) {
                activity.handleNotification(event);
            } else if (NotificationTypes.isAlert(event.getType()) || NotificationTypes.isNotice(event.getType())) {
                activity.showNotificationIfActive(event);
            } else {
                activity.handleEvent(event);
            }
        }
    }

    @Override
    public void onError(RequestKey key, int error, String message) {
        pending = null;
        MeetActivity activity = app.getCurrentActivity();
        if (error == DateFormats.TRANSPORT_ERROR && activity != null && !activity.isOnline() && !noticeShown) {
            noticeShown = true;
            activity.showNotice(true);
        }
    }
}
