/*
 * Stand-in for the Struts workflow extension's action mapping, which is not available: a plain
 * ActionMapping.
 */
package com.livinglogic.struts.workflow;

import org.apache.struts.action.ActionMapping;

public class WorkflowMapping extends ActionMapping {
}
