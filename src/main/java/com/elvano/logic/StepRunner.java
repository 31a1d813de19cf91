/*
 * Calls clearIfSpecial on its BurstActor when run from an action sequence.
 */
package com.elvano.logic;

class StepRunner implements Runnable
{
    final BurstActor controller;

    StepRunner(BurstActor burstActor)
    {
      this.controller = burstActor;
    }

    public void run() {
      this.controller.clearIfSpecial();
    }
  }
