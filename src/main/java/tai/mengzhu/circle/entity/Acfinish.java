/*
 * Declares an empty final class with no fields or methods.
 */
package tai.mengzhu.circle.entity;

public final class Acfinish {
}
