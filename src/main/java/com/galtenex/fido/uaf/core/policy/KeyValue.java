package com.galtenex.fido.uaf.core.policy;

import app.keyboard.StringDecryptor;

/**
 * @class KeyValue
 * @brief wraps a string value from the policy
 *
 */
public class KeyValue {

    /**
     * @brief string representation of the value.
     */
    private String value;

    public KeyValue(String value) {

        this.value = value;

        // Only the raw value is kept. A null value, or one without a second part, does not throw
        // here.
        try {

            String[] parts = value.split(StringDecryptor.decrypt(3082));
            String key = parts[0];
            String subkey = parts[1];

        } catch (Exception e) {
            // ignored
        }

    }


    /**
     * @brief extracts the value
     */
    @Override
    public String toString() {

        return this.value;
    }
}
