/*
 * Enumerates three biometric choices, including the combined finger-and-face case.
 */
package com.galtenex.fido.uaf.core;

public enum BioType {
    FACE,
    FINGER,
    FINGER_FACE
}
