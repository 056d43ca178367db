package com.galtenex.fido.uaf.core.msg;

/**
 * Operation type carried in a request header; AuthRequest.parse accepts only Auth.
 */
public enum Operation {

    Reg,	// Registration
    Auth,	// Authentication
    Dereg	// De-registration
}
