/*
 * Contract that turns one ResolveRequest into a Resolution.
 */
package app.resolve;

public interface Resolver {
    Resolution resolve(ResolveRequest req);
}
