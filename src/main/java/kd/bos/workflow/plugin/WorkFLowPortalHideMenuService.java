/*
 * Tells the portal which menus to hide for each business app, but only when the incoming
 * app-to-menu map passes WfUtils.isNotNullObject and the request language is not zh_CN. For each
 * of the three known app ids found as a key in that map, it adds a fixed set of menu ids to the
 * result. Apps that are not found get no entry, and when the conditions fail the result is empty.
 */
package kd.bos.workflow.plugin;

import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.lang.Lang;
import kd.bos.portal.service.IPortalAppMenuFacade;
import kd.bos.workflow.engine.WfUtils;

/**
 * 策略：实现 {@link IPortalAppMenuFacade} 类，实现 {@link IPortalAppMenuFacade} 中方法。
 * 在实现方法中，根据业务规则判断是否应该隐藏某菜单。
 * <p>
 * 当前代码实现了非中文环境下隐藏流程相关应用下部分菜单的功能。
 *
 */
public class WorkFLowPortalHideMenuService implements IPortalAppMenuFacade {

    private static final String CTS_APPID = "18XR3MJ0W0ET";
    private static final String WF_APPID = "a479ec06000000ac";
    private static final String BEC_APPID = "0P2FWW95+QU6";

    @Override
    public Map<String, Set<String>> getHideMenuIdsByBizAppIds(Long userId,
                                                              Map<String, Set<String>> appIdAndMenuIdMap) {
        // 仅在appIdAndMenuIdMap有数据且当前不是中文环境时隐藏菜单
        boolean isAppMapNotNull = WfUtils.isNotNullObject(appIdAndMenuIdMap);
        // Enum names are compared, so only exactly zh_CN counts as Chinese and any other language
        // name leads to hiding.
        boolean isNotZhCn = !Lang.zh_CN.name().equals(RequestContext.get().getLang().name());
        if (isAppMapNotNull && isNotZhCn) {
            // Only the keys of the input are checked and its menu-id sets are ignored, so a
            // matched app always gets its whole fixed set back.
            Map<String, Set<String>> hideMenus = new HashMap<>(3);
            // 处理工作流应用
            if (appIdAndMenuIdMap.containsKey(WF_APPID)) {
                // 隐藏的菜单id
                Set<String> menuIds = new HashSet<>(4);
                menuIds.add("1616568752738984960");
                menuIds.add("1629830981672257536");
                menuIds.add("1657874101462652928");
                menuIds.add("1489119380217279488");
                menuIds.add("M1A++W+C5FZ");
                menuIds.add("1742840749155684352");
                menuIds.add("M1B68/54Y00");
                // 用map的结构返回存在多个应用的情况
                hideMenus.put(WF_APPID, menuIds);
            }
            // 处理CTS应用
            if (appIdAndMenuIdMap.containsKey(CTS_APPID)) {
                Set<String> menuIds = Sets.newHashSetWithExpectedSize(2);
                menuIds.add("1721664622802516992");
                menuIds.add("1854991398609147904");
                hideMenus.put(CTS_APPID, menuIds);
            }
            // 处理BEC应用
            if (appIdAndMenuIdMap.containsKey(BEC_APPID)) {
                Set<String> menuIds = Sets.newHashSetWithExpectedSize(2);
                menuIds.add("0QKZ7UPHZS41");
                menuIds.add("0QKZ4G/=4B/S");
                menuIds.add("0P2GI2U72BSA");
                hideMenus.put(BEC_APPID, menuIds);
            }
            // For example, an input holding only CTS_APPID yields one entry with its two ids.
            return hideMenus;
        }
        // Collections.EMPTY_MAP is immutable, so callers must not add to the returned map.
        return Collections.EMPTY_MAP;
    }
}
