// Stand-in for pizidea AndroidImagePicker's SuperCheckBox (not served for this build): the selection check box of a grid cell.
package com.pizidea.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class SuperCheckBox extends CheckBox {

    public SuperCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
