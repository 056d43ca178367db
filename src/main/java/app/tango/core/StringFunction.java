/*
 * Stateless valueOf adapter: getToken casts the argument to String and returns
 * StringHandler.access$23200 of it.
 */
package app.tango.core;

final class StringFunction implements com.welrorel.protection.functional.valueOf {

   public static final StringFunction INSTANCE = new StringFunction();

   public StringFunction() {}

   @Override
   public final Object getToken(Object text) {
      return StringHandler.access$23200((String) text);
   }
}
