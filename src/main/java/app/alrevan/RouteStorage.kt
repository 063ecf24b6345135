/*
 * Read and write access for the single persisted route snapshot.
 */
package app.alrevan

internal interface RouteStorage {
    fun read(): ImageRouteSnapshot?
    fun save(snapshot: ImageRouteSnapshot)
}
