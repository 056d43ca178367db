package app.tango.protection;

/**
 * The text a token is made from: the sensor payload in JSON form.
 */
public final class TokenRequest {

    public final String value;

    public TokenRequest(String value) {
        this.value = value;
    }
}
