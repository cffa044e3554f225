package kd.bos.portal.service;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the portal's menu facade, which names the menus of each app to hide.
 */
public interface IPortalAppMenuFacade {
    Map<String, Set<String>> getHideMenuIdsByBizAppIds(Long userId, Map<String, Set<String>> appIdAndMenuIdMap);
}
