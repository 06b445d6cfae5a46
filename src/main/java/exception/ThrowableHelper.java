/*
 * Attaches suppressed exceptions through reflection on Throwable, so callers work whether or not
 * the running platform has addSuppressed. The nested holder looks up addSuppressed and
 * getSuppressed once, on first use; addSuppressed invokes the found method, does nothing when none
 * was found, and rethrows any failure unchecked. createRecorder returns a new DefaultRecorder.
 */
package exception;

import java.lang.reflect.Method;

import collections.ArrayHelpers;

import recorder.DefaultRecorder;
import recorder.Recorder;

public class ThrowableHelper{

    // Throwable methods resolved reflectively; either may be null when not present.
    private static final class SuppressedMethods {
        public static final SuppressedMethods INSTANCE = new SuppressedMethods();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            // getMethods lists only public methods, inherited ones included.
            final Method[] throwableMethods = Throwable.class.getMethods();
            Method addSuppressed = null;
            for (Method it : throwableMethods) {
                // Only an overload whose single parameter type is Throwable matches.
                if (it.getName().equals("addSuppressed") && Throwable.class.equals(ArrayHelpers.singleOrNull(it.getParameterTypes()))) {
                    addSuppressed = it;
                    break;
                }
            }
            addSuppressedMethod = addSuppressed;
            Method getSuppressed = null;
            for (Method it : throwableMethods) {
                if (it.getName().equals("getSuppressed")) {
                    getSuppressed = it;
                    break;
                }
            }
            getSuppressedMethod = getSuppressed;
        }
    }

public Recorder createRecorder() {
        return new DefaultRecorder();
    }

public void addSuppressed(Throwable cause, Throwable exception){
        try {
        // Reading this field runs the holder's static lookup on the first call.
        Method addSuppressedMethod = SuppressedMethods.addSuppressedMethod;
        if (addSuppressedMethod != null) {
        addSuppressedMethod.invoke(cause, exception);
        }
        } catch (Throwable thrown) {
        // Failures from invoke, such as InvocationTargetException, are rethrown as they are,
        // without unwrapping.
        throw sneakyThrow(thrown);
        }
        }

// Rethrows any throwable without declaring it.
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the throwable leaves unchanged; the RuntimeException return
        // type only lets callers write throw.
        throw (T) thrown;
        }
        }
