/*
 * Contract for one HTTP request-response exchange on a connection: writing the request headers and
 * body, reading the response headers and body, and cancelling.
 */
package unnamed;

public interface HttpExchange {
    RequestSink createRequestBody(HttpRequest request, long contentLength);

    void writeRequestHeaders(HttpRequest request);
    void flushRequest();

    void finishRequest();

    HttpResponse.Builder readResponseHeaders(boolean expectContinue);

    long contentLength(HttpResponse response);

    ResponseSource openResponseBody(HttpResponse response);

    ExchangeConnection getConnection();

    void cancel();
}
