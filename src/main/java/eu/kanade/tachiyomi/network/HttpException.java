/*
 * Unchecked exception that carries an HTTP status code along with its message.
 */
package eu.kanade.tachiyomi.network;

import kotlin.text.StringsKt;

public final class HttpException extends IllegalStateException {
    private final int statusCode;

    public HttpException(int statusCode, String message) {
        // A null or blank message is replaced, so status 404 gives "HTTP error 404".
        super(message == null || StringsKt.isBlank(message) ? "HTTP error " + statusCode : message);
        this.statusCode = statusCode;
    }

    /** The HTTP status code of the response (e.g. 401, 403, 500). */
    public int getStatusCode() {
        return statusCode;
    }
}
