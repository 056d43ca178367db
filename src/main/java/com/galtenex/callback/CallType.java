package com.galtenex.callback;

/**
 * The login methods of the SDK. The ordinals are stored and switched on: GESTURE 0, FINGER 1,
 * FACE 2 and PIN 5 (AuthSessionManager's record keys and cipher paths). TEE and RESERVED hold 3
 * and 4; no code names RESERVED.
 */
public enum CallType {
    GESTURE,
    FINGER,
    FACE,
    TEE,
    RESERVED,
    PIN
}
