/*
 * Tests of the splash screen's two paths, chosen by the first-open flag kept through SpUtil. On a
 * first open it shows an agreement text with two clickable links and consent and quit buttons. On
 * a later open it goes on to the main screen after a delay. The flag starts out true in each test,
 * and the third test clears it before it builds the activity.
 */
package com.dorrora.android.qiuqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dorrora.android.qiuqiu.activity.MainActivity;
import com.dorrora.android.qiuqiu.activity.SplashActivity;
import com.dorrora.android.qiuqiu.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstOpenShowsAgreementWhoseLinksOpenPagesAndConsentOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = splash.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The agreement text must hold exactly two ClickableSpans, which are called directly
        // instead of tapped.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The first span covers the user agreement title; clicking it starts an ACTION_VIEW intent
        // for the agreement URL.
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Constant.USER_AGREEMENT_URL, page.getDataString());
        links[1].onClick(content);
        assertEquals(Constant.USER_POLICY_URL, shadowOf(splash).getNextStartedActivity().getDataString());

        // Consent clears the first-open flag, starts MainActivity and finishes the splash.
        splash.findViewById(R.id.tv_consent).performClick();
        assertFalse(SpUtil.getFirstOpen(splash));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void quitFinishesAndKeepsTheDialogForNextTime() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_quit).performClick();
        assertTrue(splash.isFinishing());
        // Quit finishes without starting anything and leaves the flag true, so the dialog shows
        // again next time.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(SpUtil.getFirstOpen(splash));
    }

    @Test
    public void laterOpenGoesToMainAfterOneSecond() {
        // Written before the activity is built, so onCreate already takes the later-open path.
        SpUtil.setFirstOpen(RuntimeEnvironment.getApplication(), false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A null tv_content shows that the agreement dialog was never built.
        assertNull(splash.findViewById(R.id.tv_content));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Nothing is started until one second of looper time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
