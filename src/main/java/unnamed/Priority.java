/*
 * Lists five ordered priority levels, from IMMEDIATE down to the final priority constant.
 */
package unnamed;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW,
    priority;

    Priority() {}
}
