/*
 * Runnable that invokes the LocalStorageTask method selected by the task's type, then fires its
 * completion Callback on the main thread whatever the type was.
 */
package com.renravio.vrlauncher.localization;

public class TaskRunner implements Runnable {
    private LocalStorageTask task;

    public TaskRunner(LocalStorageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        switch (task.type) {
            case 0:
                task.execute();
                break;
            case 1:
                task.onStart();
                break;

            case 2:
                task.onStop();
                break;
            case 3:
                task.onDestroy();
                break;
            default:
                break;
        }
        task.notifyBack();
    }
}
