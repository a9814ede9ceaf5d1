/*
 * Action that stores the end node's name under RESULT_END_NODE, then continues at the node's
 * indexed action, or returns null to stop when the index is -1.
 */
package com.bosch.mome.cdl.sdk.internal;

public class EndNodeExecutor extends Action {

	private IndexedRecord endNode = null;
	
	public EndNodeExecutor(CodedValue2 endNode) {
		this.endNode = (IndexedRecord) endNode;
	}

	@Override
	public ActionResult process(ExecutionContext ctx) {
		ctx.getVariables().put("RESULT_END_NODE", new Value2(endNode.getName()));
		if(endNode.index != -1) {
			return ctx.getAction(endNode.index);
		}
		
		return null;
	}

	@Override
	public String getName() {
		return endNode.getName();
	}
	
}
