package app.tango.o;

/**
 * The text of a response body.
 */
public final class ResponseBody {

    public final String text;

    public ResponseBody(String text) {
        this.text = text;
    }
}
