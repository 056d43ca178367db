/*
 * Carries a byte array that DeregisterHandler fills and passes to AuthClient.queryAuthenticator.
 */
package app.uaf.client;

public class Challenge {
    public byte [] data;
}
