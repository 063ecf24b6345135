/*
 * Coroutine bridge: awaitFirst hands the Observable and the caller's continuation straight to
 * RxCoroutines.await.
 */
package eu.kanade.tachiyomi.util;

import kotlin.coroutines.Continuation;

import rx.Observable;
import rxbridge.RxCoroutines;

public abstract class RxAwaitKt {
   public static final Object awaitFirst(Observable $this$awaitFirst, Continuation $completion) {
      return RxCoroutines.await($this$awaitFirst, $completion);
   }
}
