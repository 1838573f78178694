/*
 * Inflates the layout with no parent and looks up each id's view once. Besides the switches and
 * radio buttons the bind variant also has, it holds a channel-name text and an image for the
 * intelligent section and for the motion section. getRoot returns the unattached LinearLayout.
 */
package com.beldevo.superliveplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.beldevo.superliveplus.R;
import com.beldevo.view.CommonTitleBarView;

/** The views of layout activity_push2_config_detail, by their ids (what view binding generates). */
public final class ActivityPush2ConfigDetailBinding {
    private final LinearLayout rootView;
    public final CommonTitleBarView cbTitleBarDevicePush;
    public final SwitchCompat scPushSwitch;
    public final LinearLayout llPush;
    public final SwitchCompat scIntelligentSwitch;
    public final AppCompatTextView tvIaChlName;
    public final ImageView iaImg;
    public final SwitchCompat scMotionSwitch;
    public final RadioButton rbNoLimited;
    public final RadioButton rbSmd;
    public final AppCompatTextView tvMotionChlName;
    public final ImageView motionImg;
    public final SwitchCompat scSensorSwitch;
    public final SwitchCompat scEquipmentAbnormalSwitch;

    private ActivityPush2ConfigDetailBinding(View root) {
        // The layout's root must be a LinearLayout, or this cast throws.
        rootView = (LinearLayout) root;
        cbTitleBarDevicePush = root.findViewById(R.id.cbTitleBarDevicePush);
        scPushSwitch = root.findViewById(R.id.scPushSwitch);
        llPush = root.findViewById(R.id.llPush);
        scIntelligentSwitch = root.findViewById(R.id.scIntelligentSwitch);
        // Snake-case ids map to camel-case fields, so tv_ia_chl_name becomes tvIaChlName. A
        // missing id leaves its field null, unchecked.
        tvIaChlName = root.findViewById(R.id.tv_ia_chl_name);
        iaImg = root.findViewById(R.id.ia_img);
        scMotionSwitch = root.findViewById(R.id.scMotionSwitch);
        rbNoLimited = root.findViewById(R.id.rbNoLimited);
        rbSmd = root.findViewById(R.id.rbSmd);
        tvMotionChlName = root.findViewById(R.id.tv_motion_chl_name);
        motionImg = root.findViewById(R.id.motion_img);
        scSensorSwitch = root.findViewById(R.id.scSensorSwitch);
        scEquipmentAbnormalSwitch = root.findViewById(R.id.scEquipmentAbnormalSwitch);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPush2ConfigDetailBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root comes back unattached, so the caller
        // must attach getRoot() itself.
        return new ActivityPush2ConfigDetailBinding(inflater.inflate(R.layout.activity_push2_config_detail, null, false));
    }
}
