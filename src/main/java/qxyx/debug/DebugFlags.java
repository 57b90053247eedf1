/*
 * Exposes a static debug-mode setter whose body takes no action.
 */
package qxyx.debug;

public class DebugFlags
{
    public static void setDebugMode(final boolean debugBuild) {
    }
}
