/*
 * Holds the object that serves one asset route's files; target is public and mutable, so it can be
 * set after construction.
 */
package A0;

/**
 * The handler of one asset route; target is what serves its files.
 */
public final class PathHandler {
    public Object target;
}
