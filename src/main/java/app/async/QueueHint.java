/*
 * Empty marker type that the HandoffQueue constructor accepts and ignores.
 */
package app.async;

public class QueueHint {

}
