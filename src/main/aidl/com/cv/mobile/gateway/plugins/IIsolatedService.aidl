package com.cv.mobile.gateway.plugins;

interface IIsolatedService {
    boolean isMagiskPresent();
}
