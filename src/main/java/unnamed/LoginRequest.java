/*
 * Collects the request values through setters and public fields, then serializes them in one pass
 * in toJson. The getters fill the credential pairs in both directions: getLogin falls back to
 * email, getEmail falls back to login, and getPassword falls back to secret. String fields left
 * null produce no key. The int fields and the registration flag are always written, zero included.
 * The typing times go out only for a registration.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The body of a login, registration or password reset: the credentials, the registration data and
 * the device facts. {@link #toJson()} writes every set value under its setter's name (e.g.
 * {@code deviceId}), plus {@code registration}; {@code email}/{@code password} fall back to
 * {@code login}/{@code secret}, so the server always finds them there.
 */
public class LoginRequest implements Serializable {

    /**
     * Set explicitly, so the serialized form does not depend on an id computed from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Fixed at construction and always sent; it also decides whether toJson writes the three
     * typing times.
     */
    public final boolean registration;

    public String login;
    public String secret;
    public String email;
    public String password;
    public String name;
    /**
     * Sent as a yyyy-MM-dd day taken in UTC, so the day sent is the UTC day of this instant, which
     * is not necessarily the local one.
     */
    public Date birthday;
    /**
     * Sent as gender.getId(), not as the enum constant's name.
     */
    public Gender gender;
    /**
     * These three values are sent only when registration is true, and they are 0 when never set.
     */
    public long emailTypingTime;
    public long passwordTypingTime;
    public long nameTypingTime;

    public String platform;
    public String deviceId;
    public String deviceName;
    public String deviceToken;
    public String userAgent;
    public String osVersion;
    public String versionName;
    /**
     * versionCode, screenWidth and screenHeight are ints, so toJson always sends them, as 0 when
     * never set.
     */
    public int versionCode;
    public String locale;
    public String appLocale;
    public String countryCode;
    public int screenWidth;
    public int screenHeight;
    public String installReferrer;
    public String buildFlavor;
    public String advertisingId;

    public LoginRequest(boolean registration) {
        this.registration = registration;
    }

    public boolean isRegistration() {
        return registration;
    }

    /**
     * Falls back to email when no login was set; it returns null only when both are null.
     */
    public String getLogin() {
        return login != null ? login : email;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Mirror of getLogin: login stands in when no email was set, so a request with only a login
     * still fills the email key.
     */
    public String getEmail() {
        return email != null ? email : login;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * secret stands in for a missing password.
     */
    public String getPassword() {
        return password != null ? password : secret;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setEmailTypingTime(long emailTypingTime) {
        this.emailTypingTime = emailTypingTime;
    }

    public void setPasswordTypingTime(long passwordTypingTime) {
        this.passwordTypingTime = passwordTypingTime;
    }

    public void setNameTypingTime(long nameTypingTime) {
        this.nameTypingTime = nameTypingTime;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setAppLocale(String appLocale) {
        this.appLocale = appLocale;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setInstallReferrer(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public void setBuildFlavor(String buildFlavor) {
        this.buildFlavor = buildFlavor;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    /**
     * Builds a new object on each call. putOpt skips null values, so an unset string produces no
     * key at all rather than a JSON null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("registration", registration);
        // login and secret are written as stored, so a request with only email set has an email
        // key but no login key.
        json.putOpt("login", login);
        json.putOpt("secret", secret);
        // For example, with only login set to x, both the login key and the email key carry x.
        json.putOpt("email", getEmail());
        json.putOpt("password", getPassword());
        json.putOpt("name", name);
        if (birthday != null) {
            // A new SimpleDateFormat on each call, because that class keeps mutable state. The US
            // locale keeps the digits ASCII.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Without UTC the device zone would apply: midnight UTC on a date would become the
            // previous day in a zone behind UTC.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            json.put("birthday", format.format(birthday));
        }
        if (gender != null) {
            json.put("gender", gender.getId());
        }
        // A login leaves these keys out even when the fields were set.
        if (registration) {
            json.put("emailTypingTime", emailTypingTime);
            json.put("passwordTypingTime", passwordTypingTime);
            json.put("nameTypingTime", nameTypingTime);
        }
        json.putOpt("platform", platform);
        json.putOpt("deviceId", deviceId);
        json.putOpt("deviceName", deviceName);
        json.putOpt("deviceToken", deviceToken);
        json.putOpt("userAgent", userAgent);
        json.putOpt("osVersion", osVersion);
        json.putOpt("versionName", versionName);
        // put, not putOpt: an int is never null, so 0 is sent when the value was not set.
        json.put("versionCode", versionCode);
        json.putOpt("locale", locale);
        json.putOpt("appLocale", appLocale);
        json.putOpt("countryCode", countryCode);
        json.put("screenWidth", screenWidth);
        json.put("screenHeight", screenHeight);
        json.putOpt("installReferrer", installReferrer);
        json.putOpt("buildFlavor", buildFlavor);
        json.putOpt("advertisingId", advertisingId);
        return json;
    }
}
