/*
 * Drives the force-terminate dialog: on open it shows the sub-process section only when the caller
 * passed showAbandonSubProcFlex as Boolean true. On OK it may first check a specific permission,
 * then reads the message and the radio choice. In API mode it terminates the given execution
 * itself through the workflow management service; otherwise it hands the message and choice back
 * to the parent view. Terminating the main process and all sub-processes counts only when the
 * section was shown and option 2 is selected. The dialog closes after OK except on a failed
 * permission check.
 */
package kd.bos.workflow.runtime.plugin;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.workflow.design.util.ProcessInstancePluginUtil;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

/**
 * 
 * 流程管理中-强制终止弹出框页面插件
 *
 */
public class AdminAbandonOptionPlugin extends AbstractFormPlugin {
    private static final String BTNOK = "btnok";
    private static final String ABANDONSUBPROCFLEX = "abandonsubprocflex";
    /**
     * 存在子流程时的终止方式单选组
     */
    private static final String RADIOGROUPFIELD = "radiogroupfield";
    /**
     * 保持主流程继续运行
     */
    private static final String RADIOGROUPFIELD_VALUE_MAINPROCCONTINUE = "1";
    /**
     * 终止主流程和所有子流程
     */
    private static final String RADIOGROUPFIELD_VALUE_ABANDONMAINPROC = "2";
    private static final String SHOWABANDONSUBPROCFLEX = "showAbandonSubProcFlex";
    private static final String ABANDONMESSAGE = "abandonMessage";
    private static final String ABANDONMAINPROCESS = "abandonMainProcess";

    private static Log log = LogFactory.getLog(AdminAbandonOptionPlugin.class);

    @Override
    public void registerListener(EventObject e) {
        // Only the OK button is listened to; click ignores every other key.
        this.addClickListeners(BTNOK);
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        // 打开弹框，即初始化时被调用。获取父页面传来的自定义参数，如果为true则为：有子流程， 否则为false;
        Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
        // 默认不显示子流程区域，如果父页面传来的自定义参数为true，则显示
        getView().setVisible(Boolean.FALSE, ABANDONSUBPROCFLEX);
        boolean showAbandonSubProcFlex =
                Boolean.TRUE.equals(customParams.get(SHOWABANDONSUBPROCFLEX));
        if (showAbandonSubProcFlex) {
            getView().setVisible(Boolean.TRUE, ABANDONSUBPROCFLEX);
        }
    }

    @Override
    public void click(EventObject evt) {
        Control ctrl = (Control)evt.getSource();
        if (BTNOK.equals(ctrl.getKey())) {
            confirm();
        }
    }

    /**
     * 确认操作
     */
    private void confirm() {
        String permission = (String)getView().getFormShowParameter().getCustomParam("permission");
        // The permission check runs only for the wfexecution caller; other callers go straight on.
        if ("wfexecution".equals(permission)) {// 流程管理执行实例，需要验证权限
            String appId = "a479ec06000000ac";
            String entityNum = "wf_execution";// 列表使用的实体号
            // Under the bpm app the permission is checked against another app id and the tree
            // entity; otherwise the defaults above apply.
            if ("bpm"
                .equalsIgnoreCase(getView().getFormShowParameter().getAppId())) {
                appId = "194JD185SVFC";
                entityNum = "wf_execution_tree";
            }
            if (!PermissionServiceHelper.hasSpecificPerm(
                Long.parseLong(RequestContext.get().getUserId()), appId, entityNum, "/8M3RG6213GO")) {
                getView().showTipNotification(ResManager.loadKDString("\u60a8\u6ca1\u6709\u201c\u5f3a\u5236\u7ec8\u6b62\u6d41\u7a0b\u201d\u7684\u6743\u9650\u3002",
                    "WorkflowProcessInstancePlugin_10", "bos-wf-formplugin"));
                // Returning here skips the close at the end, so the dialog stays open after the
                // tip.
                return;
            }
        }
        // 当前流程有子实例时
        Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
        boolean showAbandonSubProcFlex =
                Boolean.TRUE.equals(customParams.get(SHOWABANDONSUBPROCFLEX));
        Object msg = getModel().getValue("message");
        // 存在子流程且选中终止主流程和所有子流程时，终止主流程
        String radioGroupVal = (String)getModel().getValue(RADIOGROUPFIELD);
        // For example, a visible section with value "1" gives false, so the main process keeps
        // running; a hidden section gives false whatever the radio holds.
        boolean abandonMainProcess = showAbandonSubProcFlex
            && RADIOGROUPFIELD_VALUE_ABANDONMAINPROC.equals(radioGroupVal);

        // API强制终止流程，把执行实例id在弹出框打开前存入自定义参数中：后需从自定义参数中获取。其它操作同管理界面。
        if ("api".equals(getView().getFormShowParameter().getCustomParam("api"))) {
            // The caller must have stored the execution id as a Long, or this cast fails.
            Long pk = (Long)getView().getFormShowParameter().getCustomParam("executionId");
            if (WfUtils.isNotEmpty(pk)) {
                WorkflowService wfService =
                        (WorkflowService)ServiceFactory.getService(WorkflowService.class);
                try {
                    ILocaleString data = null;
                    // The message is read as a language-to-text map and copied into a
                    // LocaleString; with no message, null is passed on.
                    if (msg != null) {
                        data = new LocaleString();
                        Map<String, String> map = (Map<String, String>)msg;
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            data.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // 传递自定义参数到AbandonProcessCmd中，此时表示强制终止主流程和所有子流程
                    String dynType = abandonMainProcess ? "forceAbortAll" : null;

                    wfService.getManagementService().abandonProcessInstance(pk, data, dynType);

                    // The log is written only after abandonProcessInstance returns, so a failed
                    // termination leaves no log entry.
                    WfUtils.addLogByAppId(
                        ProcessInstancePluginUtil.getPermissionEntity(this.getView()),
                        ResManager.loadKDString("\u5f3a\u5236\u7ec8\u6b62\u6d41\u7a0b", "AbandonProcessCmd_4", "bos-wf-engine"),
                        String.format("proInstanceId:[%s]", pk),
                        ProcessInstancePluginUtil.getPermissionAppId(this.getView()));

                    // The notice goes to the parent view because this dialog closes right after.
                    getView().getParentView().showSuccessNotification(
                        ResManager.loadKDString("\u5f3a\u5236\u7ec8\u6b62\u6210\u529f\u3002", "ProcessInstancePluginUtil_28",
                            "bos-wf-formplugin"),
                        3000);
                    getView().sendFormAction(getView().getParentView());
                } catch (Exception e) {
                    // Failures are logged and shown on the parent instead of rethrown, so the
                    // dialog still closes.
                    log.error(WfUtils.getExceptionStacktrace(e));
                    getView().getParentView().showErrorNotification(e.getMessage());
                }

            }
        }
        // 流程管理界面强制终止执行实例
        else {
            // 参数封装
            Map<String, Object> returnData = new HashMap<String, Object>(2);
            // In management-screen mode the parent receives the message under abandonMessage and
            // the Boolean choice under abandonMainProcess.
            returnData.put(ABANDONMESSAGE, msg);
            returnData.put(ABANDONMAINPROCESS, abandonMainProcess);

            getView().returnDataToParent(returnData);
        }
        // This is reached in both modes, including when the API execution id is empty, in which
        // case the dialog closes without doing anything.
        getView().close();

    }

}
