package app.tango.util;

final class QuerySplitter implements com.welrorel.protection.functional.valueOf {

   public static final QuerySplitter INSTANCE = new QuerySplitter();

   public QuerySplitter() {}

   @Override
   public final Object getToken(Object text) {
      // Non-String arguments throw ClassCastException; null reaches the handler.
      return UrlUtils.access$23200((String) text);
   }
}
