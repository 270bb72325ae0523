/*
 * Defines a final class whose constructor takes an EventSinkConfig and keeps no state.
 */
package app.events;

public final class EventSinkHolder {
   public EventSinkHolder(EventSinkConfig config) {
   }
}
