/*
 * Holds a try limit and answers, for each failed try, whether one more may be made.
 */
package G;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Decides whether a fetch that failed before any response is tried again. A timeout has already
 * waited its full time, so it is not retried.
 */
public final class RetryingCallback {
    public final int maxTries;
    // The client the fetches are made for.
    public final Object client;

    public RetryingCallback(int maxTries, Object client) {
        this.maxTries = maxTries;
        this.client = client;
    }

    /**
     * failedTries counts the failed tries including this one, so with maxTries 3 the first and
     * second failures retry and the third is final, giving at most 3 tries; maxTries 1 or less
     * never retries.
     */
    public boolean shouldRetry(int failedTries, IOException error) {
        return failedTries < maxTries && !(error instanceof SocketTimeoutException);
    }
}
