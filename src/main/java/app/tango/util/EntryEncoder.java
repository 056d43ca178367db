package app.tango.util;

import java.util.Map;

final class EntryEncoder implements com.welrorel.protection.functional.valueOf {

  public static final EntryEncoder INSTANCE = new EntryEncoder();

  public EntryEncoder() {}
  
  @Override
  public final Object getToken(Object entry) {
    // The cast throws ClassCastException for anything but a Map.Entry; null passes through.
    return UrlUtils.access$25000((Map.Entry) entry) ;
  }
  
}
