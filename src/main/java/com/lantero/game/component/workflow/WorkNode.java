package com.lantero.game.component.workflow;

/**
 * A Node of a WorkFlow whose work is done by its Worker; onCompleted moves the flow on to the next
 * node.
 */
public class WorkNode implements Node {

    private final int id;
    private final Worker worker;
    WorkFlow flow;

    public WorkNode(int id, Worker worker) {
        this.id = id;
        this.worker = worker;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void onCompleted() {
        if (flow != null) {
            flow.continueWork();
        }
    }

    void doWork() {
        worker.doWork(this);
    }
}
