/*
 * Tests WorkFlow with three nodes. The first completes at once. The second is supplied by each
 * test and holds on to its node instead of completing. The third only records itself. The flow
 * callback and the workers append to one events list, so the order of node changes, work and
 * finish can be checked.
 */
package com.lantero.game.component.workflow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The start-up dialog queue: nodes run in order, each when the one before it is done. */
public class WorkFlowTest {

    private final List<String> events = new ArrayList<>();
    /**
     * The second step's node, kept so that a test can complete it later.
     */
    private Node waiting;

    private WorkFlow flow(Worker second) {
        WorkFlow flow = new WorkFlow.Builder()
                .withNode(new WorkNode(1, node -> {
                    events.add("update");
                    node.onCompleted();
                }))
                .withNode(new WorkNode(2, second))
                .withNode(new WorkNode(3, node -> events.add("activity ad")))
                .create();
        flow.setCallBack(new WorkFlow.FlowCallBack() {
            @Override
            public void onNodeChanged(int nodeId) {
                events.add("node " + nodeId);
            }

            @Override
            public void onFlowFinish() {
                events.add("finish");
            }
        });
        return flow;
    }

    @Test
    public void nodesRunInOrderAndEachWaitsForTheOneBefore() {
        WorkFlow flow = flow(node -> {
            events.add("red packet");
            waiting = node;
        });
        flow.start();
        // start runs node 1, which completes at once, so node 2 begins right away; node 2 never
        // completes, so the flow waits there.
        assertEquals(List.of("node 1", "update", "node 2", "red packet"), events);

        // Each continueWork moves the flow one node on. The first goes from node 2 to node 3, and
        // the second passes node 3, which ends the flow with finish.
        flow.continueWork();
        flow.continueWork();
        assertEquals(List.of("node 1", "update", "node 2", "red packet", "node 3", "activity ad", "finish"), events);
    }

    @Test
    public void disposedFlowRunsNothingMore() {
        WorkFlow flow = flow(node -> {
            events.add("red packet");
            waiting = node;
        });
        flow.start();
        // After dispose, neither the held node's onCompleted nor continueWork moves the flow on,
        // so the list stays as it was at the pause.
        flow.dispose();
        waiting.onCompleted();
        flow.continueWork();
        assertEquals(List.of("node 1", "update", "node 2", "red packet"), events);
    }
}
