// Stand-in for the UC (Gism) ad SDK's event type; the real ad service is not rebuilt.
package com.gism.sdk.event;

/**
 * An event built by GismEventBuilder; toString gives its name and fields.
 */
public interface IGismEvent {
}
