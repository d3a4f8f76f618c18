// Stand-in for TuSDK's editor module types.
package org.lasque.tusdk.modules.components.edit;

public enum TuEditActionType {
    TypeCuter, TypeFilter, TypeSticker, TypeText, TypeSmudge, TypeAdjust, TypeWipeFilter, TypeSharpness,
    TypeVignette, TypeHolyLight, TypeHDR, TypeTurn, TypeEdit, TypePaint, TypeAperture
}
