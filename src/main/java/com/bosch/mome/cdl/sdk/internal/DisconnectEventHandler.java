/*
 * Action that disconnects the engine taken from the execution context, then returns either a wait
 * step built from the target's tag or the action the target references.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DisconnectEventHandler extends Action {
  private ByteRecord target = null;

  public DisconnectEventHandler(final ActionSpec ep) {
    // The spec is cast, so an ActionSpec that is not a ByteRecord throws ClassCastException here.
    this.target = (ByteRecord) ep;
  }

  @Override
  public String getName() {
    return this.target.getName();
  }

  @Override
  public ActionResult process(final ExecutionContext ctx) throws ModelRuntimeException, ConnectionException, InterruptedException {
    final Zengine zEngine = ctx.getServiceContext().getConfig().getConfig();
    if (zEngine != null) {
      zEngine.disconnect();
    } else {
      // Without an engine the action fails rather than moving on to the next step.
      throw new ModelRuntimeException("Could not retrieve zengine object. DisconnectEvent failed.");
    }

    final Number esn = this.target.tag;

    // With a tag of 5 the wait value is 5 and carries the target's reference, so the flow reaches
    // that action after waiting.
    if (esn != null) {
      // Insert a wait step after the disconnect.
      final NumericValue waitValue = new NumericValue("Wait after Disconnect");
      waitValue.setCode(-1);
      waitValue.value = esn.longValue();
      waitValue.reference = this.target.reference;
      return new ComparisonExpressionAdapter(waitValue);
    } else {
      return ctx.getAction(this.target.reference);
    }
  }
}
