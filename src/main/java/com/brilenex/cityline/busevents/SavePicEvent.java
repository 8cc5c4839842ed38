/*
 * Empty event type that carries no data; its class alone is the signal.
 */
package com.brilenex.cityline.busevents;

public class SavePicEvent {
}
