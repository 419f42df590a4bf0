/*
 * Returns a new StringBuilder holding left followed by right, ready for further appends.
 */
package text;

public final class StringConcat {
    public static StringBuilder concat(String left, String right) {
        return new StringBuilder().append(left).append(right);
    }
}
