/*
 * Gives the bar's listeners reflective access to one private field and three private methods of
 * BottomAppBar. Each call looks its member up by name on BottomAppBar, makes it accessible through
 * ReflectionAccessor and uses it at once, with nothing cached between calls. Every reflective
 * failure is rethrown as an unchecked IllegalStateException, so a member that cannot be found
 * fails loudly at its first use rather than being silently skipped.
 */
package app.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import reflect.access.ReflectionAccessor;

/**
 * The BottomAppBar members the bar's listeners need that Material keeps private, reached through
 * ReflectionAccessor.
 */
final class BottomAppBarMembers {

    private BottomAppBarMembers() {
    }

    static int getPendingMenuResId(BottomAppBar bar) {
        try {
            return pendingMenuResId().getInt(bar);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setPendingMenuResId(BottomAppBar bar, int resId) {
        try {
            pendingMenuResId().setInt(bar, resId);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static int getActionMenuViewTranslationX(BottomAppBar bar, ActionMenuView menuView, int gravity, boolean animate) {
        // The cast unboxes the method's int result. gravity and animate are boxed into the varargs
        // array and unboxed again by invoke.
        return (Integer) call(bar, "getActionMenuViewTranslationX", new Class<?>[] {ActionMenuView.class, int.class, boolean.class}, menuView, gravity, animate);
    }

    static float getFabTranslationX(BottomAppBar bar, int fabAlignmentMode) {
        return (Float) call(bar, "getFabTranslationX", new Class<?>[] {int.class}, fabAlignmentMode);
    }

    static void dispatchAnimationEnd(BottomAppBar bar) {
        call(bar, "dispatchAnimationEnd", new Class<?>[0]);
    }

    private static Field pendingMenuResId() {
        try {
            // The lookup is made on BottomAppBar.class rather than bar.getClass(), because
            // getDeclaredField sees only members declared on that exact class. A subclass's class
            // object would not find the field.
            return accessible(BottomAppBar.class.getDeclaredField("pendingMenuResId"));
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object call(BottomAppBar bar, String name, Class<?>[] types, Object... args) {
        try {
            return accessible(BottomAppBar.class.getDeclaredMethod(name, types)).invoke(bar, args);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // The cause is unwrapped, so the exception the method itself threw sits directly
            // inside the IllegalStateException instead of the reflection wrapper.
            throw new IllegalStateException(e.getCause());
        }
    }

    private static <T extends AccessibleObject> T accessible(T member) {
        ReflectionAccessor.IMPL.makeAccessible(member);
        return member;
    }
}
