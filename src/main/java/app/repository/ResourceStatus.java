/*
 * Load states for DataResource; UiCallback branches on ordinals 0, 1 and 2.
 */
package app.repository;

public enum ResourceStatus {
    LOADING, SUCCESS, ERROR
}
