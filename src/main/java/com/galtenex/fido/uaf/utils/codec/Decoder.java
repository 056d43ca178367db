/*
 * Empty root interface for the decoder types.
 */
package com.galtenex.fido.uaf.utils.codec;

public abstract interface Decoder {

}
