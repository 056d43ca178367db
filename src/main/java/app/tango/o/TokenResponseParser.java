package app.tango.o;

import app.tango.protection.ParamBundle;
import app.tango.protection.ParamException;
import com.welrorel.protection.functional.Optional;

/**
 * Reads the token answer, a JSON object: the token, how long it is valid in seconds, and the
 * failure the server reports, if any.
 */
final class TokenResponseParser implements com.welrorel.protection.functional.lambda$protection$0<ResponseBody,
        com.welrorel.protection.model.values, com.welrorel.protection.model.ProtectionException> {

    static final TokenResponseParser INSTANCE = new TokenResponseParser();

    @Override
    public com.welrorel.protection.model.values BuildConfig(ResponseBody body) throws ResponseParseException {
        try {
            ParamBundle answer = ParamBundle.parse(body.text);
            Optional<com.welrorel.protection.model.createDefaultErrorHandlerMap> failure = Optional.empty();
            try {
                failure = Optional.of(new com.welrorel.protection.model.createDefaultErrorHandlerMap(answer.getString("error")));
            } catch (ParamException none) {
                // No failure reported.
            }
            return new com.welrorel.protection.model.values(answer.getString("token"), failure,
                    Long.parseLong(answer.getString("ttl")));
        } catch (ParamException | NumberFormatException e) {
            throw new ResponseParseException(e);
        }
    }
}
