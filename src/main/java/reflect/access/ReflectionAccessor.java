/*
 * Chooses, once at class load, the accessor for the running Java version; callers open reflected
 * members through IMPL.makeAccessible.
 */
package reflect.access;

import java.lang.reflect.AccessibleObject;

import com.google.gson.internal.JavaVersion;

public abstract class ReflectionAccessor {
  public static final ReflectionAccessor IMPL;

  static {
    // Picks the implementation by the running Java major version.
    IMPL = JavaVersion.getMajorJavaVersion() < 9 ? new PreJava9ReflectionAccessor() : new Java9ReflectionAccessor();
  }

  public abstract void makeAccessible(AccessibleObject accessibleObject);
}
