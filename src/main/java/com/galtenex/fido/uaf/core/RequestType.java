/*
 * Enumerates six request kinds, from info and registration through settings.
 */
package com.galtenex.fido.uaf.core;

public enum RequestType {
    GetInfo,
    Register,
    Authenticate,
    Deregister,
    GetRegistrations,
    OpenSettings
}
