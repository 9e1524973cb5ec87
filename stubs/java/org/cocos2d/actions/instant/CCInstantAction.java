// Stand-in for the cocos2d engine (not served by any registry): an action done in one step.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;

public abstract class CCInstantAction extends CCAction {
}
