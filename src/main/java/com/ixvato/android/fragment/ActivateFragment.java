/*
 * Runs the device activation form. onCreateView wires the email, activation code and base URL
 * fields, the button and the EULA link; onStart applies any prefills and asks the server whether a
 * free trial is offered. attemptLogin validates and normalises the fields, then doActivation shows
 * the shared loading dialog and sendActivationRequest posts the JSON from activationBody. Results
 * come back through listener objects built around this fragment; onActivationSuccess and
 * onActivationFailed dismiss the dialog, then store settings, show an alert or toast, or tell the
 * host activity through ActivationListener. The isFreeTrial flag, set by the two view switchers,
 * decides which fields show, which EULA is linked and whether a code is sent.
 */
package com.ixvato.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixvato.android.R;
import com.ixvato.android.dal.RestClient;
import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.util.Misc;
import com.ixvato.android.util.PDialog;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateFragment extends Fragment
{
	protected static final String TAG = "ActivateFragment";

	/**
	 * Holds the base URL as typed or prefilled; attemptLogin reduces it to host plus path before
	 * sendActivationRequest stores it as the activation domain.
	 */
	private String baseURL;
	private String email;
	private String activationCode;
	private ProgressDialog progress;
	private TextView buildNumber;
	private EditText emailView;
	private EditText activateCodeView;
	private EditText baseURLView;
	private Button activateButton;
	private RestClient restClient;
	private TextView eulaShort;
	/**
	 * Placeholder shown in the enterprise view; attemptLogin rejects it with error_placeholder, so
	 * the user must replace it.
	 */
	private String defaultURL = "msm.ixvato.com/";
	private PDialog dialog = PDialog.getInstance();
	/**
	 * Counts only failed activations that came back with a server response.
	 */
	private int activationCount = 0;
	/**
	 * Set true just before the activation POST and reset only by cancelActivation.
	 */
	boolean isCalling = false;
	boolean isFreeTrial = false;
	CheckBox freeTrialCheckBox;
	
	static final int RESULT_ENABLE = 1;

	/**
	 * Optional values read by position in onStart: email at index 0, activation code at 1, base
	 * URL at 2. They are cleared after use, so a later onStart keeps the user's edits.
	 */
	public List prefills;
	
	private static final String freeTrialAvailableURL = "https://msm.ixvato.com/public/v1.0/activation/trial?android=1";
	private static final String freeTrialBaseURL = "https://msm.ixvato.com/public/";

	public interface ActivationListener
	{
		// called upon successful activation
		public void onActivationSuccess();

	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Fails at attach time because the success handlers cast the activity to
		// ActivationListener.
		if (!(activity instanceof ActivationListener))
		{
			throw new RuntimeException(
					"Activity for ActivateFragment must implement ActivationListener");
		}
	}

	private static void hideSoftKeyboard(Activity activity)
	{
		try
		{
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);

			// getCurrentFocus returns null when no view has focus; the NullPointerException is
			// caught below and the keyboard is left as is.
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static boolean isEmailValid(String email)
	{
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches())
		{
			isValid = true;
		}

		return isValid;
	}

	private void prefill(List prefills)
	{
		try
		{
			// A list shorter than three entries throws IndexOutOfBoundsException, which the
			// generic handler catches, so fields filled before the failure stay filled. Null or
			// empty entries leave their field untouched.
			String email = (String) prefills.get(0);
			if ((email != null) && (!email.isEmpty()))
			{
				emailView.setText(email);
				this.email = email;
			}

			String activation_code = (String) prefills.get(1);
			if ((activation_code != null) && (!activation_code.isEmpty()))
			{
				activateCodeView.setText(activation_code);
				this.activationCode = activation_code;
			}

			String base_url = (String) prefills.get(2);
			if ((base_url != null) && (!base_url.isEmpty()))
			{
				baseURLView.setText(base_url);
				this.baseURL = base_url;
			}

			Log.d(TAG, "email is " + email + " acode is " + activation_code);
		}
		catch (NullPointerException ex)
		{
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	final void setEnterpriseOnlyView(){
		Log.d(TAG, "no free meat");
		// Shows the code and URL fields again and restores the stored values; with no base URL it
		// shows the placeholder, which attemptLogin will reject.
		activateCodeView.setVisibility(View.VISIBLE);
		activateCodeView.setText(this.activationCode);
		baseURLView.setVisibility(View.VISIBLE);
		baseURLView.setText(this.baseURL != null?this.baseURL:defaultURL);
		activateButton.setText(getResources().getString(R.string.activate));
		eulaShort.setText(getEulaContent("enterprise"));
		isFreeTrial = false;
	}
	
	final void setFreeTrialAvailableView(){
		Log.d(TAG, "free trial!");
		// The hidden fields get non-empty values, so attemptLogin's required-field checks pass;
		// the trial base URL then parses to host plus path.
		activateCodeView.setVisibility(View.GONE);
		activateCodeView.setText("free trial");
		baseURLView.setVisibility(View.GONE);
		baseURLView.setText(freeTrialBaseURL);
		activateButton.setText(getResources().getString(R.string.free_trial));
		eulaShort.setText(getEulaContent("endUser"));
		isFreeTrial = true;
	}

	protected JSONObject activationBody(String email, String activationCode)
	{
		String deviceID = Settings.Secure.getString(getActivity()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		String osVersion = android.os.Build.VERSION.RELEASE;
		String model = Build.MANUFACTURER + " " + Build.MODEL; 

		JSONObject reqObject = new JSONObject();
		try
		{
			reqObject.put("email", email);
			// A free trial request carries no activation code. If a JSONException is thrown, the
			// keys added so far are kept and the object is still returned.
			if (!isFreeTrial) {
				reqObject.put("activation_code", activationCode);
			}
			reqObject.put("device_id", deviceID);
			reqObject.put("os", "ANDROID");
			reqObject.put("os_version", osVersion);
			reqObject.put("model", model);
			reqObject.put("mac", Misc.getMacAddress(getActivity()));
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
		return reqObject;
	}

	/**
	 * Attempts to activate with the values entered in the activation form.
	 * If there are form errors (invalid email, missing fields, etc.), the
	 * errors are presented and no actual activation attempt is made.
	 */
	public void attemptLogin()
	{
		// Reset errors.
		hideSoftKeyboard(getActivity());
		emailView.setError(null);
		activateCodeView.setError(null);

		// Store values at the time of the login attempt.
		email = emailView.getText().toString();
		activationCode = activateCodeView.getText().toString();
		baseURL = baseURLView.getText().toString();
		Log.d(TAG, "baseURL is " + baseURL + " and defaultURL is "
				+ defaultURL);

		boolean cancel = false;
		View focusView = null;

		// Checks run base URL, then activation code, then email, and each failure overwrites
		// focusView. The last failing field gets focus: email when both email and code are empty.
		if (TextUtils.isEmpty(baseURL))
		{
			baseURLView.setError(getString(R.string.error_field_required));
			focusView = baseURLView;
			cancel = true;
		}
		else if (baseURL.equals(defaultURL))
		{
			baseURLView.setError(getString(R.string.error_placeholder));
			focusView = baseURLView;
			cancel = true;
		}
		else if (baseURL.endsWith("/"))
		{
			baseURL = baseURL.substring(0, baseURL.length() - 1);
		}
		try{
			URL url = new URL(baseURL);
			baseURL = url.getHost() + url.getPath();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(activationCode))
		{
			activateCodeView.setError(getString(R.string.error_field_required));
			focusView = activateCodeView;
			cancel = true;
		}

		if (TextUtils.isEmpty(email))
		{
			emailView.setError(getString(R.string.error_field_required));
			focusView = emailView;
			cancel = true;
		}
		else if (!isEmailValid(email))
		{
			emailView.setError(getString(R.string.error_invalid_email));
			focusView = emailView;
			cancel = true;
		}

		if (cancel)
		{
			// There was an error; don't attempt login and focus the first form
			// field with an error.
			focusView.requestFocus();
		}
		else
		{
			// Show a progress spinner, and activate the user.
			Log.d(TAG, "Activate!");
			doActivation();
		}
	}

	public SpannableString buildClickableSubstring(String text,
			String substring, String openurl)
	{
		SpannableString linkSpan = null;

		linkSpan = new SpannableString(text);
		// Only the first occurrence is linked. For the text Agree to Terms and the substring
		// Terms, begin is 9 and end is 14. If the substring is absent, the text is returned with
		// no span.
		int begin = text.indexOf(substring);
		if (begin != -1)
		{
			int end = begin + substring.length();

			linkSpan.setSpan(new LinkSpan(this, openurl), begin, end, 0);
		}

		return linkSpan;
	}

	public void cancelActivation()
	{
		// restClient is only created in sendActivationRequest, so before that this does nothing.
		// Afterwards it dismisses the dialog, cancels pending requests and drops the client, so
		// calling it again does nothing.
		if (restClient != null)
		{
			if (dialog.isShowing())
				dialog.dismissLoadingDialog();
			restClient.cancelAll();
			restClient = null;
			isCalling = false;
		}
	}
	
	protected void checkFreeTrialAvailable(){
		Log.d(TAG, "checkFreeTrialAvailable ");
		
		// Builds a new Volley queue on every call, and onStart calls this on every start.
		Volley.newRequestQueue(getActivity()).add(
                new StringRequest(com.android.volley.Request.Method.GET,
                		freeTrialAvailableURL,
                        new FreeTrialAvailableSuccessListener(this),
                        new FreeTrialAvailableErrorListener(this)));
	}

	protected void checkVerification()
	{
		Log.d(TAG, "checkVerification ");

		RestClient dl = RestClient.createJSONObjectDataLoader(getActivity()
				.getApplicationContext(),
				new CheckVerificationSuccessListener(this),
				new CheckVerificationErrorListener(this),
				Misc.shouldTrustSelfSignedCert(getActivity()));
		dl.get("/user/for_device", false, "checkVerification");
	}

	protected void doActivation()
	{
		ActivationStarter controller = new ActivationStarter(this);

		// The loading dialog cannot be cancelled by the user; it stays until a result handler or
		// cancelActivation dismisses it.
		dialog.setCancelable(false);
		dialog.showLoadingDialog(getActivity(), R.string.progress,
				getString(R.string.contacting_msm), null);

		sendActivationRequest(activationBody(email, activationCode));
	}

	public SpannableString getEulaContent(String type)
	{
		final String licenseURLEndUser = "file:///android_res/raw/tos.html";
		final String licenseURLEE = "file:///android_res/raw/tos_ee.html";
		String licURL, eulaPart1, eulaPart2, eulaText;
		if(type == "endUser"){
			licURL = licenseURLEndUser;
			eulaPart1 = getResources().getString(R.string.eula_1);
			eulaPart2 = getResources().getString(R.string.eula_2);
		} else {
			licURL = licenseURLEE;
			eulaPart1 = getResources().getString(R.string.eula_1_ee);
			eulaPart2 = getResources().getString(R.string.eula_2_ee);
		}
		// eulaPart2 follows eulaPart1 after a space and becomes the link to the bundled license
		// file.
		eulaText = eulaPart1 + " " + eulaPart2;
		return buildClickableSubstring(eulaText, eulaPart2, licURL);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		View view = inflater
				.inflate(R.layout.fragment_activate, container, false);

		buildNumber = (TextView) view.findViewById(R.id.build_number);
		emailView = (EditText) view.findViewById(R.id.email);
		activateCodeView = (EditText) view
				.findViewById(R.id.activation_password);

		try
		{
			String versionName = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionName;
			buildNumber.setText(versionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		baseURLView = (EditText) view.findViewById(R.id.base_url);
		baseURLView
				.setOnEditorActionListener(new EditorActionHandler(this));

		activateButton = (Button) view.findViewById(R.id.activate_btn);
		activateButton
				.setOnClickListener(new ActivateClickListener(this));
		activateButton.setText(getResources().getString(R.string.activate));

		eulaShort = (TextView) view.findViewById(R.id.eula_short);
		eulaShort.setText(getEulaContent("enterprise"));

		// LinkMovementMethod lets the LinkSpan in eulaShort receive taps.
		eulaShort.setMovementMethod(LinkMovementMethod.getInstance());
		
		freeTrialCheckBox = (CheckBox) view.findViewById(R.id.free_trial);
		// The free trial checkbox starts hidden, with its click listener already attached.
		freeTrialCheckBox.setVisibility(View.GONE);
		freeTrialCheckBox.setOnClickListener(new FreeTrialClickListener(this));

		return view;
	}

	public boolean isCalling()
	{
		return isCalling;
	}

	protected void onActivationFailed(VolleyError volleyError)
	{
		NetworkResponse res;
		res = volleyError.networkResponse;
		Context context = getActivity().getApplicationContext();
		// A null networkResponse means no HTTP reply arrived, so a generic no-response toast
		// replaces the server message.
		if (res == null)
		{
			try
			{
				if (context != null)
				{
					Toast.makeText(context, R.string.no_network_response,
							Toast.LENGTH_SHORT).show();
				}

			}
			catch (NullPointerException ex)
			{
				if (context != null)
				{
					Toast.makeText(context, R.string.msm_contact_error,
							Toast.LENGTH_SHORT).show();
				}
				ex.printStackTrace();
			}
		}
		else
		{
			try
			{
				activationCount++;
				// The body is read as UTF-8 JSON with a message field. A non-JSON body or a
				// missing message falls back to msm_contact_error.
				String error = new String(res.data, "utf-8");
				Log.d(TAG, "error is " + error);
				JSONObject jsonObj = new JSONObject(error);

				if (context != null)
				{
					Toast.makeText(context, jsonObj.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException ex)
			{
				if (context != null)
				{
					Toast.makeText(context, R.string.msm_contact_error,
							Toast.LENGTH_SHORT).show();
				}
				ex.printStackTrace();
			}
			catch (UnsupportedEncodingException ex)
			{
				if (context != null)
				{
					Toast.makeText(context, R.string.msm_contact_error,
							Toast.LENGTH_SHORT).show();
				}
				ex.printStackTrace();
			}
			catch (NullPointerException ex)
			{
				if (context != null)
				{
					Toast.makeText(context, R.string.msm_contact_error,
							Toast.LENGTH_SHORT).show();
				}
				ex.printStackTrace();
			}
		}
		// Reached after every branch, so the dialog always closes once a toast is shown.
		dialog.dismissLoadingDialog();
	}

	protected void onActivationSuccess(JSONObject response)
	{
		dialog.dismissLoadingDialog();

		Log.d(TAG, "postActivation response is " + response.toString());

		SettingsManager setting = SettingsManager
				.getInstance(getActivity());
		// The response is handed to SettingsManager before isRequireVerification is read, here and
		// again below, where it chooses between the verification alert and notifying the host.
		setting.setAPIKeySettings(response);
		setting.setAgreementVersion();
		setting.setFreeTrial(isFreeTrial);
		if (!setting.isRequireVerification())
		{
			setting.setEmailVerified(true);
		}
		// sender_id is optional and is stored only when the response has it.
		if (response.has("sender_id"))
		{
			try
			{
				setting.set("sender_id", response.getString("sender_id"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		// Ok. This activation is successful.
		Log.d(TAG, "SamsungKnox Activate!");

		// Verification still required: tell the user instead of finishing.
		if (setting.isRequireVerification())
		{
			// In this branch the host activity is not notified; only the alert appears.
			showAlterDialog(
					getResources().getString(R.string.notification_title),
					getResources().getString(R.string.activate_need_verify),
					getResources().getString(R.string.ok));
		}
		else
		{
			// The activity can be gone if the fragment was detached while the request ran; the
			// callback is skipped then.
			if (getActivity() != null)
				((ActivationListener) getActivity()).onActivationSuccess();
		}
	}

	
	protected void onCheckVerificationFailed(VolleyError volleyError)
	{
		NetworkResponse res;
		Context context;

		res = volleyError.networkResponse;
		// Without a network response, only the dialog is dismissed and no toast appears.
		if (res != null)
		{
			try
			{
				String error = new String(res.data, "utf-8");
				JSONObject jsonObj = new JSONObject(error);

				Log.d(TAG, "error is " + jsonObj);

				context = getActivity().getApplicationContext();
				if (context != null)
				{
					Toast.makeText(context, jsonObj.getString("message"), Toast.LENGTH_SHORT)
							.show();
				}
			}
			catch (JSONException ex)
			{
				Toast.makeText(getActivity(), R.string.msm_contact_error, Toast.LENGTH_SHORT).show();
			}
			catch (UnsupportedEncodingException ex)
			{
				// unreadable error body: nothing to show
			}
		}
		dialog.dismissLoadingDialog();
	}

	protected void onCheckVerificationSuccess(JSONObject response)
	{
		dialog.dismissLoadingDialog();
		Log.d(TAG,
				"onCheckVerificationSuccess response is "
						+ response.toString());

		SettingsManager setting = SettingsManager
				.getInstance(getActivity());

		// The decision uses the stored settings; the response body is only logged.
		if (setting.isEmailVerified())
		{
			setting.setEmailVerified(true);
			setting.save();

			((ActivationListener) getActivity()).onActivationSuccess();
			
		}
		else
		{
		showAlterDialog(
				getResources().getString(R.string.notification_title),
				getResources().getString(R.string.activate_need_verify),
				getResources().getString(R.string.ok));
		}
		
	}

	@Override
	public void onDetach()
	{
		Log.d(TAG, "onDetach");
		// Cancelling here keeps pending activation requests from calling back into a detached
		// fragment.
		cancelActivation();
		super.onDetach();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// A device that is already activated sees the verification alert on every start.
		if (SettingsManager.getInstance(getActivity()).isActivated())
		{
			showAlterDialog(getResources().getString(R.string.notification_title),
					getResources().getString(R.string.activate_need_verify),
					getResources().getString(R.string.ok));			
		}
		
		if (this.prefills != null)
		{

			if ((!this.prefills.isEmpty()))
			{
				prefill(this.prefills);
				this.prefills = null;
			}
		}
		
		checkFreeTrialAvailable();
		
	}

	protected void sendActivationRequest(JSONObject requestParams)
	{
		Log.d(TAG, "postActivation " + requestParams.toString());

		// The activation domain is stored before the request is built, so it reflects this attempt
		// even if the POST fails.
		SettingsManager.getInstance(getActivity()).setActivationDomain(
				this.baseURL);
		restClient = RestClient.createJSONObjectDataLoader(
				getActivity().getApplicationContext(),
				new ActivationSuccessListener(this),
				new ActivationErrorListener(this),
				Misc.shouldTrustSelfSignedCert(
						getActivity().getApplicationContext()));

		try
		{
			String email = requestParams.getString("email");
			String domain = email.substring(email.indexOf("@") + 1);
			isCalling = true;
			restClient.post("/activation?email_domain=" + domain,
					requestParams.toString(), "postActivation");
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
	}

	public void showAlterDialog(String title, String message, String ok)
	{
		// Builds an alert that cannot be cancelled, whose only button is handled by
		// AlertOkListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setMessage(message)
				.setTitle(title)
				.setCancelable(false)
				.setPositiveButton(ok,
						new AlertOkListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
