/*
 * Turns off access checks on a member, and rethrows any runtime refusal as an
 * IllegalStateException that names the member and keeps the cause.
 */
package reflect.access;

import java.lang.reflect.AccessibleObject;

/** Accessor for Java 9 and later: a module may refuse access, which is reported with the member. */
final class Java9ReflectionAccessor extends ReflectionAccessor {
  @Override
  public void makeAccessible(AccessibleObject accessibleObject) {
    try {
      accessibleObject.setAccessible(true);
    } catch (RuntimeException e) {
      // InaccessibleObjectException (Java 9+) when the member's module is not open to this one.
      throw new IllegalStateException("Failed making " + accessibleObject + " accessible", e);
    }
  }
}
