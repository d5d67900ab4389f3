/*
 * Drives the activation path in Robolectric, from MainActivity's launch routing through the
 * agreement screen, the activation form's checks and server request, activation links, the EULA
 * link and the email verification dialog. Tests that need the mock server start a LicensedDevice
 * and tearDown stops it, while the others run on settings alone. SettingsManager is one instance
 * for the application, so tests set the agreement, reset or verification flags they need before
 * building any activity. The form helper returns only once the base URL field shows the fixed
 * host, which these tests take as the end of the free-trial check.
 */
package com.ixvato.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixvato.android.LicensedDevice.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvato.android.LicensedDevice;
import com.ixvato.android.R;
import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.fragment.ActivateFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.MockServer;

/** Launch routing, agreement, activation (form, refusal, link), free-trial check, verification, EULA. */
@RunWith(RobolectricTestRunner.class)
public class ActivationJobsTest {

    /**
     * Set only by tests that need the mock server and left null by the rest, which is why tearDown
     * checks for null.
     */
    private LicensedDevice d;

    @After
    public void tearDown() {
        // Stops the device a test started, so its server does not carry over into the next test.
        if (d != null) d.stop();
    }

    private static SettingsManager settings() {
        // The same settings object the activities read, so values written here before building an
        // activity shape what that activity does.
        return SettingsManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static String text(Activity a, int id) {
        // The id must name a TextView or subclass such as EditText in the activity's layout,
        // otherwise the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** the activation form once the fixed free-trial host has answered (here: failed) */
    private static ActivityController<ActivationActivity> form(Intent intent) throws Exception {
        ActivityController<ActivationActivity> c = Robolectric.buildActivity(ActivationActivity.class, intent).setup();
        // Waiting for the field to show the fixed host means later assertions see the form after
        // the free-trial answer has been applied.
        LicensedDevice.idleUntil(() -> "msm.ixvato.com/".equals(text(c.get(), R.id.base_url)));
        return c;
    }

    @Test
    public void newInstallMeetsTheAgreementBeforeTheActivationForm() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a fresh install with no agreement stored, MainActivity's next started activity must
        // be the activation screen.
        Intent activation = next(main);
        assertEquals(ActivationActivity.class.getName(), activation.getComponent().getClassName());

        // Declining runs first so the stored agreement flag is still false on that pass; the
        // accepting pass then sets it to true.
        for (boolean accept : new boolean[] {false, true}) {
            ActivationActivity act = Robolectric.buildActivity(ActivationActivity.class, activation).setup().get();
            // The activation screen opens the agreement for a result as soon as it is set up.
            ShadowActivity.IntentForResult shown = shadowOf(act).getNextStartedActivityForResult();
            assertEquals(AgreementActivity.class.getName(), shown.intent.getComponent().getClassName());
            AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, shown.intent).setup().get();
            if (accept) agreement.findViewById(R.id.button_accept).performClick();
            else agreement.onBackPressed();
            assertTrue(agreement.isFinishing());
            int result = shadowOf(agreement).getResultCode();
            // Hands the agreement's result code and data back to the waiting activation screen, as
            // the system would after the agreement finishes.
            shadowOf(act).receiveResult(shown.intent, result, shadowOf(agreement).getResultIntent());
            assertEquals(accept, settings().isAgreementPassed());
            // A declined agreement closes the activation screen, while an accepted one keeps it
            // open for the form.
            assertEquals(!accept, act.isFinishing());
        }
    }

    @Test
    public void licensedInstallWithoutFirstScanGoesToScan() throws Exception {
        d = LicensedDevice.start();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a licensed device whose first scan has not run, MainActivity routes to the scan
        // screen instead of activation.
        assertEquals(ScanActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void failedFreeTrialCheckShowsTheEnterpriseForm() throws Exception {
        // With the agreement already stored, the form opens directly; no device is started, so the
        // free-trial check fails.
        settings().setAgreementVersion();
        Activity act = form(new Intent()).get();
        assertEquals(View.VISIBLE, act.findViewById(R.id.activation_password).getVisibility());
        // After a failed check the form shows the activation code field and the button reads as
        // plain activation.
        assertEquals(act.getString(R.string.activate), text(act, R.id.activate_btn));
    }

    @Test
    public void activationChecksTheFormThenShowsTheServersRefusal() throws Exception {
        d = LicensedDevice.start();
        // Clears earlier stored settings so the test starts with nothing activated.
        settings().reset();
        Activity act = form(new Intent()).get();
        // Submitting an empty form must stop at field validation and send nothing to the server.
        act.findViewById(R.id.activate_btn).performClick();
        assertEquals(act.getString(R.string.error_field_required), ((EditText) act.findViewById(R.id.email)).getError());
        assertTrue(d.server.requests().isEmpty());

        ((EditText) act.findViewById(R.id.email)).setText("user@example.com");
        ((EditText) act.findViewById(R.id.activation_password)).setText("CODE-1");
        ((EditText) act.findViewById(R.id.base_url)).setText("127.0.0.1:" + d.server.getPort());
        act.findViewById(R.id.activate_btn).performClick();
        LicensedDevice.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's refusal text reaches the user as a toast.
        assertEquals(MockServer.LICENCE_REFUSED, ShadowToast.getTextOfLatestToast());
        assertTrue(d.server.requests().contains("POST /activation?email_domain=example.com"));
        // A refused activation leaves the stored activated flag false.
        assertFalse(settings().isActivated());
    }

    @Test
    public void addressWithALongTopLevelDomainIsValid() {
        // A six-letter top-level domain such as "travel" must pass the address check.
        assertTrue(ActivateFragment.isEmailValid("user@example.travel"));
    }

    @Test
    public void activationLinkFillsTheFormAndASecondLinkRefillsIt() throws Exception {
        settings().setAgreementVersion();
        ActivityController<ActivationActivity> c = form(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://msm.ixvato.com/activate?email=a%40example.com&activation=A1&url=10.0.0.1")));
        assertEquals("a@example.com", text(c.get(), R.id.email));
        assertEquals("A1", text(c.get(), R.id.activation_password));
        assertEquals("10.0.0.1", text(c.get(), R.id.base_url));

        // A second link delivered to the open activity through newIntent must replace all three
        // values.
        c.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://msm.ixvato.com/activate?email=b%40example.com&activation=B2&url=10.0.0.2")));
        // The refill is awaited on the code field, then the other two fields are checked against
        // the second link.
        LicensedDevice.idleUntil(() -> "B2".equals(text(c.get(), R.id.activation_password)));
        assertEquals("b@example.com", text(c.get(), R.id.email));
        assertEquals("10.0.0.2", text(c.get(), R.id.base_url));
    }

    @Test
    public void eulaTextOpensTheTerms() throws Exception {
        d = LicensedDevice.start(); // primes the sandbox drawables the progress dialogs show
        settings().reset();
        Activity act = form(new Intent()).get();
        TextView eula = act.findViewById(R.id.eula_short);
        // The short EULA text holds at least one ClickableSpan, and the first one opens the terms.
        ClickableSpan[] spans = ((Spanned) eula.getText()).getSpans(0, eula.length(), ClickableSpan.class);
        spans[0].onClick(eula);
        Intent terms = next(act);
        assertEquals(EulaActivity.class.getName(), terms.getComponent().getClassName());
        // The terms are a raw resource page loaded by URL.
        assertEquals("file:///android_res/raw/tos_ee.html", terms.getDataString());
        EulaActivity eulaActivity = Robolectric.buildActivity(EulaActivity.class, terms).setup().get();
        // The EULA screen must hand exactly that URL to its WebView.
        assertEquals(terms.getDataString(), shadowOf((android.webkit.WebView) eulaActivity.findViewById(R.id.web_eula)).getLastLoadedUrl());
    }

    @Test
    public void unverifiedActivationAsksTheServerAfterTheVerifyDialog() throws Exception {
        d = LicensedDevice.start();
        // Verification is required and the stored email is unverified, so activation must ask
        // before going further.
        settings().set("require_verification", true).setEmailVerified(false);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivationActivity act = Robolectric.buildActivity(ActivationActivity.class, next(main)).setup().get();
        // The activation screen stays open behind the verification dialog.
        assertFalse(act.isFinishing());
        AlertDialog verify = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(act.getString(R.string.activate_need_verify), shadowOf(verify).getMessage().toString());
        // Confirming the dialog sends a request asking the server about the device's user.
        verify.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LicensedDevice.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(MockServer.LICENCE_REFUSED, ShadowToast.getTextOfLatestToast());
        assertTrue(d.server.requests().contains("GET /user/for_device"));
        // The server refused, so the email stays unverified in settings.
        assertFalse(settings().isEmailVerified());
    }
}
