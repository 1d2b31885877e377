/*
 * Stand-in for the Struts workflow extension's processing logic, which is not available: only the
 * prefix of the forwards it names for a workflow violation.
 */
package com.livinglogic.struts.workflow;

public class WorkflowRequestProcessorLogic {

    public static final String WORKFLOW_VIOLATION_FORWARD_PREFIX = "workflowViolation";
}
