/*
 * Stateless valueOf adapter: getToken casts its argument to Map.Entry and returns the result of
 * EntryHandler.access$13100 on it.
 */
package app.tango.core;

import java.util.Map;

final class EntryFunction implements com.welrorel.protection.functional.valueOf {

  public static final EntryFunction INSTANCE = new EntryFunction();

  public EntryFunction() {}
  
  @Override
  public final Object getToken(Object entry) {
    return EntryHandler.access$13100((Map.Entry) entry) ;
  }
  
}
