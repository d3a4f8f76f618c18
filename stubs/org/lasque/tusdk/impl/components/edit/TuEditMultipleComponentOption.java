// Stand-in for TuSDK's multi-edit component options.
package org.lasque.tusdk.impl.components.edit;

public class TuEditMultipleComponentOption {
    private final TuEditMultipleOption editMultipleOption = new TuEditMultipleOption();

    public TuEditMultipleOption editMultipleOption() {
        return editMultipleOption;
    }
}
