package app.tango.o;

import app.tango.protection.ParamBundle;
import app.tango.protection.ParamException;
import app.tango.protection.TokenFactory;

/**
 * Reads the configuration answer: a JSON object whose two values TokenFactory takes.
 */
final class ConfigResponseParser implements com.welrorel.protection.functional.lambda$protection$0<ResponseBody,
        com.welrorel.protection.model.getToken, ResponseParseException> {

    static final ConfigResponseParser INSTANCE = new ConfigResponseParser();

    @Override
    public com.welrorel.protection.model.getToken BuildConfig(ResponseBody body) throws ResponseParseException {
        try {
            return TokenFactory.createToken(ParamBundle.parse(body.text));
        } catch (ParamException e) {
            throw new ResponseParseException(e);
        }
    }
}
