package unnamed;

/**
 * The login request as {@code MeetActivity.buildDeviceRequest} builds it: the device facts plus the
 * login and secret. It is a {@link LoginRequest}, so it goes wherever one is expected.
 */
public class DeviceInfoRequest extends LoginRequest {

    private static final long serialVersionUID = 1L;

    public DeviceInfoRequest(boolean registration) {
        super(registration);
    }
}
