package com.lantero.game.component.workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its nodes one after another: start runs the first, and each continueWork (or the running
 * node's onCompleted) runs the next. The callback hears of each node as it starts and of the end
 * of the flow. After dispose nothing more runs.
 */
public class WorkFlow {

    private final List<WorkNode> nodes;
    private FlowCallBack callBack;
    private int current = -1;
    private boolean disposed;

    private WorkFlow(List<WorkNode> nodes) {
        this.nodes = nodes;
        for (WorkNode node : nodes) {
            node.flow = this;
        }
    }

    public void setCallBack(FlowCallBack callBack) {
        this.callBack = callBack;
    }

    public void start() {
        current = -1;
        continueWork();
    }

    public void continueWork() {
        if (disposed) {
            return;
        }
        current++;
        if (current < nodes.size()) {
            WorkNode node = nodes.get(current);
            if (callBack != null) {
                callBack.onNodeChanged(node.getId());
            }
            node.doWork();
        } else if (current == nodes.size() && callBack != null) {
            callBack.onFlowFinish();
        }
    }

    public void dispose() {
        disposed = true;
        for (WorkNode node : nodes) {
            node.flow = null;
        }
    }

    public interface FlowCallBack {
        void onNodeChanged(int nodeId);

        void onFlowFinish();
    }

    public static class Builder {
        private final List<WorkNode> nodes = new ArrayList<>();

        public Builder withNode(WorkNode node) {
            nodes.add(node);
            return this;
        }

        public WorkFlow create() {
            return new WorkFlow(nodes);
        }
    }
}
