/*
 * Abstract base implementing SourceApi without adding any members.
 */
package app.source.base;

import app.source.api.SourceApi;

public abstract class AbstractSourceWrapper implements SourceApi {
}
