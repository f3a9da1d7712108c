// Stand-in for the account SDK's (OpenAccount) base screen: shows the frame layout put in LayoutMapping for
// this class (Toolbar "toolbar" and FrameLayout "oa_content"; without one it builds a Toolbar itself),
// inflates the layout named by getLayoutName() into it, and runs the form: "login_id" (account), "password"
// and the submit button "nextsetpbutton", all looked up by name. An empty field is refused with a Toast.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.ui.LayoutMapping;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.widget.InputField;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected Toolbar mToolBar;
    protected InputField loginIdEdit;
    protected InputField passwordEdit;

    /** Set once the screen has answered its flow, so closing it drops nothing. */
    boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup content;
        int frame = LayoutMapping.get(BaseAppCompatActivity.class);
        if (frame != 0) {
            setContentView(frame);
            mToolBar = (Toolbar) findViewById(idNamed("toolbar"));
            content = (ViewGroup) findViewById(idNamed("oa_content"));
        } else {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            mToolBar = new Toolbar(this);
            root.addView(mToolBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            content = new FrameLayout(this);
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(root);
        }
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        int layout = getResources().getIdentifier(getLayoutName(), "layout", getPackageName());
        if (layout != 0) {
            getLayoutInflater().inflate(layout, content, true);
        }
        View account = findViewById(idNamed("login_id"));
        if (account instanceof EditText) {
            loginIdEdit = new InputField((EditText) account);
        }
        View password = findViewById(idNamed("password"));
        if (password instanceof EditText) {
            passwordEdit = new InputField((EditText) password);
        }
        View submit = findViewById(idNamed("nextsetpbutton"));
        if (submit != null) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        }
    }

    protected abstract String getLayoutName();

    /** Does the screen's work with a non-empty account and password. */
    abstract void onForm(String account, String password);

    private void submit() {
        String account = loginIdEdit == null ? "" : loginIdEdit.getEditText().getText().toString().trim();
        String password = passwordEdit == null ? "" : passwordEdit.getEditText().getText().toString();
        if (account.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Please enter the account and the password", Toast.LENGTH_SHORT).show();
            return;
        }
        onForm(account, password);
    }

    /** Answers every open flow of this kind with success and closes the screen. */
    void completeFlow(int kind) {
        answered = true;
        service().complete(kind);
        finish();
    }

    static OpenAccountUIService service() {
        return OpenAccountSDK.getService(OpenAccountUIService.class);
    }

    private int idNamed(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && !answered) {
            service().drop(getClass());
        }
    }
}
