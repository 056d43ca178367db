package com.galtenex.fido.uaf.core;

import java.util.ArrayList;

/**
 * @class Packet
 * @brief represents an input token data packet
 *
 */
public class Packet {
    /**
     * body starts as null. items starts as an empty mutable list.
     */
    public short kind;
    public byte[] body;

    public ArrayList<Object> items = new ArrayList<>();
}
