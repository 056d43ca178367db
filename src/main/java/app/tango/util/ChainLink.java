package app.tango.util;

/**
 * One link of a chain of byte blocks, each pointing to the link before it.
 */
public interface ChainLink {

    byte[] getBytes();

    ChainLink getParent();
}
