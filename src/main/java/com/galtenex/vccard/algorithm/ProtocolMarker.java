package com.galtenex.vccard.algorithm;

/**
 * Marker interface.
 */
public interface ProtocolMarker {

}
