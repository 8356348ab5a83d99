/*
 * Calls setAccessible directly and lets any exception reach the caller unchanged.
 */
package reflect.access;

import java.lang.reflect.AccessibleObject;

/** Accessor for Java before 9: no module checks, setAccessible always works. */
final class PreJava9ReflectionAccessor extends ReflectionAccessor {
  @Override
  public void makeAccessible(AccessibleObject accessibleObject) {
    accessibleObject.setAccessible(true);
  }
}
