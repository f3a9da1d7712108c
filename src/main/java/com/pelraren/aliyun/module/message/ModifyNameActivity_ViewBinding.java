/*
 * Butter Knife view binding for ModifyNameActivity. The constructor looks up the close button and
 * the name editor by id inside the source view, which defaults to the window's decor view, and
 * stores them in the activity's fields. unbind sets those fields back to null and can succeed only
 * once per binding.
 */
package com.pelraren.aliyun.module.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelraren.aliyun.R;

public class ModifyNameActivity_ViewBinding implements Unbinder {
    private ModifyNameActivity target;

    @UiThread
    public ModifyNameActivity_ViewBinding(ModifyNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyNameActivity_ViewBinding(ModifyNameActivity target, View source) {
        this.target = target;

        // Each lookup requires its id to be present in the source view and its type to match, so a
        // layout without these views fails here at bind time rather than later in the activity.
        target.name_xet_close = Utils.findRequiredViewAsType(source, R.id.name_xet_close, "field 'name_xet_close'", ImageButton.class);
        target.name_xet_name = Utils.findRequiredViewAsType(source, R.id.name_xet_name, "field 'name_xet_name'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyNameActivity target = this.target;
        // target is nulled on the first call, so a second unbind on the same instance always lands
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name_xet_close = null;
        target.name_xet_name = null;
    }
}
