/*
 * Inflates the layout without a parent and looks up each id's view once, so callers reach the
 * views as fields. getRoot returns the inflated LinearLayout for the caller to attach.
 */
package com.beldevo.superliveplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;

import com.beldevo.superliveplus.R;
import com.beldevo.view.CommonTitleBarView;

/** The views of layout activity_bind_ipc_push2_config_detail, by their ids (what view binding generates). */
public final class ActivityBindIpcPush2ConfigDetailBinding {
    private final LinearLayout rootView;
    public final CommonTitleBarView cbTitleBarDevicePush;
    public final SwitchCompat scPushSwitch;
    public final LinearLayout llPush;
    public final SwitchCompat scIntelligentSwitch;
    public final SwitchCompat scMotionSwitch;
    public final RadioButton rbNoLimited;
    public final RadioButton rbSmd;
    public final SwitchCompat scSensorSwitch;
    public final SwitchCompat scEquipmentAbnormalSwitch;

    private ActivityBindIpcPush2ConfigDetailBinding(View root) {
        // The layout's root must be a LinearLayout, or this cast throws.
        rootView = (LinearLayout) root;
        // Each lookup yields null if the layout lacks that id, and nothing here checks for it.
        cbTitleBarDevicePush = root.findViewById(R.id.cbTitleBarDevicePush);
        scPushSwitch = root.findViewById(R.id.scPushSwitch);
        llPush = root.findViewById(R.id.llPush);
        scIntelligentSwitch = root.findViewById(R.id.scIntelligentSwitch);
        scMotionSwitch = root.findViewById(R.id.scMotionSwitch);
        rbNoLimited = root.findViewById(R.id.rbNoLimited);
        rbSmd = root.findViewById(R.id.rbSmd);
        scSensorSwitch = root.findViewById(R.id.scSensorSwitch);
        scEquipmentAbnormalSwitch = root.findViewById(R.id.scEquipmentAbnormalSwitch);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBindIpcPush2ConfigDetailBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the view comes back unattached and the root's own
        // layout_ attributes have no parent to apply to. The caller must attach getRoot().
        return new ActivityBindIpcPush2ConfigDetailBinding(inflater.inflate(R.layout.activity_bind_ipc_push2_config_detail, null, false));
    }
}
