/*
 * Suspends a coroutine-style continuation until a Play services Task finishes and hands back its
 * result. A finished task is answered at once: its exception is thrown, a cancelled task throws
 * CancellationException, and otherwise its result is returned. An unfinished task gets a
 * cancellable wrapper around the intercepted continuation plus a completion listener that resumes
 * it with the result or failure, or cancels it. When a CancellationTokenSource is given,
 * cancelling the wait also cancels that source.
 */
package tasks;

import coroutine.Resumable;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import probe.SuspendProbe;

import java.util.concurrent.CancellationException;

import cancellation.CancellableResumable;
import cancellation.CancellableResumableImpl;

import function.SingleArgFunction;

import lambda.LambdaBase;

import lang.Outcome;
import lang.Outcomes;
import lang.UnitValue;

import suspension.SuspendSupport;

public final class TaskAwaiter {
    private static final Object awaitInternal(final Task task, final CancellationTokenSource cancellationSource, Resumable continuation) {
        try {
            if (task.isComplete()) {
                // The exception is checked before isCanceled, so a task that has both reports its
                // exception.
                Exception e = task.getException();
                if (e != null) {
                    throw e;
                } else {
                    if (task.isCanceled()) {
                        throw new CancellationException("Task " + task + " was cancelled normally.");
                    }

                    return task.getResult();
                }
            } else {
                CancellableResumableImpl cancellable = new CancellableResumableImpl(SuspendSupport.intercept(continuation), 1);
                final CancellableResumable continuationRef = cancellable;
                cancellable.enableCancellation();
                // The listener runs on ListenerExecutor.INSTANCE, so the continuation resumes on
                // whatever thread that executor uses.
                task.addOnCompleteListener(ListenerExecutor.INSTANCE, new OnCompleteListener() {
                    @Override
                    public final void onComplete(Task task) {
                        Exception e = task.getException();
                        Resumable target;
                        Outcome.Factory factory;
                        if (e == null) {
                            if (task.isCanceled()) {
                                // A cancelled task with no exception cancels the wrapper rather
                                // than resuming it with a value.
                                CancellableResumable.Defaults.cancel(continuationRef, null, 1, null);
                            } else {
                                target = continuationRef;
                                factory = Outcome.FACTORY;
                                Object result = task.getResult();
                                target.resume(Outcome.of(result));
                            }
                        } else {
                            target = continuationRef;
                            factory = Outcome.FACTORY;
                            // The exception is wrapped as a failure Outcome, so the waiting side
                            // receives it as an error, not as a value.
                            Object failure = Outcomes.failure(e);
                            target.resume(Outcome.of(failure));
                        }

                    }
                });
                if (cancellationSource != null) {
                    // Cancels the token source when the waiting side is cancelled.
                    final class CancelSourceFunction extends LambdaBase implements SingleArgFunction {
                        CancelSourceFunction() {
                            super(1);
                        }

                        public final void cancelSource(Throwable it) {
                            cancellationSource.cancel();
                        }

                        @Override
                        public Object invoke(Object it) {
                            cancelSource((Throwable) it);
                            return UnitValue.INSTANCE;
                        }
                    }
                    cancellable.onCancellation(new CancelSourceFunction());
                }

                // When this equals SuspendSupport.suspendedMarker() the wait is still pending and
                // the probe is told; any other value is returned directly.
                Object result = cancellable.getResult();
                if (result == SuspendSupport.suspendedMarker()) {
                    SuspendProbe.onSuspended(continuation);
                }

                return result;
            }
        } catch (Throwable thrown) {
            // Checked exceptions from a finished task, and any other throwable, leave unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * No token source is passed, so cancelling the wait cancels only the continuation.
     */
    public static final Object await(final Task task, Resumable continuation) {
        return awaitInternal(task, null, continuation);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
