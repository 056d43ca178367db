package app.tango.o;

final class ResultWrapper implements com.welrorel.protection.functional.valueOf {

    public static final ResultWrapper INSTANCE = new ResultWrapper();

    @Override
    public final Object getToken(Object result) {
        return ProtectionTokenFetcher.access$32400((com.welrorel.protection.model.Receiver) result);
    }
}
