/*
 * Callback interface with a single method, onResult, that receives a ResultPayload.
 */
package app.events;

public interface ResultListener {
    void onResult(ResultPayload payload);
}
