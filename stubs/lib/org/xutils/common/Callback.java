// Stand-in for xUtils3's org.xutils.common.Callback (not the library's own code, written from this
// project's callers): the callback types x.http() and x.image() report to, on the main thread.
package org.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        /** isOnCallback is true when the error was thrown by onSuccess itself. */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    interface CacheCallback<ResultType> extends CommonCallback<ResultType> {
        /** Never called here: this stand-in keeps no response cache. */
        boolean onCache(ResultType result);
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
