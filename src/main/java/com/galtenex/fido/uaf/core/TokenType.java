/*
 * Enumerates two token kinds, VSE and ENCRYPTER, as plain constants.
 */
package com.galtenex.fido.uaf.core;

public enum TokenType {
    VSE,
    ENCRYPTER
}
