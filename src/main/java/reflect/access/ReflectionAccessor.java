package reflect.access;

import java.lang.reflect.AccessibleObject;

import compat.JavaVersion;

public abstract class ReflectionAccessor {
  public static final ReflectionAccessor IMPL;

  static {
    // Picks the implementation by the running Java major version.
    IMPL = JavaVersion.major < 9 ? new PreJava9ReflectionAccessor() : new Java9ReflectionAccessor();
  }

  public abstract void makeAccessible(AccessibleObject accessibleObject);
}
