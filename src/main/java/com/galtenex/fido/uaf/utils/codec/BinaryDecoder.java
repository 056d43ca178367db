/*
 * Marker interface for binary decoders; adds no methods to Decoder.
 */
package com.galtenex.fido.uaf.utils.codec;

public abstract interface BinaryDecoder extends Decoder {

}
