/*
 * Runs the owner's DbTask on the executor thread, reading owner.dataSource at the moment it runs.
 */
package com.renravio.vrlauncher.model;

class ModelTask implements Runnable {
    final RequestModel owner;

    ModelTask(RequestModel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dataSource.execute();
    }

}
