/*
 * Contract for an object that performs work on a given Node.
 */
package com.lantero.game.component.workflow;

public interface Worker {
    void doWork(Node node);
}
