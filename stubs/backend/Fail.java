// Stand-in for the app's backend server, which can't be had here: a refused request.
package backend;

/**
 * Thrown by a route handler to refuse a request. The server answers it as
 * {"code":code,"msg":message,"message":message,"data":null} with HTTP 200, the way the app's
 * screens expect a refusal (they read code and msg from the body).
 */
public class Fail extends RuntimeException {
    /** The code for any refused request: bad input, wrong code or password, not signed in. */
    public static final int REFUSED = 10001;

    private static final long serialVersionUID = 1L;

    public final int code;

    public Fail(int code, String message) {
        super(message);
        this.code = code;
    }

    /** A refusal with code {@link #REFUSED}. */
    public Fail(String message) {
        this(REFUSED, message);
    }
}
