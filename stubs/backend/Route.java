// Stand-in for the app's backend server, which can't be had here: one endpoint.
package backend;

/**
 * One endpoint. It returns the value the server puts under "data" (anything Gson can serialise,
 * a JsonElement included, or null) or throws {@link Fail} to refuse the request.
 */
@FunctionalInterface
public interface Route {
    Object handle(Req req) throws Exception;
}
