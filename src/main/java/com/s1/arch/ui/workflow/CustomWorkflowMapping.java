package com.s1.arch.ui.workflow;

import com.livinglogic.struts.workflow.WorkflowMapping;
import com.livinglogic.struts.workflow.WorkflowRequestProcessorLogic;

import org.apache.struts.action.ActionForward;

/**
 * Mapping that sends every workflow violation forward to a single "workflowException" forward,
 * which each mapping using this class must define.
 */
public class CustomWorkflowMapping extends WorkflowMapping {
	/**
	 * Validation is switched off by default.
	 */
	{
		validate = false;
	}
	public static final String FORWARD_WORKFLOWEXCEPTION = "workflowException";

	/**
	 * Any workflow violation forward is redirected
	 * to the "workflowException" forward.
	 */
	public ActionForward findForward(String forwardName)
	{
		// A null name is passed on unchanged; only names with the violation prefix are renamed.
		if (forwardName != null && forwardName.startsWith(WorkflowRequestProcessorLogic.WORKFLOW_VIOLATION_FORWARD_PREFIX))
		{
			forwardName = FORWARD_WORKFLOWEXCEPTION;
		}
		return super.findForward(forwardName);
		
	}
}
