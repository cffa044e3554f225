package kd.bos.workflow.service.impl;

import kd.bos.workflow.engine.ManagementService;
import kd.bos.workflow.service.WorkflowService;

/**
 * Stand-in for the platform's service factory: it serves the one workflow service.
 */
public class ServiceFactory {
    private static final ManagementService MANAGEMENT_SERVICE = new ManagementService();

    public static Object getService(Class<?> type) {
        return (WorkflowService)() -> MANAGEMENT_SERVICE;
    }
}
