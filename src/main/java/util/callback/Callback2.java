/*
 * Empty generic interface that declares no methods for implementers.
 */
package util.callback;

public interface Callback2<T> {
}
