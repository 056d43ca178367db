package app.tango.protection;

/**
 * The text of a request body.
 */
public final class RequestBody {

    public final String text;

    public RequestBody(String text) {
        this.text = text;
    }
}
