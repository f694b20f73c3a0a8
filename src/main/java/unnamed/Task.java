package unnamed;

/**
 * A named unit of work (Tasks.createTask makes one).
 */
public interface Task {
}
