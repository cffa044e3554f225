/*
 * Drives the force-terminate dialog plug-in and the portal menu-hiding service as the host does,
 * then checks the views' toString, the engine's abandoned map and the operation log. The engine,
 * log, grants and request context are shared across tests, while both views are new for each test.
 */
package kd.bos.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;

import org.junit.Before;
import org.junit.Test;

import com.google.common.collect.Maps;

import kd.bos.context.RequestContext;
import kd.bos.form.FormView;
import kd.bos.lang.Lang;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.workflow.engine.ManagementService;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.plugin.WorkFLowPortalHideMenuService;
import kd.bos.workflow.runtime.plugin.AdminAbandonOptionPlugin;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

/**
 * The two plug-ins, run as the host runs them.
 */
public class WorkflowPluginsTest {
    private final ManagementService engine =
        ((WorkflowService)ServiceFactory.getService(WorkflowService.class)).getManagementService();
    private final FormView parent = new FormView(null);
    private final FormView dialog = new FormView(parent);

    /**
     * An earlier test may have abandoned 42 and removed it from the running set, so it is added
     * back; grants are never cleared, which is why the refusal test uses another user.
     */
    @Before
    public void setUp() {
        engine.getRunning().add(42L);
        engine.getAbandoned().clear();
        WfUtils.getOperationLog().clear();
        RequestContext.get().setUserId("7");
    }

    /**
     * Takes key, value pairs, so an odd count fails on params[i + 1]; a second call in one test
     * keeps the first call's parameters.
     */
    private AdminAbandonOptionPlugin open(Object... params) {
        for (int i = 0; i < params.length; i += 2) {
            dialog.getFormShowParameter().getCustomParams().put((String)params[i], params[i + 1]);
        }
        // The view is set before the events, and the message and choice "2" go in after the
        // creation event, as a user would fill them.
        AdminAbandonOptionPlugin plugin = new AdminAbandonOptionPlugin();
        plugin.setView(dialog);
        plugin.registerListener(new EventObject(plugin));
        plugin.afterCreateNewData(new EventObject(plugin));
        plugin.getModel().put("message", Collections.singletonMap("en_US", "stop"));
        plugin.getModel().put("radiogroupfield", "2");
        return plugin;
    }

    private static void assertHas(Object actual, String part) {
        assertTrue(actual.toString(), actual.toString().contains(part));
    }

    @Test
    public void openingShowsSubProcessSectionOnlyWhenAsked() {
        open();
        assertHas(dialog, "visible={abandonsubprocflex=false}");
        open("showAbandonSubProcFlex", true);
        assertHas(dialog, "visible={abandonsubprocflex=true}");
    }

    @Test
    public void apiAbandonsLogsAndNotifiesParent() {
        dialog.getFormShowParameter().setAppId("BPM");
        // With appId BPM the check uses app 194JD185SVFC and entity wf_execution_tree, so user 7
        // is granted that item.
        PermissionServiceHelper.grant(7L, "194JD185SVFC", "wf_execution_tree", "/8M3RG6213GO");
        open("permission", "wfexecution", "api", "api", "executionId", 42L, "showAbandonSubProcFlex", true)
            .clickControl("btnok");
        // With the section shown, choice "2" abandons 42 as forceAbortAll.
        assertEquals("{42=[{en_US=stop}, forceAbortAll]}", engine.getAbandoned().toString());
        assertHas(WfUtils.getOperationLog(), "[app=194JD185SVFC entity=wf_execution_tree ");
        assertHas(WfUtils.getOperationLog(), " description=proInstanceId:[42]]");
        // The parent's last two entries are the 3000 ms success notice, then the form action.
        assertHas(parent, " (3000 ms), form action]");
        assertHas(dialog, "closed=true");
    }

    @Test
    public void apiIgnoresStaleChoiceWhileSectionHidden() {
        // Without showAbandonSubProcFlex the type is null, though the model still holds choice
        // "2".
        open("api", "api", "executionId", 42L).clickControl("btnok");
        assertEquals("{42=[{en_US=stop}, null]}", engine.getAbandoned().toString());
    }

    @Test
    public void apiRefusedAbandonShowsErrorAndCloses() {
        // 43 is not running, so the engine throws; its message becomes the parent's error, nothing
        // is logged and the dialog still closes.
        open("api", "api", "executionId", 43L).clickControl("btnok");
        assertHas(parent, "shown=[error: Process instance 43 is not running.]");
        assertEquals("[]", WfUtils.getOperationLog().toString());
        assertHas(dialog, "closed=true");
    }

    @Test
    public void apiWithoutExecutionIdOnlyCloses() {
        open("api", "api").clickControl("btnok");
        assertHas(parent, "shown=[]");
        assertHas(dialog, "shown=[], returned=null, closed=true");
    }

    @Test
    public void managementPageReturnsMessageAndChoice() {
        // Without the api parameter the message and choice are returned to the parent view.
        open("showAbandonSubProcFlex", true).clickControl("btnok");
        assertHas(dialog, "returned={abandonMessage={en_US=stop}, abandonMainProcess=true}, closed=true");
    }

    @Test
    public void withoutPermissionShowsTipAndStaysOpen() {
        // User 8 holds no grant, so a tip is shown and the dialog neither returns data nor closes.
        RequestContext.get().setUserId("8");
        open("permission", "wfexecution").clickControl("btnok");
        assertHas(dialog, "shown=[tip: ");
        assertHas(dialog, "returned=null, closed=false");
    }

    /**
     * With no app ids the map is null; otherwise each id maps to an empty menu set, in the given
     * order.
     */
    private static String hide(Lang lang, String... appIds) {
        RequestContext.get().setLang(lang);
        return new WorkFLowPortalHideMenuService().getHideMenuIdsByBizAppIds(1L,
            appIds.length > 0 ? Maps.toMap(Arrays.asList(appIds), app -> Collections.emptySet()) : null)
            .toString();
    }

    @Test
    public void nonChineseSessionHidesMenusOfEveryAppFound() {
        String hidden = hide(Lang.zh_TW, "0P2FWW95+QU6", "18XR3MJ0W0ET", "a479ec06000000ac");
        assertHas(hidden, "a479ec06000000ac=[");
        assertHas(hidden, "18XR3MJ0W0ET=[1721664622802516992, 1854991398609147904]");
        assertHas(hidden, "0P2FWW95+QU6=[0QKZ7UPHZS41, 0QKZ4G/=4B/S, 0P2GI2U72BSA]");
    }

    @Test
    public void chineseSessionOrNullMapHidesNothing() {
        // zh_CN hides nothing even for a known app, and en_US with a null map also gives an empty
        // result.
        assertEquals("{}", hide(Lang.zh_CN, "a479ec06000000ac"));
        assertEquals("{}", hide(Lang.en_US));
    }
}
