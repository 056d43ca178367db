/*
 * Stand-in for the app-shielding runtime's observer API (outside code, served nowhere):
 * the observer that the runtime calls with each event.
 */
package app.keyboard;

public interface ActivityHook {

    void onCallback(ConfigBase config);
}
