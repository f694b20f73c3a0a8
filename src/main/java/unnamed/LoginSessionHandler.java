/*
 * Drives a login exchange for one activity and handles every response that follows from it.
 * startLogin records the request as pending and sends it through sendRequest, which keeps the
 * returned key in loginRequest. onResponse routes errors to screens; on success it matches the key
 * by reference against the stored keys. A successful login runs processLoginData, which resets
 * caches, saves credentials and issues the price, location and subscription requests, whose
 * responses return to this same listener. onError resends the login on failure code -2 while the
 * activity is still current.
 */
package unnamed;

import android.location.Location;
import android.text.TextUtils;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.AutoSelectLocationActivity;
import com.talbevan.meet4u.ChooseBirthdayActivity;
import com.talbevan.meet4u.ChooseGenderActivity;
import com.talbevan.meet4u.FlirtsActivity;
import com.talbevan.meet4u.LogRegActivity;
import com.talbevan.meet4u.LogoActivity;
import com.talbevan.meet4u.MaintenanceActivity;
import com.talbevan.meet4u.MeetActivity;
import com.talbevan.meet4u.MeetApp;
import com.talbevan.meet4u.MenuActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSessionHandler implements RequestListener {
	
	public MeetActivity activity;
	/**
	 * Set to 1 only by startLogin; processLoginData saves credentials only in that phase.
	 */
	public int loginPhase;
	/**
	 * Counts the resends made by onError and is reset to zero by startLogin.
	 */
	public int retryCount;
	
	/**
	 * Endpoint of the last login send, reused when onError resends.
	 */
	public ApiEndpoint endpoint;
	
	/**
	 * deferredNotify gates the wait dialog for the login request. needsLocation decides whether a
	 * location or flirts screen follows login. finishOnError also sends any error response to the
	 * login screen.
	 */
	public boolean deferredNotify;
	public boolean needsLocation;
	public boolean finishOnError;
	
	/**
	 * Keys are compared with ==, so only the latest key of each kind matches; a response for a
	 * replaced key falls through dispatchResponse without effect.
	 */
	public RequestKey loginRequest, locationRequest;
	
	public ServiceRequest pointPricesRequest, servicePricesRequest;
	
	public LoginSessionHandler(MeetActivity activity, boolean deferredNotify, boolean needsLocation, boolean finishOnError) {
		this.activity = activity;
		this.deferredNotify = deferredNotify;
		this.needsLocation = needsLocation;
		this.finishOnError = finishOnError;
	}
	
	@Override
	public void onProgress(RequestKey key, int progress, int max) {
	}

	@Override
	public void onRequestStarted(RequestKey key) {
		// Only the login request shows the wait dialog, but onRequestFinished hides it for every
		// key.
		if (deferredNotify && key == loginRequest) activity.showWaitDialog(key);
	}
	
	@Override
	public void onRequestFinished(RequestKey key) {
		activity.hideWaitDialog(key);
	}
	
	@Override
	public void onResponse(RequestKey key, ServerResponse response) {
		MeetApp app = MeetApp.getInstance();

		MeetActivity currentActivity = app.getCurrentActivity();
		if (currentActivity != null) {
			currentActivity.resetRefreshFlag();
		}
		
		if (response.hasError()) {
			handleErrorResponse(key, response);
			
		} else {
			// Only successful responses update the server clock's last response time.
			app.getServerClock().setLastResponseTime(System.currentTimeMillis());
			
			dispatchResponse(key, response);
		}
	}
	
	/**
	 * WRONG_FB_DATA returns early, skipping the finishOnError redirect and refreshActivity. Every
	 * other status falls through to both; NO_SESSION leaves the login screen to the finishOnError
	 * redirect when that is set.
	 */
	private void handleErrorResponse(RequestKey key, ServerResponse response) {
		LoginStatus loginStatus = LoginStatus.fromCode(response.getStatusCode());
		
		if (loginStatus == LoginStatus.UNDER_MAINTENANCE) {
			MaintenanceActivity.launch(activity, R.string.under_maintenance);
			
		} else if (loginStatus == LoginStatus.NO_SESSION) {
			if (!finishOnError) LogRegActivity.launchDefault(activity);
			
		} else if (loginStatus == LoginStatus.WRONG_FB_DATA) {
			LogRegActivity.launchDefault(activity);
			return;
			
		} else if (loginStatus == LoginStatus.REG_NO_GENDER) {
			ChooseGenderActivity.start(activity);
			
		} else if (loginStatus == LoginStatus.REG_NO_BIRTHDAY) {
			ChooseBirthdayActivity.start(activity);
			
		} else {
			UiHelper.showError(activity, response.getMessage());
		}

		if (finishOnError) {
			LogRegActivity.launchDefault(activity);
		}
		
		refreshActivity();
	}
	
	private void dispatchResponse(RequestKey key, ServerResponse response) {
		MeetApp app = MeetApp.getInstance();
		ServerClock serverClock = app.getServerClock();
		
		// Each price list is stored first, then every SKU is registered, and billing is told once
		// all of them are added.
		if (key == pointPricesRequest) {
			serverClock.setPointPrices(((AuthResponse) response).getPrices());
			for (ServiceEntry pointPrice: serverClock.getPointPrices()) {
				app.getBilling().addPointSku(pointPrice.getSku());
			}
			app.getBilling().onPointSkusLoaded();
			
		} else if (key == servicePricesRequest) {
			serverClock.setServicePrices((ServiceRequestResult)response);
			for (PointEntry servicePrice: serverClock.getServicePrices()) {
				app.getBilling().addServiceSku(servicePrice.getSku());
			}
			app.getBilling().onServiceSkusLoaded();
			
		} else if (key == loginRequest) {
			// login success
			app.onLoggedIn();
			
			LoginResult loginResult = (LoginResult) response;
			
			processLoginData(loginResult);

		} else if (key == locationRequest) {
			LocationDetails loc = (LocationDetails) response;
			serverClock.getUserDetails().setLocation(loc.getLocation());
		}
	}
	
	public final void processLoginData(LoginResult loginResult) {
		MeetApp app = MeetApp.getInstance();
		DateFormats requestManager = MeetApp.getServices();
		ServerClock serverClock = app.getServerClock();

		// drop caches
		ItemCache itemCache = app.getItemCache();
		// Caches are reset and cleared before the new login result is installed, so data from the
		// previous session is not mixed with the new one.
		itemCache.reset();
		itemCache.clear();
		MeetApp.getMemoryCache().clear();

		serverClock.setLoginResult(loginResult);

		HttpRequest httpRequest = new HttpRequest(MeetApp.getAppContext());
		httpRequest.init(app, serverClock.getUserDetails());
		httpRequest.setProfileKey(serverClock.getProfile().getKey());
		serverClock.setSearchRequest(httpRequest);

		if (loginPhase == 1) {
			// Credentials are saved only after a successful login started by startLogin. The
			// pending request is then cleared so that a later response does not save them again.
			LoginRequest loginRequest = itemCache.getPendingRequest();
			if (loginRequest != null) {
				// save login data only if login was successful this time
				app.saveCredentials(loginRequest.getLogin(), loginRequest.getPassword());
				itemCache.setPendingRequest(null);
			}
		}

		// clear old data
		app.clearOldData();

		ServerConfig serverConfig = loginResult.getConfig();

		// The returned keys are kept so that dispatchResponse can recognise the two price
		// responses.
		servicePricesRequest = requestManager.requestServicePrices(serverConfig.getServicePricesVersion(), "json_servicePrices", this);
		pointPricesRequest = requestManager.requestPointPrices(serverConfig.getPointPricesVersion(), "json_pointPrices", this);

		// also send push token to server
		long userId = serverClock.getUserDetails().getUserId();
		String token = app.getPushToken();

		// Example: the same user id with an unchanged token skips the send, while a new user id or
		// a set changed flag sends it. The user id is recorded either way.
		if (!TextUtils.isEmpty(token) && (app.isPushTokenChanged() || app.getPushTokenUserId() != userId)) {
			requestManager.sendPushToken(token, ChatSource.getInstance());
			app.setPushTokenChanged(false);
		}

		app.setPushTokenUserId(userId);

		// With a known location, it is sent and the flirts screen opens if needed. Without one,
		// the auto-select setting chooses between the two screens.
		Location lastLocation = app.getLastLocation();
		if (lastLocation != null) {
			locationRequest = requestManager.sendLocation(this, lastLocation.getLatitude(), lastLocation.getLongitude());
			if (needsLocation) FlirtsActivity.start(activity, true);

		} else if (needsLocation) {
			if (loginResult.getSettings().isAutoSelectLocation()) { // показать или нет диалог
				AutoSelectLocationActivity.start(activity);
			} else {
				FlirtsActivity.start(activity, true);
			}
		}

		LocationSubscription subscription = serverClock.getLocationSubscription();
		requestManager.requestSubscription(subscription.getId(), subscription.getVersion(), this);
		subscription.setState(loginResult.getSettings().getSubscriptionState());

      refreshActivity();
	}

	/**
	 * Only LogoActivity and MenuActivity are notified; any other activity is left as it is.
	 */
	public final void refreshActivity() {
		if (activity instanceof LogoActivity) {
			((LogoActivity)activity).onLoginFinished();
		} else if (activity instanceof MenuActivity) {
			((MenuActivity)activity).onLoginFinished();
		}
	}
	
    @Override
    public void onError(RequestKey key, int error, String message) {
        MeetApp app = MeetApp.getInstance();
    	// Errors that arrive for an activity that is no longer current are ignored.
    	if (activity == null || activity != app.getCurrentActivity()) return;
        if (activity.isOnline()) {
            // try to log in again
            if (key == loginRequest && error == -2) {
                if (retryCount < 5) {

                    LoginRequest req = app.getItemCache().getPendingRequest();
                    if (req != null) {
                        retryCount++;
                        sendRequest(req, endpoint);
                        return;
                    }
                }
            }

            MaintenanceActivity.launch(activity, R.string.under_maintenance);
            return;
        }

        // Offline errors only show the notice.
        activity.showNotice(true);
	}
	
	public void startLogin(String login, String password) {
		// Resets the server clock and the retry counter and stores the request as pending before
		// sending, so that processLoginData and onError can find it.
		loginPhase = 1;
		MeetApp app = MeetApp.getInstance();
		app.getServerClock().reset();

		LoginRequest loginRequest = activity.buildRequest(false, login, password);
		app.getItemCache().setPendingRequest(loginRequest);
		
		retryCount = 0;
		sendRequest(loginRequest, ApiEndpoint.LOGIN_URL);
	}
	
    public final void sendRequest(LoginRequest request, ApiEndpoint endpoint) {
        MeetApp app = MeetApp.getInstance();

        app.prepareLogin();
        
        MeetApp.getServices().cancelRequests();
        
        app.resetLoginState();
        
        // The endpoint is stored before sending so that a later resend from onError reuses it.
        this.endpoint = endpoint;

        try {
            JSONObject json = request.toJson();
            
            // loginRequest is overwritten with the new key, so responses still arriving for an
            // earlier send no longer match it.
            loginRequest = MeetApp.getServices().sendLogin(json.toString(), endpoint, this);

        } catch (JSONException e) {
        }
    }
	

}
