package unnamed;

/**
 * Key of a price list request (service or point prices); the login handler keeps these to tell the
 * two answers apart.
 */
public class ServiceRequest extends RequestKey {

    public ServiceRequest(ApiEndpoint endpoint, ServerResponse response) {
        super(endpoint, response);
    }
}
