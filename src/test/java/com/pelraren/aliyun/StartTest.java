/*
 * Drives the app through AppHost as a user would and checks which activity is on top after each
 * step. The first test follows a fresh start from the agreement dialog to the guide, the login
 * screen and then main. The second checks that only one agreement dialog is showing after a return
 * to the splash screen, and that it comes back after the agreement page. The third signs in first
 * and expects a relaunch to go straight to main with no dialog.
 */
package com.pelraren.aliyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraren.aliyun.module.main.GuideActivity;
import com.pelraren.aliyun.module.main.MainActivity;
import com.pelraren.aliyun.module.main.SplashActivity;
import com.pelraren.aliyun.module.user.AgreementActivity;
import com.pelraren.aliyun.module.user.OALoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartLeadsThroughAgreementGuideAndLoginToMain() {
        AppHost host = new AppHost();
        assertTrue(host.launch() instanceof SplashActivity);
        assertNotNull("agreement dialog", AppHost.dialog());

        host.click(AppHost.dialog().findViewById(R.id.dialog_btn_confirm));
        assertTrue(host.top() instanceof GuideActivity);
        host.signInFromGuide();
        assertTrue(host.top() instanceof OALoginActivity);

        // A new account's main list has no items, so the adapter's data size is 0.
        Activity main = host.login("13800000001", "secret1");
        assertTrue(main instanceof MainActivity);
        RecyclerView list = main.findViewById(R.id.recycler);
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());

        // After the third item is tapped, some text in the window shows the signed-in number.
        host.click(main.findViewById(R.id.rl_item_third));
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("13800000001"));
    }

    @Test
    public void agreementDialogShowsOnceAfterAnotherScreenAndAgainAfterTheAgreementPage() {
        AppHost host = new AppHost();
        Activity splash = host.launch();
        splash.startActivity(new Intent(splash, AgreementActivity.class));
        host.pump();
        assertTrue(host.back() instanceof SplashActivity);
        // Counts only dialogs still showing: two would mean the return to the splash screen
        // stacked a second agreement dialog on the first.
        long showing = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            showing += d.isShowing() ? 1 : 0;
        }
        assertEquals(1, showing);

        assertTrue(host.click(AppHost.dialog().findViewById(R.id.dialog_tv_content)) instanceof AgreementActivity);
        assertTrue(host.back() instanceof SplashActivity);
        assertNotNull("agreement dialog again", AppHost.dialog());
    }

    @Test
    public void secondStartGoesStraightToMainWhileSignedIn() {
        AppHost host = new AppHost();
        host.signIn("13800000002", "secret2");
        // Finishes and pumps before relaunching, so the launch below starts again from the
        // launcher intent.
        host.top().finish();
        host.pump();
        assertTrue(host.launch() instanceof MainActivity);
        assertEquals(null, AppHost.dialog());
    }
}
