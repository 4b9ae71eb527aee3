/*
 * Contract for an id-bearing workflow unit that receives a completion callback.
 */
package com.lantero.game.component.workflow;

public interface Node {
    int getId();

    void onCompleted();
}
