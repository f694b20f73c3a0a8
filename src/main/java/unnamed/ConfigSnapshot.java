/*
 * Snapshot of request configuration. The constructor copies each value from a ConfigSource into a
 * final field, alongside the supplied image reference, and the RequestBase accessors return those
 * fields. The logger is the only value it derives: it falls back to a default when the source
 * offers none of the right type.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ConfigSnapshot extends RequestBase {
    public final ImageRef imageRef;
    public final CoroutineContext coroutineContext;
    public final VersionCode versionCode;
    public final SwitchState switchState;
    public final NamedValue userInfo;
    public final NamedValue registrationInfo;
    public final LoggerProvider logger;
    public final HeadersMap headers;

    public ConfigSnapshot(ImageRef imageRef, ConfigSource config) {
        super();
        this.imageRef = imageRef;
        // Each value is read from config once, here, so the snapshot keeps whatever config
        // returned at construction time.
        this.coroutineContext = config.coroutineContext();
        this.versionCode = config.versionCode();
        this.switchState = config.switchState();
        this.userInfo = config.userInfo();
        this.registrationInfo = config.registrationInfo();
        Object object = config.logger();
        LoggerProvider loggerProvider;
        // instanceof is false for null, so a missing logger and a logger of another type both take
        // the defaultFactory fallback below.
        if (object instanceof LoggerProvider) {
            loggerProvider = (LoggerProvider) object;
        } else {
            loggerProvider = null;
        }
        this.logger = loggerProvider == null ? LoggerProvider.defaultFactory.create() : loggerProvider;
        this.headers = config.headers();
    }

    @Override
    public LoggerProvider logger() {
        return this.logger;
    }

    @Override
    public VersionCode versionCode() {
        return this.versionCode;
    }

    @Override
    public NamedValue userInfo() {
        return this.userInfo;
    }

    @Override
    public SwitchState switchState() {
        return this.switchState;
    }

    @Override
    public ImageRef imageRef() {
        return this.imageRef;
    }

    @Override
    public NamedValue registrationInfo() {
        return this.registrationInfo;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }

    @Override
    public HeadersMap getHeaders() {
        return this.headers;
    }
}
