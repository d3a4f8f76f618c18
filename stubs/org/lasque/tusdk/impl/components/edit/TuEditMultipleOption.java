// Stand-in for TuSDK's multi-edit options: the disabled editor modules.
package org.lasque.tusdk.impl.components.edit;

import java.util.EnumSet;
import java.util.Set;

import org.lasque.tusdk.modules.components.edit.TuEditActionType;

public class TuEditMultipleOption {
    public final Set<TuEditActionType> disabledModules = EnumSet.noneOf(TuEditActionType.class);

    public void disableModule(TuEditActionType type) {
        disabledModules.add(type);
    }
}
