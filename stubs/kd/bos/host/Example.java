package kd.bos.host;

import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.google.common.collect.Maps;

import kd.bos.context.RequestContext;
import kd.bos.form.FormView;
import kd.bos.lang.Lang;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.workflow.design.util.ProcessInstancePluginUtil;
import kd.bos.workflow.engine.ManagementService;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.plugin.WorkFLowPortalHideMenuService;
import kd.bos.workflow.runtime.plugin.AdminAbandonOptionPlugin;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

/**
 * The host's part, standing in for the platform: opens the force-terminate dialog with the
 * key=value words of its command line, clicks OK and prints what the plug-ins did.
 */
public class Example {
    public static void main(String[] args) {
        Map<String, String> in = new HashMap<>();
        for (String arg : args) {
            // The limit of 2 keeps any later '=' inside the value, so "message=a=b" gives "a=b"; a
            // word without '=' maps to an empty string.
            String[] pair = arg.split("=", 2);
            in.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        ManagementService engine =
            ((WorkflowService)ServiceFactory.getService(WorkflowService.class)).getManagementService();
        FormView parent = new FormView(null);
        FormView dialog = new FormView(parent);
        try {
            Lang lang = Lang.valueOf(in.getOrDefault("lang", "zh_CN"));
            Long userId = Long.valueOf(in.getOrDefault("user", "1"));
            RequestContext.get().setLang(lang);
            RequestContext.get().setUserId(userId.toString());
            Arrays.stream(in.getOrDefault("running", "").split(",")).filter(id -> !id.isEmpty()).map(Long::valueOf)
                .forEach(engine.getRunning()::add);
            dialog.getFormShowParameter().setAppId(in.get("appId"));
            for (Map.Entry<String, String> entry : in.entrySet()) {
                // Every word not named here becomes a custom parameter of the dialog, typed by
                // parse.
                if (!entry.getKey().matches("lang|user|appId|grant|running|message|radiogroupfield|apps")) {
                    dialog.getFormShowParameter().getCustomParams().put(entry.getKey(), parse(entry.getValue()));
                }
            }
            if ("true".equals(in.get("grant"))) {
                PermissionServiceHelper.grant(userId, ProcessInstancePluginUtil.getPermissionAppId(dialog),
                    ProcessInstancePluginUtil.getPermissionEntity(dialog), "/8M3RG6213GO");
            }
            AdminAbandonOptionPlugin plugin = new AdminAbandonOptionPlugin();
            plugin.setView(dialog);
            plugin.registerListener(new EventObject(plugin));
            plugin.afterCreateNewData(new EventObject(plugin));
            plugin.getModel().put("message",
                in.containsKey("message") ? Collections.singletonMap(lang.name(), in.get("message")) : null);
            plugin.getModel().put("radiogroupfield", in.get("radiogroupfield"));
            plugin.clickControl("btnok");
            Map<String, Set<String>> apps = in.containsKey("apps")
                ? Maps.toMap(Arrays.asList(in.get("apps").split(",")), app -> Collections.emptySet()) : null;
            System.out.println("dialog: " + dialog + "\nparent: " + parent + "\nabandoned: " + engine.getAbandoned()
                + "\noperation log: " + WfUtils.getOperationLog() + "\nhidden menus: "
                + new WorkFLowPortalHideMenuService().getHideMenuIdsByBizAppIds(userId, apps));
        } catch (RuntimeException e) {
            System.out.println("failed: " + e);
        }
    }

    private static Object parse(String value) {
        // "42" gives Long 42 and "true" gives Boolean.TRUE; a 19-digit number stays a String,
        // because 18 digits always fit a long.
        return value.matches("true|false") ? Boolean.valueOf(value)
            : value.matches("-?\\d{1,18}") ? Long.valueOf(value) : value;
    }
}
