/*
 * Empty marker interface with no methods; a no-op listener implements it.
 */
package com.galtenex.handle;

public interface Callback2 {
}
