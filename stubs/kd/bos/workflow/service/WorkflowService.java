package kd.bos.workflow.service;

import kd.bos.workflow.engine.ManagementService;

/**
 * Stand-in for the platform's workflow service.
 */
public interface WorkflowService {
    ManagementService getManagementService();
}
