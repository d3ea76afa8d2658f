/*
 * Delayed retry task that reloads whichever token request the registrar holds when it runs.
 */
package com.renravio.vrlauncher.push;

class RetryTokenRunnable implements Runnable {
    final TokenHandlerCallback callback;

    RetryTokenRunnable(TokenHandlerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.registrar.tokenRequest.load();
    }
}
