/*
 * Treats a throwable as unauthorized when ApiException.Companion.fromThrowable maps it to an
 * exception whose HTTP code is 401.
 */
package eu.kanade.tachiyomi.ui.community.remote;

import eu.kanade.tachiyomi.network.ApiException;

public abstract class RemoteAuthErrors {
    public static final boolean isUnauthorized(Throwable error) {
        return isHttp401(error);
    }

    private static final boolean isHttp401(Throwable error) {
        Integer httpCode;
        ApiException apiException = ApiException.Companion.fromThrowable(error);
        // A null mapping or a null code gives false.
        return apiException != null && (httpCode = apiException.getHttpCode()) != null && httpCode.intValue() == 401;
    }
}
