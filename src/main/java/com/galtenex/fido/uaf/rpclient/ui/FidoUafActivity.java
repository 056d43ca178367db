/*
 * Runs a FIDO UAF client request that arrives as an Intent. onCreate reads the intent type and
 * message extras, ends the call if the environment checks fail, makes sure a secret key bound to
 * user authentication exists in the keystore, and passes the type to dispatchIntent. DISCOVER and
 * CHECK_POLICY are answered by inner handler classes; UAF_OPERATION first refreshes the
 * authenticator list, then, through messageHandler, runs processOperation on a worker thread,
 * which sends registration, authentication and deregistration to their handlers. Registration and
 * authentication stop after building a request payload and showing a fingerprint dialog; once the
 * user passes it, handleAuthSession and dispatchMessage send that payload through UafRequestTask
 * and turn the reply into the result. The static keyStore and keyPair, the two ciphers with their
 * crypto objects, pendingMode, the stored payload strings and the cached authentication request
 * and header carry state between these steps.
 */
package com.galtenex.fido.uaf.rpclient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import crypto.ec.EcKeys;
import crypto.ec.EcSigner;
import app.uaf.client.PreferenceStore;
import app.uaf.client.RequestMessage;
import app.uaf.client.Response;
import app.uaf.client.UafRequestTask;
import app.uaf.client.message.AuthenticatorIdList;
import app.uaf.client.message.AuthenticatorInfo;
import app.uaf.client.message.AuthenticatorList;
import app.uaf.client.message.ChallengePair;
import app.uaf.client.message.DeregisterRequest;
import app.uaf.client.message.KeyValueMessage;
import app.uaf.client.message.RegistrationList;
import app.uaf.client.message.StringPairMessage;
import app.uaf.client.message.TransactionInfo;
import app.util.Base64Codec;
import app.util.RootDetector;
import app.util.StringChecks;

import com.google.gson.Gson;
import com.galtenex.fido.uaf.core.Logger2;
import com.galtenex.fido.uaf.core.RequestType;
import com.galtenex.fido.uaf.core.UafRequest;
import com.galtenex.fido.uaf.core.gsonconfig.GsonConfigA;
import com.galtenex.fido.uaf.core.gsonconfig.GsonConfigB;
import com.galtenex.fido.uaf.core.msg.AuthRequest;
import com.galtenex.fido.uaf.core.msg.AuthenticationRequest;
import com.galtenex.fido.uaf.core.msg.Authenticator;
import com.galtenex.fido.uaf.core.msg.AuthenticatorSpec;
import com.galtenex.fido.uaf.core.msg.ClientData;
import com.galtenex.fido.uaf.core.msg.ClientMessage;
import com.galtenex.fido.uaf.core.msg.KeyHandle;
import com.galtenex.fido.uaf.core.msg.Policy2;
import com.galtenex.fido.uaf.core.msg.Operation;
import com.galtenex.fido.uaf.core.msg.Policy;
import com.galtenex.fido.uaf.core.msg.RegistrationInfo;
import com.galtenex.fido.uaf.core.msg.RegistrationRequest;
import com.galtenex.fido.uaf.core.msg.RequestHeader;
import com.galtenex.fido.uaf.core.msg.SignedMessage;
import com.galtenex.fido.uaf.core.msg.Version;
import com.galtenex.fido.uaf.core.msg.enums.UAFIntentType;
import com.galtenex.fido.uaf.core.msg.matching.AuthenticatorEntry;
import com.galtenex.fido.uaf.core.msg.matching.AuthenticatorRecord;
import com.galtenex.fido.uaf.core.msg.matching.MessageMatcher;
import com.galtenex.fido.uaf.core.msg.matching.ResponseData;
import com.galtenex.fido.uaf.core.tlv.TlvNode;
import com.galtenex.fido.uaf.core.util.Base64Helper;
import com.galtenex.fido.uaf.core.util.FacetValidator;
import com.galtenex.fido.uaf.core.util.SecureRandomFactory;
import com.galtenex.fido.uaf.core.util.UafMessageValidator;
import com.galtenex.fido.uaf.rpclient.AppPrefs;
import com.galtenex.fido.uaf.rpclient.ClientPayload;
import com.galtenex.fido.uaf.rpclient.FingerprintAuthDialog;
import com.galtenex.fido.uaf.rpclient.session.AuthSession;
import com.galtenex.fido.uaf.rpclient.security.SignatureHasher;
import com.galtenex.fido.uaf.rpclient.net.ErrorCode;
import com.galtenex.fido.uaf.utils.codec.base.Base64Encoder;
import com.galtenex.yessafe.sdk.R;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.aA;

/**
 * The caller sees an outcome only through setResult followed by finish, so each path has to put
 * its extras in place before it finishes; a path that finishes without setResult hands the caller
 * RESULT_CANCELED with no data.
 */
public class FidoUafActivity extends Activity  {

	/**
	 * Tag passed to every android.util.Log call in this class, including the calls in the inner
	 * handlers.
	 */
	static String logTag;
	private TextView operationText;
	private TextView messageText;
	private KeyguardManager keyguardManager;
	/**
	 * Static, so the inner handlers and later instances see the keystore that onCreate loaded.
	 * isKeySecureHardware, initCipher and ensureSecureKey all read it, so onCreate must assign and
	 * load it before any of them runs.
	 */
	public static KeyStore keyStore;
	private Context appContext;

	static {
		aA.a(FidoUafActivity.class, 1053);
	}


	/**
	 * Both ciphers are created in onCreate with the same transformation and are not initialised
	 * there. initCipher puts encryptCipher in encrypt mode and decryptCipher in decrypt mode with
	 * the stored IV before either is wrapped for the fingerprint dialog.
	 */
	Cipher encryptCipher;
	Cipher decryptCipher;
	/**
	 * encryptCryptoObject is used when pendingMode is 0 and decryptCryptoObject when it is 1;
	 * onActivityResult hands the matching one to fingerprintHelper as its verify object.
	 */
	FingerprintManager.CryptoObject encryptCryptoObject;
	FingerprintManager.CryptoObject decryptCryptoObject;
	/**
	 * Session passed to EcSigner.verify for deregistration and to UafRequestTask after a
	 * fingerprint result. startSecureAuthentication fills in its verify object, sign object, key
	 * pair and preference handler.
	 */
	private AuthSession fingerprintHelper;
	/**
	 * Static EC key pair whose Base64-encoded private key is encrypted and stored. It is created
	 * in ensureSecureKey when the keystore entry is new, or lazily in startSecureAuthentication
	 * when it is still null.
	 */
	public static KeyPair keyPair;

	/**
	 * uafPreferences holds the values that ensureSecureKey and initCipher write (IV, encrypted
	 * key, markers). The default SharedPreferences below are read only for the
	 * fingerprint-or-password setting.
	 */
	private UafPreferences uafPreferences;
	private SharedPreferences preferences;



	/**
	 * Fallback component set by ensureComponentNames; handleAuthSession flattens it into the error
	 * result it builds.
	 */
	ComponentName defaultComponent;
	String intentTypeName;
	/**
	 * Component of the app that started this activity. It is flattened into nearly every result
	 * and used to look up the caller's package signatures for the facet ID.
	 */
	private ComponentName callingComponent;
	/**
	 * Filled by discoverAuthenticators or DiscoverHandler from a GetInfo reply. The register and
	 * check-policy matchers read it, and finishWithResult checks that it is non-empty before
	 * attaching authenticatorInfos to a DISCOVER result.
	 */
	private ArrayList<AuthenticatorEntry> discoveredAuthenticators;
	/**
	 * The two payload fields carry the request built before the fingerprint dialog over to
	 * dispatchMessage, which sends it after the user is verified. They must be set before the
	 * dialog result arrives.
	 */
	private String registrationPayload;
	private String authenticationPayload;
	/**
	 * Cached by the AuthenticateHandler that built the request, so the argument-less
	 * AuthenticateHandler created in dispatchMessage can restore the request and client header
	 * when the reply comes back.
	 */
	private AuthRequest cachedAuthRequest;
	private ClientMessage cachedHeader;
	UAFIntentType intentType;
	/**
	 * Last non-null authenticator list from discoverAuthenticators; finishWithResult reports it
	 * for DISCOVER.
	 */
	AuthenticatorInfo[] authenticatorInfos;

	private LinearLayout transactionLayout;
	{
		new Gson();
		new GsonConfigB();
		new GsonConfigA();
	}
    /**
     * IV the keystore chose when initCipher set up encryption for one specific alias; the same
     * value is also saved in uafPreferences as URL-safe Base64.
     */
    byte[] ivBytes;
    private Logger logger = Logger.getLogger(FidoUafActivity.class.getName());
    /**
     * Request code matched in onActivityResult; results carrying any other code are ignored and
     * leave the activity open.
     */
    private int requestCode = 1;

    /**
     * Protocol version 1.0. A deregistration whose header version does not match it is answered
     * with UNSUPPORTED_VERSION.
     */
    private final Version protocolVersion = new Version(1, 0);

	/**
	 * Set to 0 when proceed prepared the encrypting crypto object and to 1 when it prepared the
	 * decrypting one; onActivityResult branches on it.
	 */
	public int pendingMode = 0;
	
	/**
	 * Created while the activity is constructed, so its messages are handled on the main thread.
	 * Message 1 starts processOperation on a new thread, message 2 ends with a string result, and
	 * message 3 shows the transaction dialog for an array of responses.
	 */
	Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what) {
			case 1:
				// processOperation makes blocking UafRequestTask exchanges, so it runs off the
				// main thread; message 1 is posted by discoverAuthenticators(1).
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						processOperation();				
					}
				}).start();							
				break;
				
			case 2:				
				sendResult((String) msg.obj, ErrorCode.NO_ERROR);	
				break;
				
			// Posted by dispatchCandidate when the authentication request carries extensions, so
			// the dialog is built on the main thread even when the request was parsed on the
			// worker thread.
			case 3:
				com.galtenex.fido.uaf.core.msg.Response[] responses = 
						(com.galtenex.fido.uaf.core.msg.Response[]) msg.obj;
				showTransactionDialog(responses);
				break;
			}
		}

		// Ends with a UAF_OPERATION_RESULT whose message putResultMessage wraps with type 2; only
		// an ErrorCode value of 0 gives RESULT_OK. A null message, or one equal to a fixed marker,
		// first clears all stored UAF data.
		private void sendResult(String resultMessage, ErrorCode errorCode) {
			if(resultMessage == null || aA.a(3414).equals(resultMessage)) {
				UafPreferences.clearAllStoredData();
			}

			Bundle extras = new Bundle();

			String opResult = UAFIntentType.UAF_OPERATION_RESULT.name();
			extras.putString(aA.a(3415), opResult);
			putResultMessage(extras, resultMessage, 2);
			// callingComponent has to be non-null here; ensureComponentNames in onCreate supplies
			// a fallback before dispatchIntent can post any message.
			String componentName = callingComponent.flattenToString();
			extras.putString(aA.a(3416), componentName);
			short resultCode = errorCode.getValue();
			extras.putShort(aA.a(3417), resultCode);
			Intent resultIntent = new Intent();
			resultIntent.putExtras(extras);
			if(errorCode.getValue() == 0) {
				setResult(Activity.RESULT_OK, resultIntent);	
			} else {
				setResult(Activity.RESULT_CANCELED, resultIntent);	
			}
			finish();
		}

	};	

	/**
	 * Click handler that returns RESULT_OK with a fixed extra, whatever operation was in progress,
	 * and then closes the activity.
	 */
	public void back(View view) {
		Bundle extras = new Bundle();
		logger.info(aA.a(2722));

		extras.putString(aA.a(2723), aA.a(2724));
		Intent output = new Intent();		
		output.putExtras(extras);
		setResult(Activity.RESULT_OK, output);
		finish();
	}

    /**
     * Acts only for request code 1 with RESULT_OK; any other result code just finishes.
     * pendingMode decides whether the encrypting or the decrypting crypto object becomes the
     * session's verify object.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
			UafPreferences prefs = uafPreferences;
           if(pendingMode == 0) {
			fingerprintHelper.setVerifyObject(this.encryptCryptoObject);
			try {
				// When finishOperation is false, the session's private key is Base64-encoded,
				// encrypted with the verify object's cipher and stored, so a later run can decrypt
				// it. Failures are only printed, and the activity still finishes below.
				if(!finishOperation(prefs)) {
					FingerprintManager.CryptoObject holder = fingerprintHelper.getVerifyObject();
					if(holder != null) {
						String b64key = Base64Encoder.encodeToString(fingerprintHelper.getKeyPair().getPrivate().getEncoded());

						byte[] encoded = holder.getCipher().doFinal(b64key.getBytes());
						prefs.putPref(aA.a(2725), Base64Encoder.encodeToString(encoded));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(pendingMode == 1){
			fingerprintHelper.context = this;
			fingerprintHelper.setVerifyObject(decryptCryptoObject);
			handleAuthSession(fingerprintHelper);			
        }
		finish();            
            } else {
			finish();
		}
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		// The transformation, alias and keystore type come from fixed values; the same alias is
		// used below both to look up the secret key and to create it.
		String transformation = aA.a(2726);
		String keyAlias = aA.a(2727);
		String preferences = aA.a(2728);
		super.onCreate(savedInstanceState);
		appContext = this;
		UafPreferences.registerActivity(this);
		// PreferenceStore keeps the first context it is given; a later instance of this activity
		// does not replace it.
		if(PreferenceStore.getContext() == null) {
			PreferenceStore.setContext(this);
		}

		KeyStore keyStore;
		try{

			// The instance goes into the static field so every method shares it. A missing
			// keystore type stops startup with a RuntimeException.
			keyStore = KeyStore.getInstance(preferences);
			FidoUafActivity.keyStore = keyStore;
		} catch (KeyStoreException e) {
			throw new RuntimeException(aA.a(2739), e);
		}

		uafPreferences = new UafPreferences(this);
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Asking for a generator makes startup fail early with a RuntimeException when the
		// algorithm or provider is unavailable.
		try {
			KeyGenerator.getInstance(
					aA.a(2729), preferences);
		} catch (NoSuchAlgorithmException | NoSuchProviderException e) {
			throw new RuntimeException(aA.a(2738), e);
		}

		// checkEnvironment needs keyguardManager to test for a secure lock screen, so it is
		// fetched before that call.
		keyguardManager =
				(KeyguardManager) getSystemService(aA.a(2730));
		Intent intent = getIntent();		

		Bundle extras = intent.getExtras();

		// Android requires requestWindowFeature to be called before setContentView; the reverse
		// order throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fido_uaf);

		operationText = (TextView)findViewById(R.id.textViewOperation);
		operationText.setVisibility(View.GONE);


		messageText = (TextView)findViewById(R.id.textViewOpMsg);
		messageText.setVisibility(View.GONE);

		transactionLayout = (LinearLayout)findViewById(R.id.linearLayout);
		transactionLayout.setVisibility(View.GONE);

		String typeKey = aA.a(2731);
		String name = extras.getString(typeKey);
		intentTypeName = name;
		// valueOf throws for a null or unknown name, so the intent has to carry the name of one of
		// the UAFIntentType constants.
		intentType = UAFIntentType.valueOf(name);
		operationText.setText(intentTypeName);
		
		String messageJson = extras.getString(aA.a(2732));
		// getCallingActivity is non-null only when the activity was started for a result.
		// Otherwise the intent's explicit component is used, and ensureComponentNames supplies a
		// default when both are missing.
		callingComponent = getCallingActivity();
 		if (callingComponent == null) {
			Intent callingIntent = getIntent();
			if (callingIntent.getComponent() != null) {
				callingComponent = callingIntent.getComponent();
			}
		}
		
		// A missing message, or one equal to a fixed value, ends the request with PROTOCOL_ERROR
		// before any key work is done.
		if(messageJson != null && !aA.a(2733).equals(messageJson)) {
			messageJson.contains(aA.a(2734));
		} else {
			finishWithResult(messageJson, ErrorCode.PROTOCOL_ERROR);			
			return;
		}

		messageText.setText(messageJson);

		// checkEnvironment finishes the activity on lockout, on a missing lock screen, on missing
		// or unenrolled fingerprint hardware, or on a rooted device; the isFinishing check then
		// stops setup.
		checkEnvironment(messageJson);	
		if(isFinishing()) {
			return;
		}
		
		try {
			
			// A KeyStore must be loaded before getKey is called; load(null) is the form used for
			// keystores that take no input stream.
			keyStore.load(null);
			
			// Check to see if we've already generated a key
            SecretKey key = (SecretKey) keyStore.getKey(keyAlias, null);
            
            // Only a missing key triggers ensureSecureKey, which also creates keyPair and stores
            // the IV, the encrypted private key and the public key. An existing key keeps the
            // values stored earlier.
            if(key == null){
				ensureSecureKey(keyAlias);
			}


			// The ciphers are created here but only initialised later by initCipher, once the
			// operation knows which IV to use.
			encryptCipher = Cipher.getInstance(transformation);
			decryptCipher = Cipher.getInstance(transformation);
		} catch (Exception e) {
			throw new RuntimeException(aA.a(2737), e);
		} 
		
		// Must run before dispatchIntent, because its handlers and its error path flatten
		// callingComponent.
		ensureComponentNames();		
		
		try {
			// Any exception from the handlers becomes a canceled result with PROTOCOL_ERROR, whose
			// result type matches the requested intent type; for example, DISCOVER yields
			// DISCOVER_RESULT.
			dispatchIntent(getIntent(), intentType);
		} catch (Exception e) {			
			e.printStackTrace();			
			Intent intent2 = new Intent();
			if(UAFIntentType.DISCOVER == intentType) {
				intent2.putExtra(typeKey, UAFIntentType.DISCOVER_RESULT.name());
			} else if(UAFIntentType.CHECK_POLICY == intentType) {
				intent2.putExtra(typeKey, UAFIntentType.CHECK_POLICY_RESULT.name());
			} else {
				intent2.putExtra(typeKey, UAFIntentType.UAF_OPERATION_RESULT.name());
			}
			String componentName = callingComponent.flattenToString();
			String componentKey = aA.a(2735);
			intent2.putExtra(componentKey, componentName);
			short resultCode = ErrorCode.PROTOCOL_ERROR.getValue();
			intent2.putExtra(aA.a(2736), resultCode);
			setResult(Activity.RESULT_CANCELED, intent2);	
			finish();
			return;
		}	
    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Proceed after accepting dialog operation.
	 */
	public void proceed(View view) {

		// Shows a non-cancelable fingerprint dialog, in fingerprint or password stage according to
		// the shared setting (fingerprint by default). When finishOperation is false, the
		// encrypting cipher is offered and pendingMode becomes 0; otherwise the decrypting cipher
		// is reinitialised with the stored IV and pendingMode becomes 1.
		if(!finishOperation(uafPreferences)){
			FingerprintAuthDialog newFragment = new FingerprintAuthDialog();
			this.encryptCryptoObject = new FingerprintManager.CryptoObject(encryptCipher);
			newFragment.setCryptoObject(encryptCryptoObject);
			pendingMode = 0;
			if(preferences.getBoolean(getString(R.string.use_fingerprint_to_authenticate_key), true)) {
				newFragment.setStage(FingerprintAuthDialog.Stage.FINGERPRINT);
			} else {
				newFragment.setStage(FingerprintAuthDialog.Stage.PASSWORD);
			}				
			newFragment.setCancelable(false);
			newFragment.show(getFragmentManager(), aA.a(2740));
		} else {
			FingerprintAuthDialog newFragment = new FingerprintAuthDialog();
			// The stored IV has to be the one used when the value was encrypted, or decryption
			// after the dialog fails.
			String ivToken = uafPreferences.getPref(aA.a(2741));
			byte[] ivBytes = Base64.decode(ivToken, Base64.URL_SAFE);
			initCipher(decryptCipher, aA.a(2742), Cipher.DECRYPT_MODE, ivBytes);
			this.decryptCryptoObject = new FingerprintManager.CryptoObject(decryptCipher);
			newFragment.setCryptoObject(decryptCryptoObject);
			pendingMode = 1;
			if(preferences.getBoolean(getString(R.string.use_fingerprint_to_authenticate_key), true)) {
				newFragment.setStage(FingerprintAuthDialog.Stage.FINGERPRINT);
			} else {
				newFragment.setStage(FingerprintAuthDialog.Stage.PASSWORD);
			}	

			newFragment.setCancelable(false);
			newFragment.show(getFragmentManager(), aA.a(2740));			
		}
	}

	/**
	 * Gives both component fields the same fixed package and class, but only while they are still
	 * null, so a caller already found in onCreate is kept.
	 */
	private void ensureComponentNames() {
		String className = aA.a(2660);
		String packageName = aA.a(2661);
		
		if(callingComponent == null) {
			callingComponent = new ComponentName(packageName, className);
		} 
		
		if(defaultComponent == null) {
			defaultComponent = new ComponentName(packageName, className);
		}
	}
	
	/**
	 * True only when the FingerprintManager class loads and the service reports hardware; a
	 * ClassNotFoundException yields false rather than an error.
	 */
	private boolean hasFingerprintHardware() {
        boolean result = false;
        try {
            if (Class.forName(aA.a(2662)) != null && ((FingerprintManager)getSystemService(aA.a(2663))).isHardwareDetected()) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
		
		return result;
	}

	/**
	 * Runs on the worker thread started by messageHandler. DISCOVER ends at once with a fixed
	 * result. Otherwise the message extra is parsed into ResponseData, and its header operation
	 * picks registration, authentication or deregistration; each branch first checks that the
	 * first entry parses into the matching request type.
	 */
	private void processOperation() {

		String errorText1 = aA.a(2664);
		String errorText2 = aA.a(2665);
		String errorText3 = aA.a(2666);

		String errorText4 = aA.a(2667);
		try {			
			String discoveryResult = aA.a(2668);
			if(UAFIntentType.DISCOVER == intentType) {
				finishWithResult(discoveryResult, ErrorCode.NO_ERROR);
				return;
			}

			String message = getIntent().getExtras().getString(aA.a(2669));
			
			if(message == null || message.isEmpty()) {
				finishWithResult(message, ErrorCode.PROTOCOL_ERROR);				
			} else {
				// A message that cannot be parsed, or that has no first entry, is a protocol
				// error.
				ResponseData request = new ResponseData().parseJson(message);
				if(request == null || request.getFirstEntry() == null) {					
					finishWithResult(message, ErrorCode.PROTOCOL_ERROR);
					return;					
				}	
				
				RequestHeader details = request.getDetails();
				
					if(details == null) {
					if(Logger2.logcatEnabled) {
						Log.e(logTag, errorText4 + request.toString());
					}	
					
					finishWithResult(message, ErrorCode.PROTOCOL_ERROR);					
					return;
				}
				
				// The parsed RegistrationRequest serves only as a validity check here;
				// RegisterHandler parses the entry again on its own.
				if(details.operation == Operation.Reg) {
					RegistrationRequest regRequest = new RegistrationRequest().fromJson(request.getFirstEntry());
					if(regRequest == null) {
						if(Logger2.logcatEnabled) {
							Log.e(logTag, errorText3 + request.getFirstEntry().toString());
						}	
						
						finishWithResult(message, ErrorCode.PROTOCOL_ERROR);						
						return;
					}
					// The fixed discovery string is passed as the additional data; RegisterHandler
					// turns it into ClientData only when StringChecks.startsWithPrefix accepts it.
					new RegisterHandler(request, discoveryResult).executeRegistration();
				} else if(details.operation == Operation.Auth) {
					AuthRequest authReq = new AuthRequest().parse(request.getFirstEntry());
					if(authReq == null) {
						if(Logger2.logcatEnabled) {
							Log.e(logTag, errorText2 + request.getFirstEntry().toString());
						}	
						
						finishWithResult(message, ErrorCode.PROTOCOL_ERROR);						
						return;
					}

					// prepareAuthentication validates the facet and builds authenticationPayload,
					// then shows either the transaction dialog or the fingerprint dialog.
					new AuthenticateHandler(request, null).prepareAuthentication();
				} else if(details.operation == Operation.Dereg) {
					// Deregistration here builds its own AuthSession and lets EcSigner.verify
					// decide. True ends with NO_ERROR and the original message; false clears all
					// stored data and ends with UNKNOWN and the fixed discovery string.
					RegistrationInfo rInfo = new RegistrationInfo().fromJson(request.getFirstEntry());
					getIntent().getStringExtra(aA.a(2670));
					getIntent().getStringExtra(aA.a(2671));
					fingerprintHelper = new AuthSession();
					fingerprintHelper.context = this;
					fingerprintHelper.setUiHandler(uafPreferences);
					if(rInfo == null) {
						if(Logger2.logcatEnabled) {
							Log.e(logTag, errorText1 + request.getFirstEntry().toString());
						}						
						
						finishWithResult(message, ErrorCode.PROTOCOL_ERROR);						
						return;
					}
					
					 if(EcSigner.verify(fingerprintHelper)) {
	                        finishWithResult(message, ErrorCode.NO_ERROR);
	                      
	                        return;
	                    }
		
					UafPreferences.clearAllStoredData();
					 
				   finishWithResult(discoveryResult, ErrorCode.UNKNOWN);					
				} else {
					Log.e(logTag, aA.a(2672));
					
					finishWithResult(message, ErrorCode.PROTOCOL_ERROR);					
				}				
				return;
			}
		} catch (Exception e) {
			// A failure whose text contains a fixed marker is answered with PROTOCOL_ERROR. A
			// KeyPermanentlyInvalidatedException cause, raised once the fingerprint-bound key has
			// been invalidated, clears both stores and reports AUTHENTICATOR_ACCESS_DENIED.
			e.printStackTrace();
			if(e.toString().contains(aA.a(2673))) {
				finishWithResult(null, ErrorCode.PROTOCOL_ERROR);				
			} 
			if(e.getCause() instanceof KeyPermanentlyInvalidatedException) {
				// This method runs on the worker thread, so in this case clearing the stored data
				// and finishing are moved to the UI thread.
				FidoUafActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						UafPreferences.clearAllStoredData();
						UafPreferences.clearStoredData();						
						finishWithResult(null, ErrorCode.AUTHENTICATOR_ACCESS_DENIED);
					}
				});
			} else {
				finishWithResult(null, ErrorCode.UNKNOWN);
		}
    	}
    }
	
	/**
	 * Continues only when the keystore key is hardware-backed with user authentication enforced by
	 * that hardware; otherwise it ends with USER_NOT_ENROLLED. The encrypting cipher gets a fresh
	 * IV and the decrypting cipher the stored IV. Only if the decrypting cipher initialises is the
	 * dialog shown and the session assembled.
	 */
	private void startSecureAuthentication() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
		if(isKeySecureHardware()) {
			initCipher(encryptCipher, aA.a(2674), Cipher.ENCRYPT_MODE, null);
			String ivToken = uafPreferences.getPref(aA.a(2675));
			byte[] ivBytes = Base64.decode(ivToken, Base64.URL_SAFE);
			boolean isInit = initCipher(decryptCipher, aA.a(2674), Cipher.DECRYPT_MODE, ivBytes);
			if(isInit) {
			    // proceed(null) sets pendingMode and the crypto objects and shows the dialog. The
			    // session built right after it is what onActivityResult and onAuthenticationResult
			    // later read from fingerprintHelper.
			    proceed(null);
                fingerprintHelper = new AuthSession();
                fingerprintHelper.context = this;
                fingerprintHelper.setVerifyObject(this.encryptCryptoObject);

                // Reuses the decrypting crypto object if proceed already created one; otherwise
                // decryptCipher is wrapped now.
                if(decryptCryptoObject == null) {
                    decryptCryptoObject = new FingerprintManager.CryptoObject(decryptCipher);
                }
                // keyPair is static and is set by ensureSecureKey only when that method creates
                // the keystore entry, so a new pair is generated here if none exists in this
                // process.
                if(keyPair == null) {
                    keyPair = EcKeys.generateKeyPair();
                }
                fingerprintHelper.setSignObject(decryptCryptoObject);
                fingerprintHelper.setKeyPair(keyPair);
                fingerprintHelper.setUiHandler(uafPreferences);
                // Writes a fixed marker under a fixed key in uafPreferences once the session is
                // set up.
                uafPreferences.putPref(aA.a(2676), aA.a(2677));
                }
		} else {
			finishWithResult(null, ErrorCode.USER_NOT_ENROLLED);
		}
	}

	/**
	 * Rebuilds AuthenticatorRecord objects from a JSON array in AppPrefs and returns null when
	 * nothing is stored. Entries that fail to parse are logged and skipped; for example, three
	 * entries with an invalid middle one give a list of two. Malformed JSON ends the request with
	 * UNKNOWN and also returns null.
	 */
	private ArrayList<AuthenticatorRecord> loadStoredAuthenticators() {
		try {
			String stored = AppPrefs.getString(aA.a(2678));
			if(stored == null) {
				return null;
			}
			JSONArray entries = new JSONArray(stored);
			ArrayList<AuthenticatorRecord> records = new ArrayList<AuthenticatorRecord>();
			for(int i = 0; i < entries.length(); i++) {
				AuthenticatorRecord record = new AuthenticatorRecord().parseJson(entries.getJSONObject(i));
				if(record == null) {
					Log.e(logTag, aA.a(2679) + i + aA.a(2680) + entries.getJSONObject(i));
				} else {
					records.add(record);
				}
			}
			return records;
		} catch (JSONException e) {
			finishWithResult(null, ErrorCode.UNKNOWN);
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Asks the local authenticator for its registrations; authenticators stays null unless the
	 * reply parses with status 0 and carries a payload.
	 */
	private class AuthenticatorHolder {
		
		private AuthenticatorIdList[] authenticators;
		
		public AuthenticatorHolder(ComponentName component, int length) {
			// GetRegistrations on the in-process authenticator, as UAFClientActivity asks each one
			new UafRequestTask(new RequestMessage().buildGetRegistrations((byte) length).toString(), appContext);
			// This line reads the static lastResult right after the UafRequestTask constructor, so
			// it depends on the exchange having finished by the time the constructor returns.
			Response response = new Response().parseJson(RequestType.GetRegistrations, UafRequestTask.lastResult);
			if(response != null && response.status == 0 && response.payload != null) {
				authenticators = ((RegistrationList) response.payload).getRecords();
			}
		}
		
		public AuthenticatorIdList[] getAuthenticators() {
			return authenticators;
		}
	
	}
	
	/**
	 * Runs discovery over a list of authenticator components; here the list holds a single entry
	 * naming this activity class in the app's own package. authenticatorIndex walks the list, and
	 * each GetInfo reply adds entries. After the last component, the list is stored and the
	 * DISCOVER result is sent.
	 */
	private class DiscoverHandler {
		
		private int authenticatorIndex;
		private int authenticatorCount;
		private ComponentName[] authenticatorNames;
		private boolean includeResults = true;
		
		public void startDiscovery() {
			try {
				// Prepare to enumerate
				Context context = getApplicationContext();
				String packageName = context.getPackageName();
				String className = FidoUafActivity.class.getName();
				authenticatorNames = new ComponentName[]{ new ComponentName(packageName, className)};
				this.authenticatorCount = authenticatorNames.length;
				authenticatorIndex = 0;
				queryNextAuthenticator();
				
			} catch (Exception e) {
				e.printStackTrace();
				sendDiscoverResult(callingComponent, ErrorCode.UNKNOWN, null);
			}		
			
		}
		
		/**
		 * Sends GetInfo for the component at authenticatorIndex; once the index reaches
		 * authenticatorCount, nothing more is sent.
		 */
		private void queryNextAuthenticator() {
			if(authenticatorIndex < authenticatorCount) {
				
				RequestMessage requestMessage = new RequestMessage().buildGetInfo();
				
				queryAuthenticatorInfo(requestMessage.toString());

				if(Logger2.logcatEnabled) {
					Log.d(logTag, requestMessage.toString() + aA.a(2008) + authenticatorNames[authenticatorIndex].toString());
				}
			} else {
				return;
			}			
		}
		
		/**
		 * A null message, or one equal to a fixed value, skips the current component. Otherwise
		 * GetInfo is exchanged synchronously: a reply that does not parse is PROTOCOL_ERROR, and a
		 * non-zero status is reported with the authenticator's own error code.
		 */
		private void queryAuthenticatorInfo(String message) {

			Response response;
			try {
				
				if(message == null || aA.a(2004).equals(message)) {
					authenticatorIndex++;
					if(authenticatorIndex < authenticatorCount) {
						queryNextAuthenticator();
						return;
					}
				} else {
					discoveredAuthenticators = new ArrayList<AuthenticatorEntry>();
					new UafRequestTask(message, appContext);
					String payload = UafRequestTask.lastResult;				
					response = new Response().parseJson(RequestType.GetInfo, payload);
					if (response == null) {				
						//not a valid uaf message
						sendDiscoverResult(callingComponent, ErrorCode.PROTOCOL_ERROR, null);
						return;
					}
					
					if (response.status != 0) {
						ErrorCode code = response.getErrorCode();
						Log.e(logTag, response.status + aA.a(2005) + code);		
						sendDiscoverResult(callingComponent, code, null);
						return;
					}				
	
					AuthenticatorInfo[] list = ((AuthenticatorList) response.payload).authenticators;						
					
					// Each authenticator in the reply becomes an entry tied to the component being
					// queried.
					for(AuthenticatorInfo info: list) {
						AuthenticatorEntry entry = new AuthenticatorEntry();
						entry.component = authenticatorNames[authenticatorIndex];
						entry.metadata = info;						
						discoveredAuthenticators.add(entry);
						String debugEntry = String.format(aA.a(2006), info.aaid, info.getVersion(), info.userVerified);
						Log.d(logTag, debugEntry);					
					}

					authenticatorIndex++;
					if(authenticatorIndex < authenticatorCount) {
						queryNextAuthenticator();
						return;
					}
				}
				
				for(AuthenticatorEntry entry : discoveredAuthenticators) {
					Log.i(logTag, aA.a(2007) + entry.metadata.aaid);
				}
				storeAuthenticatorList(discoveredAuthenticators);
				
				if(includeResults) {
					
					// With at least one entry, the entries' metadata is copied in order into the
					// result array, so two entries give a two-element array and NO_ERROR. With no
					// entries, the result is NO_SUITABLE_AUTHENTICATOR.
					if(discoveredAuthenticators.size() > 0) {
						int discoveredAuthenticatorCount = discoveredAuthenticators.size();
						AuthenticatorInfo[] infos = new AuthenticatorInfo[discoveredAuthenticatorCount];
						for(int i = 0; i < discoveredAuthenticatorCount; i++) {
							infos[i] = discoveredAuthenticators.get(i).metadata;
						}										
						
						sendDiscoverResult(callingComponent, ErrorCode.NO_ERROR, infos);				
					} else {
						sendDiscoverResult(callingComponent, ErrorCode.NO_SUITABLE_AUTHENTICATOR, null);					
	
					}
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();	
				sendDiscoverResult(callingComponent, ErrorCode.UNKNOWN, null);
			}
		
			
		}

		/**
		 * Only when infos is non-null does the DISCOVER result carry a UafRequest, holding
		 * protocol 1.0, the vendor and client version from string resources, and the infos. The
		 * result code is RESULT_OK only for NO_ERROR.
		 */
		private void sendDiscoverResult(ComponentName component,
				ErrorCode errorCode, AuthenticatorInfo[] infos) {

				UafRequest response = null;
				if(infos != null) {
					Version version = new Version(1, 0);
					Version[] versions = { version };
					String clientVendor = getString(R.string.uaf_client_vendor);
					String clientVersion = getString(R.string.uaf_client_version);
					UafRequest msg = new UafRequest(versions, clientVendor, new Version().fromJson(clientVersion), infos);
					response = msg;
				}

				Intent resultIntent = new Intent();
	
				String opResult = UAFIntentType.DISCOVER_RESULT.name();
				String resultKey = aA.a(2000);
				resultIntent.putExtra(resultKey, opResult);
				String componentKey = aA.a(2001);
				String componentName = component.flattenToString();
				resultIntent.putExtra(componentKey, componentName);
				String resultCodeKey = aA.a(2002);
				short resultCode = errorCode.getValue();
				resultIntent.putExtra(resultCodeKey, resultCode);
				
				if(response != null) {
					String responseKey = aA.a(2003);
					resultIntent.putExtra(responseKey,  response.toString());	
				}
	
				if(errorCode == ErrorCode.NO_ERROR) {
					setResult(Activity.RESULT_OK, resultIntent);
				} else {
					setResult(Activity.RESULT_CANCELED, resultIntent);
				}
				finish();
			}
		}

		/**
		 * Deregistration sent straight to the authenticator after user verification, using the key
		 * handles in the request.
		 */
		private class DeregisterHandler {
			
			private ResponseData request;
			private RegistrationInfo deregMessage;
			
			/**
			 * The deregistration message is parsed from the first entry at construction. Client
			 * data is parsed only when StringChecks accepts it, and a JSON error there ends the
			 * request with UNKNOWN.
			 */
			public DeregisterHandler(ResponseData request, String clientData, String serverData) {
				this.request = request;
				deregMessage = new RegistrationInfo().fromJson(this.request.getFirstEntry());
				if(StringChecks.startsWithPrefix(clientData)) {
					try {
						new ClientData().fromJson(new JSONObject(clientData));
					} catch (JSONException e) {
						finishWithResult(null, ErrorCode.UNKNOWN);
						e.printStackTrace();
					}
				}
                String rawJson = request.rawJson;
				Logger2.write(aA.a(1985), rawJson);
			}
	
			/**
			 * The checks run in order, each ending with its own code. A missing message is
			 * PROTOCOL_ERROR; a version other than 1.0, or an operation other than Dereg, is
			 * UNSUPPORTED_VERSION; a validator result other than 1 is PROTOCOL_ERROR; no stored
			 * authenticators is NO_SUITABLE_AUTHENTICATOR.
			 */
			public void executeDeregistration() {
	            String warnMessage = aA.a(1987);
				try {
					if(deregMessage == null) {
						finishWithResult(null, ErrorCode.PROTOCOL_ERROR);						
						return;
					}
	
				Version protocolVersion = deregMessage.header.version;
					Operation operation = deregMessage.header.operation;
					
					if(!protocolVersion.matches(FidoUafActivity.this.protocolVersion)|| !operation.equals(Operation.Dereg)) {
						finishWithResult(null, ErrorCode.UNSUPPORTED_VERSION);
						return;
					}
				
				int validationResult = new UafMessageValidator().validateOperation(deregMessage);
				if(validationResult != 1) {
					Log.e(logTag, warnMessage + validationResult);
					finishWithResult(null, ErrorCode.PROTOCOL_ERROR);					
					return;
				}
											
				String appId = deregMessage.header.appId;
				KeyHandle[] handles = deregMessage.keyHandles;
				ArrayList<AuthenticatorRecord> authenticators = loadStoredAuthenticators();
				if(authenticators == null) {
					finishWithResult(null, ErrorCode.NO_SUITABLE_AUTHENTICATOR);					
					return;
				}
				
				// Only the first key handle is sent. With no handles, the request skips the
				// exchange and still clears stored data and reports NO_ERROR.
				int handleLength = handles.length;
				if(handles.length > 0) {
					KeyHandle h = handles[0];				
					String keyId = h.keyId;
					String publicKey = h.publicKey;
					// The stored record whose name equals the key ID supplies the authenticator
					// index used in the message.
					AuthenticatorRecord targetAuthenticator = findRecord(authenticators, keyId);
					if(targetAuthenticator == null) {
						finishWithResult(null, ErrorCode.NO_SUITABLE_AUTHENTICATOR);							
						return;
					}
					
					int authenticatorIndex = targetAuthenticator.getIndex();
					targetAuthenticator.getComponent();					
					KeyValueMessage keyMessage = new KeyValueMessage(appId, publicKey);
					// The index is cast to a byte, so values above 127 wrap to negative numbers;
					// for example, 200 becomes -56.
					String uafMessage = new RequestMessage().buildDeregister((byte)authenticatorIndex, keyMessage).toString();
					String sentMessageDebug = aA.a(1988);
					Logger2.write(sentMessageDebug, uafMessage);
					new UafRequestTask(uafMessage, appContext);
					Response response = new Response().parseJson(RequestType.Deregister, UafRequestTask.lastResult);					
                    // A reply that does not parse is PROTOCOL_ERROR; a non-zero status is passed
                    // on as the authenticator's own error code.
                    if(response == null) {
						finishWithResult(null, ErrorCode.PROTOCOL_ERROR);
						return;
					}
                    if(response.status != 0) {
						ErrorCode errorCode = response.getErrorCode();
						finishWithResult(null, errorCode);						
						return;
					}
				}
					
				// Stored UAF data is cleared only after a successful exchange, or when there was
				// nothing to send.
				UafPreferences.clearAllStoredData();
				finishWithResult(null, ErrorCode.NO_ERROR);
				
				} catch (Exception e) {
					finishWithResult(null, ErrorCode.UNKNOWN);					
					e.printStackTrace();
				} 
			}
	
			/**
			 * Linear search that returns the first record whose name equals keyId; when none
			 * matches, it logs and returns null.
			 */
			private AuthenticatorRecord findRecord(
					ArrayList<AuthenticatorRecord> authenticators, String keyId) {
				
				for(AuthenticatorRecord record : authenticators) {
					String recordName = record.getName();
					if(recordName.equals(keyId.toString())) {
						return record;
					}
				}
				
				Log.e(logTag, aA.a(1986));
				return null;
			}

	}
	
	/**
	 * Authentication runs in two phases. The two-argument constructor and prepareAuthentication
	 * build the request before the fingerprint dialog; the argument-less constructor and
	 * sendAuthenticateRequest handle the authenticator's reply afterwards.
	 */
	private class AuthenticateHandler {
		
		private ResponseData request;
		private AuthRequest authRequestCache;
		private ClientMessage header;
		private int index;
		private ArrayList<AuthenticatorRecord> candidates;
		private ClientPayload selectedAuthenticator;
		private String facetId;
		private AuthenticatorHolder step;
		private String additionalData;
		
		/**
		 * Restores the request and client header cached by the first phase, so it is only usable
		 * after dispatchCandidate has set cachedHeader.
		 */
		public AuthenticateHandler() {
			authRequestCache = cachedAuthRequest;
			header = cachedHeader;
		}
		
		/**
		 * The client payload comes from the raw request JSON. When it is missing, has an empty app
		 * ID, or has a fixed placeholder ID, the client info saved in UafPreferences is used
		 * instead.
		 */
		public AuthenticateHandler(ResponseData request, String additionalData) {

			boolean validRequest;
			boolean validClient;
			this.request = request;

			try {
				authRequestCache = new AuthRequest().parse(this.request.getFirstEntry());
				// Cached for the argument-less constructor, which is used when the reply arrives.
				cachedAuthRequest = authRequestCache;
				
				ClientPayload selectedClient = new ClientPayload().parse(request.rawJson);
				selectedAuthenticator = selectedClient;
				validRequest = selectedAuthenticator != null;
				validClient = validRequest && !selectedAuthenticator.getAppId().isEmpty();
				
				if(!validRequest 
						|| !validClient 
						|| aA.a(1896).equals(selectedAuthenticator.getAppId())) {
					ClientPayload client = UafPreferences.getClientInfo(FidoUafActivity.this);
					this.selectedAuthenticator = client;
				}

				this.additionalData = additionalData;

			} catch (JSONException e) {
				finishWithResult(null, ErrorCode.UNKNOWN);
				e.printStackTrace();
			}
		}


		/**
		 * Order matters here. The facet ID is the caller's signature hash and replaces an empty
		 * app ID; facet validation must then return 1 (otherwise UNTRUSTED_FACET_ID), and the
		 * authentication list must validate (otherwise PROTOCOL_ERROR). Only after that is one
		 * candidate record built from the client payload.
		 */
		private void prepareAuthentication() {
			if(authRequestCache == null) {
				finishWithResult(null, ErrorCode.PROTOCOL_ERROR);
				return;
			}
            PackageManager manager;


			try {
				manager = getPackageManager();
				// The caller's package must be installed and readable; NameNotFoundException ends
				// the request with UNKNOWN.
				facetId = SignatureHasher.buildSignatureId(manager.getPackageInfo(callingComponent.getPackageName(), PackageManager.GET_SIGNATURES));
			} catch (PackageManager.NameNotFoundException e) {
				finishWithResult(null, ErrorCode.UNKNOWN);
				e.printStackTrace();
				return;
			}
			
			RequestHeader details = authRequestCache.header;
			FacetValidator validator = new FacetValidator(appContext);
			if(details.appId.isEmpty()) {
				details.appId = facetId;
			}
			
			if(validator.validateFacet(details, facetId) != 1) {
				finishWithResult(null, ErrorCode.UNTRUSTED_FACET_ID);	
				return;
			}

			UafMessageValidator uafValidator = new UafMessageValidator();						
			
			int errorCode = uafValidator.validateAuthList(request);
			if(errorCode != 1) {
				finishWithResult(null, ErrorCode.PROTOCOL_ERROR);
				return;
			}

			ClientPayload client = selectedAuthenticator;
			// Without client info there is no key to use, so access is denied.
			if(client == null ) {
				finishWithResult(null, ErrorCode.AUTHENTICATOR_ACCESS_DENIED);
			} else {
				// The stored origin is read as a flattened component name; unflattenFromString
				// returns null when the text contains no slash.
				ComponentName component = ComponentName.unflattenFromString(client.getOrigin());
				// The client payload's challenge is the single key ID, its status code the
				// authenticator index, and its app ID the record name. For example, challenge k1
				// with status 2 gives keyIds [k1], sent to authenticator 2.
				String keyId = client.getChallenge();
				String keyIds[] = new String[] { keyId };
				ArrayList<AuthenticatorIdList> filteredPolicies = new ArrayList<AuthenticatorIdList>();
				AuthenticatorRecord credential = new AuthenticatorRecord();
				credential.setComponent(component);
				credential.setIndex(client.getStatusCode());
				credential.setName(client.getAppId());
				credential.setKeyIds(keyIds);
				AuthenticatorIdList policy = new AuthenticatorIdList(client.getAppId(), keyIds);
				filteredPolicies.add(policy);
				AuthenticatorIdList[] newPolicies = filteredPolicies.toArray(new AuthenticatorIdList[filteredPolicies.size()]);
				credential.setPolicies(newPolicies);	
				AuthenticatorRecord[] records = new AuthenticatorRecord[]{credential};
				dispatchCandidate(records);
			}
			
		}

		/**
		 * Builds the client header and the Authenticate request for the first record, stores the
		 * request in authenticationPayload and caches the header. It then starts either the
		 * transaction dialog or the secure authentication step.
		 */
		private void dispatchCandidate(AuthenticatorRecord[] selectedAuthenticators) {

			if(selectedAuthenticators == null || selectedAuthenticators.length == 0) {
				finishWithResult(null, ErrorCode.NO_SUITABLE_AUTHENTICATOR);
				return;
			}

			String appId = authRequestCache.header.appId;
			if(appId == null || appId.isEmpty()) {
				try {
					PackageManager manager = getPackageManager();
					appId = SignatureHasher.buildSignatureId(manager.getPackageInfo(callingComponent.getPackageName(), PackageManager.GET_SIGNATURES));
				} catch (PackageManager.NameNotFoundException e) {
					finishWithResult(null, ErrorCode.UNKNOWN);
					e.printStackTrace();
					return;
				}
			}

			// The header binds the app ID, the username, the caller's facet ID as channel binding,
			// and optional client data. Its string form becomes part of the request and, later, of
			// the signed result.
			String username = authRequestCache.username;
			header = new ClientMessage();
			header.appId = appId;
			header.username = username;
			header.channelBinding = facetId;
			
			try {
				if(StringChecks.startsWithPrefix(additionalData)) {
					header.clientData = new ClientData().fromJson(new JSONObject(additionalData));	
				}
			} catch (Exception e) {
				finishWithResult(null, ErrorCode.UNKNOWN);
				e.printStackTrace();
			}

			
			cachedHeader = header;

			// The first record's key IDs and index select the key; the index is cast to a byte, so
			// values above 127 wrap.
			DeregisterRequest dereg = new DeregisterRequest(appId, selectedAuthenticators[0].getKeyIds(), header.toString(), authRequestCache.extensions);
			String message = new RequestMessage().buildAuthenticate((byte)(selectedAuthenticators[0].getIndex()), dereg).toString();
			authenticationPayload = message;
			Logger2.write(aA.a(1898), message);	
			// With an AuthenticatorHolder step in place, the current candidate takes that step's
			// registrations as its policies and the next lower candidate is queried. Once the
			// index drops below zero, MessageMatcher filters the candidates by app ID and policy.
			if(step != null) {
				AuthenticatorIdList[] ids = step.getAuthenticators();
				candidates.get(index).setPolicies(ids);

				index--;
				if(index >= 0) {
					AuthenticatorRecord nextCandidate = candidates.get(index);
					ComponentName component = nextCandidate.getComponent();
					int authenticatorCode = candidates.get(index).getIndex();
					step = new AuthenticatorHolder(component, authenticatorCode);					
				} else {
					Policy2 policy = authRequestCache.policy;
                    MessageMatcher messageMatcher = new MessageMatcher();
					ArrayList<AuthenticatorRecord[]> matchingSets = messageMatcher.filterRecords(
							appId, policy, candidates);
					if(matchingSets == null || matchingSets.size() == 0) {
						finishWithResult(null, ErrorCode.NO_SUITABLE_AUTHENTICATOR);
					} else {
						selectCandidate(matchingSets);
					}
				}
					
			} else {
				if(message != null) {
					try {
						// Extensions are first shown to the user on the main thread; the dialog's
						// OK button then calls startSecureAuthentication.
						if(authRequestCache.extensions != null)
							messageHandler.obtainMessage(3, (Object)authRequestCache.extensions).sendToTarget();
						else
							startSecureAuthentication();

					} catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchProviderException e) {
						// A KeyPermanentlyInvalidatedException cause means the keystore key can no
						// longer be used, so all stored data is cleared and access is denied.
						if(e.getCause() instanceof KeyPermanentlyInvalidatedException) {
							UafPreferences.clearAllStoredData();
							UafPreferences.clearStoredData();
							finishWithResult(null, ErrorCode.AUTHENTICATOR_ACCESS_DENIED);						
						} else {
							finishWithResult(null, ErrorCode.UNKNOWN);
						}
						e.printStackTrace();
					}
				} else {
					finishWithResult(null, ErrorCode.UNKNOWN);
				}
			}
			
		}

		/**
		 * A single matching set is used as it is. With several sets, the first one whose first
		 * record belongs to the calling component is used; names that are null or equal a fixed
		 * value are skipped.
		 */
		private void selectCandidate(ArrayList<AuthenticatorRecord[]> matchingSets) {

			int size = matchingSets.size();
			if(size == 1) {
				 dispatchCandidate(matchingSets.get(0));
			} else {
				int matchingSetCount = matchingSets.size();
				String[] componentNames = new String[matchingSetCount];
				String[] authenticatorNames = new String[matchingSets.size()];
				
				for(int i = 0; i < componentNames.length; i++) {
					componentNames[i] = matchingSets.get(i)[0].getComponent().flattenToString();
					authenticatorNames[i] = matchingSets.get(i)[0].getName().toString();
				}
				
				for(int i = 0; i < componentNames.length; i++) {
					if(componentNames[i] != null && !aA.a(1897).equals(componentNames[i])) {
						if(componentNames[i].equals(callingComponent.flattenToString())) {
							AuthenticatorRecord[] records = matchingSets.get(i);
							dispatchCandidate(records);								
							return;
						}
					}
				}

			}
		}
		
		/**
		 * Turns the authenticator reply into the signed result. A reply that does not parse is
		 * PROTOCOL_ERROR, and a non-zero status passes on the authenticator's error. On success,
		 * the StringPairMessage's second value becomes the AAID and its first value the
		 * description, wrapped with the original request header and the client header string.
		 */
		public void sendAuthenticateRequest(String payload) {
			Response response = new Response().parseJson(RequestType.Authenticate, payload);
			if(response == null) {
				finishWithResult(null, ErrorCode.PROTOCOL_ERROR);
				return;
			}
			if(response.status != 0) {
				ErrorCode code = response.getErrorCode();
				finishWithResult(null, code);
				return;				
			} else {
					StringPairMessage msg = (StringPairMessage) response.payload;
					Authenticator authenticator = new Authenticator();
					authenticator.aaid = msg.second;
					authenticator.description = msg.first;
				SignedMessage signedMessage = new SignedMessage(authRequestCache.header, header.toString(),  
							authenticator);
					// With logging on, the description is decoded from URL-safe Base64 and parsed
					// as TLV; a failure there ends the request with UNKNOWN.
					if(Logger2.logcatEnabled) {
						try {
							byte[] payloadBytes = com.galtenex.fido.uaf.core.util.Base64Codec.decodeUrlSafe(authenticator.getDescription());
							TlvNode nodeCopy = new TlvNode();
							nodeCopy.parse(payloadBytes, 0);
						} catch (Exception e) {
							finishWithResult(null, ErrorCode.UNKNOWN);
						}						
					}
					finishWithResult(signedMessage.encode(), ErrorCode.NO_ERROR);					
			}

		}
		
		
	}

	/**
	 * Registration runs in two phases. executeRegistration builds registrationPayload and starts
	 * user verification; sendRegisterRequest, called on a handler made by the one-argument
	 * constructor, turns the authenticator reply into the result.
	 */
	private class RegisterHandler {
		ResponseData request;
		RegistrationRequest regRequest = null;
		private ClientMessage header;		
		private String challenge;
		private int authenticatorCode;
		String additionalData;
		String appFacetId;
		
		public RegisterHandler(ResponseData request, String additionalData) {
			this.additionalData = additionalData;
			this.request = request;
		}

		public RegisterHandler(ResponseData request) {
			this.request = request;
		}

		/**
		 * Steps in order: parse the request and require a username, compute the caller's facet ID,
		 * default the app ID to it and validate the facet, validate the registration list, refresh
		 * the authenticator list, match it against the request policy, then pick a candidate.
		 */
		private void executeRegistration() {

			String warnMessage;
			try {				
				warnMessage = aA.a(1979);
				String errorMessage = aA.a(1980);
				regRequest = new RegistrationRequest().fromJson(request.getFirstEntry());
				if(regRequest == null || regRequest.username == null) {
					finishWithResult(null, ErrorCode.PROTOCOL_ERROR);
					return;
				}

                PackageManager manager = getPackageManager();
				appFacetId = SignatureHasher.buildSignatureId(manager.getPackageInfo(callingComponent.getPackageName(), PackageManager.GET_SIGNATURES));
				
				RequestHeader details = regRequest.header;
                FacetValidator validator = new FacetValidator(FidoUafActivity.this);
				if(details.appId == null || details.appId.isEmpty()) {
					details.appId = appFacetId;
				}
				int result = validator.validateFacet(details, appFacetId);
				if(result != 1) {
					Log.e(logTag, errorMessage + result);
					finishWithResult(null, ErrorCode.UNTRUSTED_FACET_ID);						
					return;
				}

				
				int errorCode = new UafMessageValidator().validateRegList(request);
				if(errorCode != 1) {
					Log.e(logTag, warnMessage + errorCode);
					finishWithResult(null, ErrorCode.PROTOCOL_ERROR);
					return;
				}

				// Passing 2 refreshes discoveredAuthenticators without posting processOperation
				// again; only 1 does that.
				discoverAuthenticators(2);
				MessageMatcher matcher = new MessageMatcher();
				ArrayList<AuthenticatorEntry[]> latentCandidates = matcher.findMatchingSets(regRequest.policy, discoveredAuthenticators);
				if(latentCandidates == null || latentCandidates.size() == 0) {
					finishWithResult(null, ErrorCode.NO_SUITABLE_AUTHENTICATOR);
					return;
				}
					selectRegisterCandidate(latentCandidates);
			} catch (Exception e) {
				// This runs on the worker thread, so the invalidated-key case finishes on the UI
				// thread. Any other failure, including a candidate whose metadata lists no
				// algorithm, ends with UNKNOWN.
				if(e.getCause() instanceof KeyPermanentlyInvalidatedException) {
					FidoUafActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							UafPreferences.clearAllStoredData();
							UafPreferences.clearStoredData();
							finishWithResult(null, ErrorCode.AUTHENTICATOR_ACCESS_DENIED);
						}
					});
				} else {
					finishWithResult(null, ErrorCode.UNKNOWN);                      
				}
				e.printStackTrace();				
			}
		}
		
		/**
		 * Uses the same selection rule as authentication: a single set is used directly; otherwise
		 * the first set whose first entry's component matches the caller is used, skipping null
		 * and a fixed value.
		 */
		private void selectRegisterCandidate(ArrayList<AuthenticatorEntry[]> latentCandidates) throws PackageManager.NameNotFoundException {
		
			int size = latentCandidates.size();
			if(size == 1) {
				 buildRegisterPayload(latentCandidates.get(0));
			} else {
				int matchingSetCount = latentCandidates.size();
				String[] componentNames = new String[matchingSetCount];
				String[] authenticatorNames = new String[latentCandidates.size()];

				for(int i = 0; i < componentNames.length; i++) {
					componentNames[i] = latentCandidates.get(i)[0].component.flattenToString();
					authenticatorNames[i] = latentCandidates.get(i)[0].metadata.aaid;
				}
				
				for(int i = 0; i < componentNames.length; i++) {
					if(componentNames[i] != null && !aA.a(1981).equals(componentNames[i])) {
						if(componentNames[i].equals(callingComponent.flattenToString())) {
							AuthenticatorEntry[] records = latentCandidates.get(i);
							buildRegisterPayload(records);								
							return;
						}
					}
				}

			}	
		}




		/**
		 * The reply's ChallengePair becomes a Policy. The request is parsed again because this
		 * handler was built without one. The result is an encoded AuthenticationRequest holding
		 * that policy, the request header and the client header string.
		 */
		public void sendRegisterRequest(String payload) {
			Response response = new Response().parseJson(RequestType.Register, payload);
			if(response == null) {
				finishWithResult(null, ErrorCode.PROTOCOL_ERROR);
				return;
			}
			if(response.status != 0) {
				ErrorCode code = response.getErrorCode();
				finishWithResult(null, code);
				return;
			}

			// The cast expects a successful Register reply to carry a ChallengePair.
			ChallengePair msg = (ChallengePair) response.payload;
			Policy policy = new Policy(msg.challenge, msg.identifier);
			regRequest = new RegistrationRequest().fromJson(request.getFirstEntry());
            PackageManager manager;
			try {
				manager = getPackageManager();
				appFacetId = SignatureHasher.buildSignatureId(manager.getPackageInfo(callingComponent.getPackageName(), PackageManager.GET_SIGNATURES));
			} catch (PackageManager.NameNotFoundException e) {
				finishWithResult(null, ErrorCode.UNKNOWN);
				e.printStackTrace();
				return;
			}
			
			RequestHeader details = regRequest.header;						
			String appId = details.appId;
			header = new ClientMessage();
			header.appId = details.appId;
			header.username = regRequest.username;

			// Both branches use the caller's facet ID as the channel binding.
			if(appId != null && !appId.isEmpty()) {
				header.channelBinding = appFacetId;
			} else {
				header.channelBinding = appFacetId;
			}

			try {
				if(StringChecks.startsWithPrefix(additionalData)) {
					header.clientData = new ClientData().fromJson(new JSONObject(additionalData));
				}
			} catch (Exception e) {
				finishWithResult(null, ErrorCode.UNKNOWN);
				e.printStackTrace();
			}
			
			AuthenticationRequest authReground = new AuthenticationRequest();
			authReground.transactions = new Policy[]{policy};
			authReground.header = regRequest.header;
			authReground.challenge = header.toString();
			
			if(Logger2.logcatEnabled) {
				try {
				byte[] headerBytes = com.galtenex.fido.uaf.core.util.Base64Codec.decodeUrlSafe(policy.name);
				TlvNode nodeCopy = new TlvNode();
				nodeCopy.parse(headerBytes, 0);
				} catch (Exception e) {
					finishWithResult(null, ErrorCode.UNKNOWN);
				}
			}

			// UafPreferences.cachedValue is static and stays set for later instances of the
			// activity in this process; dispatchIntent compares it at the next start.
			UafPreferences.cachedValue = aA.a(1984);		
			finishWithResult(authReground.toEncodedString(), ErrorCode.NO_ERROR);
		}
	

		/**
		 * Builds the Register request for the first entry, using its first authentication
		 * algorithm, its version value as the authenticator index, the display name as the
		 * challenge, and the client header string. The request is stored in registrationPayload
		 * and the chosen AAID in preferences before verification starts.
		 */
		private void buildRegisterPayload(AuthenticatorEntry[] selectedAuthenticators) throws PackageManager.NameNotFoundException {
			String appId = regRequest.header.appId;
			if(appId == null || appId.isEmpty()) {
				PackageManager manager = getPackageManager();
				appId = SignatureHasher.buildSignatureId(manager.getPackageInfo(callingComponent.getPackageName(), PackageManager.GET_SIGNATURES));
			}
			header = new ClientMessage();
			header.appId = appId;
			header.username = regRequest.username;

			if(appId != null && !appId.isEmpty()) {
				header.channelBinding = appFacetId;
			} else {
				header.channelBinding = appFacetId;
			}
			
			try {
				if(StringChecks.startsWithPrefix(additionalData)) {
					header.clientData = new ClientData().fromJson(new JSONObject(additionalData));
				}
			} catch (Exception e) {
				finishWithResult(null, ErrorCode.UNKNOWN);
				e.printStackTrace();
			}
			
			this.challenge = regRequest.displayName;
			
			AuthenticatorEntry candidate = selectedAuthenticators[0];
			AuthenticatorInfo metadata = candidate.metadata;
			// An empty algorithm list throws here, and executeRegistration's catch turns that into
			// UNKNOWN.
			short algorithm = metadata.authenticationAlgorithms[0];
			// getVersion serves as the authenticator index; storeAuthenticatorList saves the same
			// value as a record's index.
			authenticatorCode = metadata.getVersion();
			TransactionInfo transaction = new TransactionInfo(appId, challenge, header.toString(), algorithm);
			String payload = new RequestMessage().buildRegister((byte)authenticatorCode, transaction).toString();
			registrationPayload = payload;
			
			String aaid = selectedAuthenticators[0].metadata.aaid;
			UafPreferences.setString(aA.a(1982), aaid);
			String regPayload = registrationPayload;
			Logger2.write(aA.a(1983), regPayload);
			
			try {
				startSecureAuthentication();
			} catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchProviderException e) {
				if(e.getCause() instanceof KeyPermanentlyInvalidatedException) {
					UafPreferences.clearAllStoredData();
					UafPreferences.clearStoredData();
					finishWithResult(null, ErrorCode.AUTHENTICATOR_ACCESS_DENIED);						
				} else {
					finishWithResult(null, ErrorCode.UNKNOWN);
				}
				e.printStackTrace();
			} 
		}

	}
	
	/**
	 * Answers CHECK_POLICY with only a result code. parseRequest reads the message into header and
	 * into one of regRequest or authRequest; runCheckPolicy reports NO_ERROR when at least one
	 * authenticator set satisfies the policy.
	 */
	private class CheckPolicyHandler {
		
		RequestHeader header;
		RegistrationRequest regRequest;
		AuthRequest authRequest;

		public CheckPolicyHandler() {
		}
		
		/**
		 * A registration policy is matched against the freshly discovered authenticators. For
		 * authentication, the saved client info becomes a single record for the calling component,
		 * and its app ID is looked up among the policy's accepted AAIDs. filterRecords then keeps
		 * the matching records, their policies are copied onto the discovered entries, and the
		 * policy is matched again.
		 */
		public void runCheckPolicy() {
			
			discoverAuthenticators(2);
			MessageMatcher matcher = new MessageMatcher();
			ArrayList<AuthenticatorEntry[]> latentCandidates = null;
			
			if(header.operation == Operation.Reg) {
				latentCandidates = matcher.findMatchingSets(regRequest.policy, discoveredAuthenticators);
			} else {
				
				Policy2 policy = authRequest.policy; 
				String appId = authRequest.header.appId;
				
				if(appId == null || appId.isEmpty()) {
					try {
						PackageManager manager = getPackageManager();
						SignatureHasher.buildSignatureId(manager.getPackageInfo(callingComponent.getPackageName(), PackageManager.GET_SIGNATURES));
					} catch (PackageManager.NameNotFoundException e) {
						finishWithResult(null, ErrorCode.UNKNOWN);
						e.printStackTrace();
						return;
					}
				}

				ClientPayload client = UafPreferences.getClientInfo(appContext);
				// No saved client info means there is no registered key, so no authenticator can
				// satisfy an authentication policy.
				if(client == null ) {
					sendCheckPolicyResult(callingComponent, ErrorCode.NO_SUITABLE_AUTHENTICATOR);
					return;
				}

				ComponentName component = callingComponent;
				String keyId = client.getChallenge();
				String keyIds[] = new String[] { keyId };
				ArrayList<AuthenticatorIdList> filteredPolicies = new ArrayList<AuthenticatorIdList>();
				AuthenticatorRecord credential = new AuthenticatorRecord();
				credential.setComponent(component);
				credential.setIndex(client.getStatusCode());
				credential.setName(client.getAppId());
				credential.setKeyIds(keyIds);
				AuthenticatorIdList policy2 = new AuthenticatorIdList(client.getAppId(), keyIds);
				filteredPolicies.add(policy2);
				AuthenticatorIdList[] newPolicies = filteredPolicies.toArray(new AuthenticatorIdList[filteredPolicies.size()]);
				credential.setPolicies(newPolicies);
				ArrayList<AuthenticatorRecord> clientRecords = new ArrayList<AuthenticatorRecord>();
				clientRecords.add(credential);

				String matchingAppId = null;
				// matchingAppId ends up as the credential name when any accepted spec lists that
				// name, and stays null otherwise; for example, accepted AAIDs [A, B] with
				// credential name B give B.
				for(int i = 0; i < policy.getAccepted().size(); i++) {
				AuthenticatorSpec[] acceptedMatchingPolicy = (AuthenticatorSpec[]) policy.getAccepted().get(i);
				for(int j = 0; j < acceptedMatchingPolicy.length; j++) {
					String[] acceptedAppIds = acceptedMatchingPolicy[j].aaidList;
					if(acceptedAppIds != null) {							
					for(String acceptedAppId : acceptedAppIds) {
						if(acceptedAppId.equals(credential.getName())) {
							matchingAppId = acceptedAppId;
							break;
						}
					}
					}
				}
				}
					
				
					ArrayList<AuthenticatorRecord[]> matchingSets = matcher.filterRecords(matchingAppId, 
							policy, clientRecords);
					
				
				// matchAuthenticators changes the entries of discoveredAuthenticators in place and
				// returns that same list.
				ArrayList<AuthenticatorEntry> modifiedHwAuthenticators = matchAuthenticators(matchingSets, newPolicies);
												
				latentCandidates = matcher.findMatchingSets(authRequest.policy, modifiedHwAuthenticators);
				
			}
			
			if(latentCandidates == null || latentCandidates.size() == 0) {
				sendCheckPolicyResult(callingComponent, ErrorCode.NO_SUITABLE_AUTHENTICATOR);
			} else {
				StringBuilder b = new StringBuilder(aA.a(2019));
				for(AuthenticatorEntry[] set : latentCandidates)	 {				
					for(AuthenticatorEntry item : set) {
					b.append(item.metadata.aaid.toString()).append(aA.a(2020));
			}
					b.append(aA.a(2021));
			}
				sendCheckPolicyResult(callingComponent, ErrorCode.NO_ERROR);
			}
				
			
		}
		
		 /**
		  * Parses like processOperation, but reports every failure, including any exception,
		  * through sendCheckPolicyResult with PROTOCOL_ERROR. The request field that does not
		  * apply is set to null, so runCheckPolicy reads only the one matching header.operation.
		  */
		 public void parseRequest() {
			 String authReason = aA.a(2022);
			 String registerReason = aA.a(2023);
			 String detailReason = aA.a(2024);
			 
		        try {
				    String message = getIntent().getExtras().getString(aA.a(2025));
		            if(message == null || message.isEmpty()) {
		            	sendCheckPolicyResult(callingComponent, ErrorCode.PROTOCOL_ERROR);		         
		            } else {
		            	ResponseData request = new ResponseData().parseJson(message);
		    			if(request == null || request.getFirstEntry() == null) {
		    				sendCheckPolicyResult(callingComponent, ErrorCode.PROTOCOL_ERROR);	
		    				return;					
		    			}	
		    			
		    			header = request.getDetails();
		    			
		    			if(header == null) {
		    				if(Logger2.logcatEnabled) {
		    					Log.e(logTag, detailReason + request.toString());
		    				}	
		    				
		    				sendCheckPolicyResult(callingComponent, ErrorCode.PROTOCOL_ERROR);					
		    				return;
		    			}
		    			
		    			if(header.operation == Operation.Reg) {
							authRequest = null;
							regRequest = new RegistrationRequest().fromJson(request.getFirstEntry());
		    				if(regRequest == null) {
		    					if(Logger2.logcatEnabled) {
		    						Log.e(logTag, registerReason + request.getFirstEntry().toString());
		    					}	
		    					
		    					sendCheckPolicyResult(callingComponent, ErrorCode.PROTOCOL_ERROR);						
		    					return;
		    				}
		    			} else if(header.operation == Operation.Auth) {
							regRequest = null;
							authRequest = new AuthRequest().parse(request.getFirstEntry());
		    				if(authRequest == null) {
		    					if(Logger2.logcatEnabled) {
		    						Log.e(logTag, authReason + request.getFirstEntry().toString());
		    					}	
		    					
		    					sendCheckPolicyResult(callingComponent, ErrorCode.PROTOCOL_ERROR);						
		    					return;
		    				}
		    			} else {
							Log.e(logTag, aA.a(2026));
	    					sendCheckPolicyResult(callingComponent, ErrorCode.PROTOCOL_ERROR);					
	    					return;
		    			}
		    			
		    			runCheckPolicy();
		            }
		        } catch (Exception e) {
		            e.printStackTrace();		         
		            sendCheckPolicyResult(callingComponent, ErrorCode.PROTOCOL_ERROR);					
	    			return;
				}
		    }
		 
		 /**
		  * For each record in the matching sets that has a name and a component, every discovered
		  * entry with the same AAID and component receives newPolicies. For example, a record
		  * named A for component C updates each entry for A on C and no other entry.
		  */
		 private ArrayList<AuthenticatorEntry> matchAuthenticators(ArrayList<AuthenticatorRecord[]> matchingSets,
					AuthenticatorIdList[] newPolicies) {
				
				ArrayList<AuthenticatorEntry> entries = discoveredAuthenticators;
				for(int i = 0; i < matchingSets.size(); i++) {
					AuthenticatorRecord[] items = matchingSets.get(i);
					for(int j = 0; j < items.length; j++) {
						AuthenticatorRecord item = items[j];
						if(item.getName() != null && item.getComponent() != null) {
							for(int k = 0; k < entries.size(); k++) {
								AuthenticatorEntry entry = entries.get(k);
								if(entry.metadata.aaid.equals(item.getName())){
									if(entry.component.equals(item.getComponent())) {	
										entry.setPolicies(newPolicies);
									}
								}														
							}
						}
					}
				}
				return entries;
			}
		 
		   /**
		    * The result holds the CHECK_POLICY_RESULT type, the flattened component and the code;
		    * it is RESULT_OK only for NO_ERROR.
		    */
		   private void sendCheckPolicyResult(ComponentName component,
				   ErrorCode errorCode) {

				Intent resultIntent = new Intent();
	
				String opResult = UAFIntentType.CHECK_POLICY_RESULT.name();
				String resultKey = aA.a(2016);
				resultIntent.putExtra(resultKey, opResult);
				String componentKey = aA.a(2017);
				String componentName = component.flattenToString();
				resultIntent.putExtra(componentKey, componentName);
				String resultCodeKey = aA.a(2018);
				short resultCode = errorCode.getValue();
				resultIntent.putExtra(resultCodeKey, resultCode);
	
				if(errorCode == ErrorCode.NO_ERROR) {
					setResult(Activity.RESULT_OK, resultIntent);
				} else {
					setResult(Activity.RESULT_CANCELED, resultIntent);
				}
				finish();
			}
	}
	
	/**
	 * Rejects the request before any key work. A null message, or one equal to a fixed value, is
	 * PROTOCOL_ERROR. A lock timestamp less than 30 seconds old is USER_LOCKOUT. A device without
	 * a secure lock screen, fingerprint hardware or enrolled fingerprints, or one detected as
	 * rooted, is USER_NOT_ENROLLED.
	 */
	private void checkEnvironment(String message) {
		AppPrefs.init(appContext);
		String lockKey = aA.a(2651);
		String clientLock = AppPrefs.getString(lockKey);
		
		if(message != null) {
			String normal = aA.a(2652);
			if(!normal.equals(message)) {
				// Messages containing a fixed marker skip the lockout check. Otherwise a stored
				// value other than the fixed normal one is read as a millisecond timestamp.
				if(!message.contains(aA.a(2653)) && clientLock != null && !normal.equals(clientLock)) {
					// A stored value that is not a number throws NumberFormatException, which is
					// not caught here.
					long lockTime = Long.parseLong(clientLock);
					long authlockDuration = (1000 * 30); // Lock out for 30 seconds.
					long now = System.currentTimeMillis();
					// Example: with a lock at 1,000,000 ms, a call at 1,020,000 ms comes 20,000 ms
					// later and is rejected; a call at 1,031,000 ms comes 31,000 ms later, so the
					// lock is reset and the checks continue.
					if(now - lockTime > authlockDuration) {
						// Release the lock.					
						AppPrefs.putString(lockKey, normal);
					} else {
						// Reject with a user lockout.
						finishWithResult(null, ErrorCode.USER_LOCKOUT);		
						return;
					}
				}
			} else {
				finishWithResult(message, ErrorCode.PROTOCOL_ERROR);
				return;
			}
		} else {
			finishWithResult(message, ErrorCode.PROTOCOL_ERROR);					
			return;
		}
		
		
		// isDeviceSecure is true when a PIN, pattern or password is set, which keystore keys that
		// require user authentication depend on.
		if(!keyguardManager.isDeviceSecure()) {
			finishWithResult(null, ErrorCode.USER_NOT_ENROLLED);					
			return;
		}
		
		if(!hasFingerprintHardware()) {
			finishWithResult(null, ErrorCode.USER_NOT_ENROLLED);
			return;
		}
		
		if(!((FingerprintManager)getSystemService(aA.a(2654))).hasEnrolledFingerprints()) {
			finishWithResult(null, ErrorCode.USER_NOT_ENROLLED);						
			return;
		}	
		
		if(RootDetector.isRooted()) {
			finishWithResult(null, ErrorCode.USER_NOT_ENROLLED);
		}
	}

	/**
	 * COMPLETION_STATUS goes to CompletionHandler. Any other type is refused with PROTOCOL_ERROR
	 * while UafPreferences.cachedValue holds a fixed marker. Otherwise DISCOVER and CHECK_POLICY
	 * go to their handlers, and UAF_OPERATION refreshes the authenticator list, which then posts
	 * processOperation.
	 */
	private void dispatchIntent(Intent intent, UAFIntentType type) throws Exception {
		if(UAFIntentType.UAF_OPERATION_COMPLETION_STATUS == type) {
			new CompletionHandler().completeOperation();
		} else {
			String cachedValue = UafPreferences.cachedValue;
			if(aA.a(2631).equals(cachedValue)) {
				Intent resultIntent = new Intent();
				String typeKey = aA.a(2632);
				if(UAFIntentType.DISCOVER == intentType) {
					resultIntent.putExtra(typeKey, UAFIntentType.DISCOVER_RESULT.name());
				} else if(UAFIntentType.CHECK_POLICY == intentType) {
					resultIntent.putExtra(typeKey, UAFIntentType.CHECK_POLICY_RESULT.name());
				} else {
					resultIntent.putExtra(typeKey, UAFIntentType.UAF_OPERATION_RESULT.name());
				}
				String componentName = callingComponent.flattenToString();
				resultIntent.putExtra(aA.a(2633), componentName);
				short resultCode = ErrorCode.PROTOCOL_ERROR.getValue();
				resultIntent.putExtra(aA.a(2634), resultCode);
				setResult(Activity.RESULT_CANCELED, resultIntent);
				finish();
			} else if(UAFIntentType.DISCOVER == type) {
				Log.i(logTag, aA.a(2635));
				new DiscoverHandler().startDiscovery();
			} else if(UAFIntentType.CHECK_POLICY == type) {
				Log.i(logTag, aA.a(2636));
				new CheckPolicyHandler().parseRequest();
			} else if(UAFIntentType.UAF_OPERATION == type) {
				discoverAuthenticators(1);
			}
		}
	}
	
	/**
	 * Finishes a completed operation without calling setResult, so the caller receives
	 * RESULT_CANCELED with no data.
	 */
	private class CompletionHandler {		
		
		public CompletionHandler() {
		}


		public void completeOperation() {
			int selectedOperation = 1;
			// A short extra equal to 1 marks completion; a missing extra defaults to 0.
			boolean isCompleteOperation = selectedOperation == getIntent().getShortExtra(aA.a(2048), (short) 0);
			
			if(isCompleteOperation) {
                // Copies five values from the default-string storage into five other keys; the
                // copies have to happen before clearStoredData below.
                String key = aA.a(2049);
                String firstValue = UafPreferences.getDefaultString(key);
				String key1 = aA.a(2050);
                UafPreferences.setString(key1, firstValue);
                String key2 = aA.a(2051);
                String secondValue = UafPreferences.getDefaultString(key2);
				String key3 = aA.a(2052);
                UafPreferences.setString(key3, secondValue);

                String key4 = aA.a(2053);
                String thirdValue = UafPreferences.getDefaultString(key4);
				String key5 = aA.a(2054);
                UafPreferences.setString(key5, thirdValue);
                String key6 = aA.a(2055);
                String fourthValue = UafPreferences.getDefaultString(key6);
				String key7 = aA.a(2056);
                UafPreferences.setString(key7, fourthValue);
                String key8 = aA.a(2057);
                String fifthValue = UafPreferences.getDefaultString(key8);
				String key9 = aA.a(2058);
                UafPreferences.setString(key9, fifthValue);
			}

			UafPreferences.clearStoredData();
			// Sets the static cachedValue to a fixed value for the next start in this process.
			UafPreferences.cachedValue = aA.a(2059);
			finish();
		}
		
	}
	
	 /**
	  * Shows transaction content taken from the last response in the array, whose message is
	  * URL-safe Base64 JSON naming a content kind and the content. Text content shows OK and
	  * Cancel; image content shows either decoded text or a scaled bitmap, depending on the
	  * response status. Cancel ends with USER_CANCELLED, and OK starts secure authentication.
	  */
	 public void showTransactionDialog(com.galtenex.fido.uaf.core.msg.Response[] response) {

	        LayoutInflater inflater = getLayoutInflater();
	        View layout = inflater.inflate(R.layout.axb_fido_transaction_dialog,
	                                    (ViewGroup)findViewById(R.id.axb_fido_layout_transcation));
	        
	        TextView tvTransaction = (TextView) layout.findViewById(R.id.axb_fido_tv_transcation);
	        ImageView ivTransaction = (ImageView) layout.findViewById(R.id.axb_fido_iv_transcation);
	        RelativeLayout layoutTitle = (RelativeLayout) layout.findViewById(R.id.axb_fido_layout_title);
	        LinearLayout layoutButton = (LinearLayout) layout.findViewById(R.id.axb_fido_layout_bottom);
	        TextView tvCancel = (TextView) layout.findViewById(R.id.axb_fido_tv_cancel);
	        TextView tvOk = (TextView) layout.findViewById(R.id.axb_fido_tv_ok);	        
	        
	        String message = null;	    
	        String contentType = null;
	        // The loop overwrites on each pass, so only the last element's message and status are
	        // used; an empty array leaves both null.
	        for (int i = 0; i < response.length; i++) {
	            message = response[i].message;
	            contentType = response[i].status;	     
	        }
	        
	        String content = aA.a(2691);

	        if (!TextUtils.isEmpty(message)) {
                // content keeps its fixed default when the message is empty; otherwise both fields
                // are read from the decoded JSON.
                message = Base64Helper.decodeUrlSafeToString(message);
                try {
	                JSONObject msgJSON = new JSONObject(message);
	                content = msgJSON.getString(aA.a(2692));
	                message = msgJSON.getString(aA.a(2693));
                } catch (JSONException exception) {
	                // JSON that lacks either field ends the request with PROTOCOL_ERROR.
	                finishWithResult(null, ErrorCode.PROTOCOL_ERROR);
	                exception.printStackTrace();
	            }
	            
	        }

	        String textTransaction = aA.a(2694);
	        String imageTransaction = aA.a(2695);
	        
	            if (!TextUtils.isEmpty(content) && imageTransaction.equals(content)) {
	                if (!TextUtils.isEmpty(contentType)) {
	            // The response status picks the display: one fixed status shows the message as
	            // text after a second URL-safe Base64 decode, another shows it as an image.
	            if (contentType.equals(aA.a(2696))) {
                    tvTransaction.setText(Base64Helper.decodeUrlSafeToString(message));
	                tvTransaction.setVisibility(View.VISIBLE);
	                ivTransaction.setVisibility(View.GONE);
                } else if (contentType.equals(aA.a(2697))) {
	                tvTransaction.setVisibility(View.GONE);
	                // Two fixed replacements run before decoding; replaceAll treats each pattern
	                // as a regular expression.
	                message = message.replaceAll(aA.a(2698), aA.a(2699)).toString();
                    message = message.replaceAll(aA.a(2700), aA.a(2701)).toString();
	                byte[] imageBytes = Base64Codec.decodeString(message);
                    for (int k = 0; k < imageBytes.length; k++) {
                        if (imageBytes[k] < 0) {
                            imageBytes[k] += 256;
                            imageBytes[k] = (byte) imageBytes[k];
                        }
                    }
	                DisplayMetrics displayMetrics = new DisplayMetrics();
	                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	                // Half the screen size is the reference, and per is always the larger value
	                // divided by the smaller, so it is at least 1. Example: a 300x200 bitmap on a
	                // 1080-wide screen uses width, giving 540/300 = 1.8 before the format's
	                // rounding and a 540x360 view.
	                int screenWidth = (int) (displayMetrics.widthPixels / 2);
	                int screenHeight = (int) (displayMetrics.heightPixels / 2);
                    Bitmap bm = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    // Bytes that do not decode as an image end the request with PROTOCOL_ERROR.
                    if (bm == null) {
                        finishWithResult(null, ErrorCode.PROTOCOL_ERROR);
                        return;
                    }
	                ViewGroup.LayoutParams paramsImage = ivTransaction.getLayoutParams();
                    DecimalFormat decimalFormat = new DecimalFormat(aA.a(2702));
	                float per=0;
	                if (bm.getHeight() < bm.getWidth()) {
	                    if (bm.getWidth() < screenWidth) {
                            per = Float.parseFloat(decimalFormat.format(((float) screenWidth / (float) (bm.getWidth()))));
                        } else {
                            per = Float.parseFloat(decimalFormat.format((float) (bm.getWidth()) / (float) screenWidth));
                        }
                    } else if (bm.getHeight() < screenHeight) {
                        per = Float.parseFloat(decimalFormat.format((float) (screenHeight) / (float) (bm.getHeight())));
                    } else {
                        per = Float.parseFloat(decimalFormat.format((float) (bm.getHeight()) / (float) screenHeight));
	                }

                    paramsImage.height = (int) (bm.getHeight() * per);
                    paramsImage.width = (int) (bm.getWidth() * per);	      
	                
	                ivTransaction.setImageBitmap(bm);
	                ivTransaction.setPadding(0, 40, 0, 40);	             
	                ivTransaction.setLayoutParams(paramsImage);
	                ivTransaction.setVisibility(View.VISIBLE);
	            } else {
	                finishWithResult(null, ErrorCode.PROTOCOL_ERROR);
	            }
	                } else {
	                    finishWithResult(null, ErrorCode.PROTOCOL_ERROR);
	                }
	            } else if (!TextUtils.isEmpty(content) && textTransaction.equals(content)) {
	                // Text content shows only the two buttons and hides both the transaction text
	                // view and the image view.
	                tvCancel.setVisibility(View.VISIBLE);
	                tvOk.setVisibility(View.VISIBLE);
	                ivTransaction.setVisibility(View.GONE);
	                tvTransaction.setVisibility(View.GONE);
	        } else {
                finishWithResult(null, ErrorCode.PROTOCOL_ERROR);
            }
	            
	            if (textTransaction.equals(content)) {
	                // Both kinds use the same full-screen, non-cancelable dialog holding the
	                // inflated layout, so the user has to choose OK or Cancel.
	                final AlertDialog dlg = new AlertDialog.Builder(this).create();

	                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
	                dlg.setCancelable(false);
	                dlg.show();
	                Window window = dlg.getWindow();
	                window.getDecorView().setPadding(0, 0, 0, 0);
	                window.setGravity(Gravity.CENTER);
	                window.setContentView(layout);
	                
	                WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;	       
	                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
	                window.setAttributes(lp); 
	                
	                tvCancel.setOnClickListener(new View.OnClickListener() {

	                    @Override
	                    public void onClick(View v) {
	                        finishWithResult(null, ErrorCode.USER_CANCELLED);
	                    }
	                });
	                
	                tvOk.setOnClickListener(new View.OnClickListener() {

	                    @Override
	                    public void onClick(View v) {
			            try {
			            	// startSecureAuthentication shows the fingerprint dialog. Its checked
			            	// exceptions become AUTHENTICATOR_ACCESS_DENIED for an invalidated key
			            	// and UNKNOWN otherwise.
			            	startSecureAuthentication();
			            	
			            } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchProviderException e) {
			            	if(e.getCause() instanceof KeyPermanentlyInvalidatedException) {
				            	UafPreferences.clearAllStoredData();
				            	UafPreferences.clearStoredData();
				            	finishWithResult(null, ErrorCode.AUTHENTICATOR_ACCESS_DENIED);			
			            	} else {
			            		finishWithResult(null, ErrorCode.UNKNOWN);
			            	}
	                        e.printStackTrace();
	                    }
	                }
	                    });           
                } else if (imageTransaction.equals(content)) {
	                final AlertDialog dlg = new AlertDialog.Builder(this).create();

	                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
	                dlg.setCancelable(false);
	                dlg.show();
	                Window window = dlg.getWindow();
	                window.getDecorView().setPadding(0, 0, 0, 0);
	                window.setGravity(Gravity.CENTER);
	                window.setContentView(layout);
	                
	                WindowManager.LayoutParams lp = window.getAttributes();
	                lp.width = WindowManager.LayoutParams.MATCH_PARENT;	       
	                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
	                window.setAttributes(lp); 
	                
	                tvCancel.setOnClickListener(new View.OnClickListener() {

	                    @Override
	                    public void onClick(View v) {
	                    	finishWithResult(null, ErrorCode.USER_CANCELLED);
	                    }
	                });
	                
	                tvOk.setOnClickListener(new View.OnClickListener() {

	                    @Override
	                    public void onClick(View v) {
			            try {
			            	startSecureAuthentication();
			            	
			            } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchProviderException e) {
			            	if(e.getCause() instanceof KeyPermanentlyInvalidatedException) {
				            	UafPreferences.clearAllStoredData();
				            	UafPreferences.clearStoredData();
				            	finishWithResult(null, ErrorCode.AUTHENTICATOR_ACCESS_DENIED);			
			            	} else {
			            		finishWithResult(null, ErrorCode.UNKNOWN);
			            	}
	                        e.printStackTrace();
	                    }
	                }
	                    });               
	            }          
	    }

		/**
		 * True only when a key exists under the fixed alias and KeyInfo shows it both inside
		 * secure hardware and with user authentication enforced there; any failure returns false.
		 */
		public boolean isKeySecureHardware() {
			String keyAlias = aA.a(2703);
			try {
				// Check to see if we've already generated a key
	            SecretKey key = (SecretKey) keyStore.getKey(keyAlias, null);
	            if(key == null) {
	            	return false;
	            }

	            SecretKeyFactory factory = SecretKeyFactory.getInstance(aA.a(2704), aA.a(2705));
	            KeyInfo keyInfo = (KeyInfo) factory.getKeySpec(key, KeyInfo.class);
				return (keyInfo.isInsideSecureHardware() && keyInfo.isUserAuthenticationRequirementEnforcedBySecureHardware());
			} catch(Exception e) {
				return false;
			}
		}
		
		/**
		 * Creates the keystore entry once: a new static EC key pair, 32 random bytes as the secret
		 * key and 16 random bytes as the IV. The Base64 text of the private key is encrypted with
		 * that secret in software; the secret is then imported for encryption and decryption with
		 * user authentication required. The IV, the encrypted private key and the public key are
		 * saved in uafPreferences.
		 */
		public boolean ensureSecureKey(String keyAlias) throws Exception {			
			SecretKey key = (SecretKey) keyStore.getKey(keyAlias, null);
			String preferences = aA.a(2708);
			String keyAlgorithm = aA.a(2709);

			if(key == null){
				keyPair = EcKeys.generateKeyPair();
				
	            SecureRandom secureRandom = SecureRandomFactory.newSecureRandom();
	            byte[] keyBytes = new byte[32];
	            secureRandom.nextBytes(keyBytes);
	    		SecretKey secret = new SecretKeySpec(keyBytes, keyAlgorithm);	    		
	    		
				KeyStore.SecretKeyEntry entry = new KeyStore.SecretKeyEntry(secret);
                byte[] ivBytes = new byte[16];
                secureRandom.nextBytes(ivBytes);

                IvParameterSpec spec = new IvParameterSpec(ivBytes);
				Cipher cipher = Cipher.getInstance(aA.a(2710));
				cipher.init(Cipher.ENCRYPT_MODE, secret, spec);				
				byte[] encrypted = cipher.doFinal(Base64Encoder.encodeToString(keyPair.getPrivate().getEncoded()).getBytes());			
				
	            // Randomized encryption is not required, so a caller-supplied IV, such as the
	            // stored one, can be used with this key.
	            KeyProtection.Builder builder = new KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
	            builder.setBlockModes(aA.a(2711));
	            builder.setEncryptionPaddings(aA.a(2712));
	            builder.setRandomizedEncryptionRequired(false);
	            builder.setUserAuthenticationRequired(true);
	            KeyProtection keyProtection = builder.build();
	            KeyStore store = KeyStore.getInstance(preferences);
	            store.load(null);
				store.setEntry(keyAlias, entry, keyProtection);

                String encodedEntry = Base64.encodeToString(ivBytes, Base64.URL_SAFE);
				uafPreferences.putPref(aA.a(2713), encodedEntry);
				String pubKey = Base64Encoder.encodeToString(keyPair.getPublic().getEncoded());

				uafPreferences.putPref(aA.a(2714), Base64Encoder.encodeToString(encrypted));
				uafPreferences.putPref(aA.a(2715), pubKey);
			}

			// The return value reports whether the key now found is in secure hardware with
			// enforced user authentication. A null key gives false, but an exception during the
			// check gives true.
			try {
				key = (SecretKey) keyStore.getKey(keyAlias, null);
				if(key == null) {
					return false;
				}

				SecretKeyFactory factory = SecretKeyFactory.getInstance(keyAlgorithm, preferences);
				KeyInfo keyInfo = (KeyInfo) factory.getKeySpec(key, KeyInfo.class);
				return (keyInfo.isInsideSecureHardware() && keyInfo.isUserAuthenticationRequirementEnforcedBySecureHardware());
			} catch(Exception e) {
				return true;
			}
		}

	/**
	 * Success continues the pending operation with fingerprintHelper; failure records a lockout
	 * and ends with USER_LOCKOUT.
	 */
	public void onAuthenticationResult(boolean succeeded, FingerprintManager.CryptoObject cryptoObject) {
		if(succeeded) {
			handleAuthSession(fingerprintHelper);
        } else {
			lockOut();
        }
    }

	/**
	 * When a stored pending-operation value equals a fixed marker, the session's private key is
	 * encrypted with the verify cipher and stored, and the method returns without sending a
	 * result. Otherwise a non-empty message extra is dispatched. A failure there ends with a
	 * canceled UAF_OPERATION_RESULT that carries raw code 255 and defaultComponent.
	 */
	private void handleAuthSession(AuthSession session) {
		String pendingOp = aA.a(2637);
		String key = aA.a(2638);

		try {
			session.context = this;
			UafPreferences prefs = session.getUiHandler();
			String pending = prefs.getPref(key);
			if(pendingOp.equals(pending)) {
				FingerprintManager.CryptoObject holder = session.getVerifyObject();
				if(holder != null) {
           
					String b64key = Base64Encoder.encodeToString(session.getKeyPair().getPrivate().getEncoded());
					byte[] encoded = holder.getCipher().doFinal(b64key.getBytes());
					prefs.putPref(key, Base64Encoder.encodeToString(encoded));
		
				}
				return;
			}
			Bundle bundle = new Bundle();
			String assertionMessage = getIntent().getExtras().getString(aA.a(2639));
			try {
				boolean needsOperation = assertionMessage != null && assertionMessage.length() > 0;
				if(needsOperation) {
					dispatchMessage(assertionMessage, session);
				} 

			} catch (Exception e) {
				String errorKey = aA.a(2640);
				try {
					bundle.putString(errorKey, UAFIntentType.UAF_OPERATION_RESULT.name());				
					putResultMessage(bundle, pendingOp, 2);
					String messageKey = aA.a(2641);
					String messageValue = defaultComponent.flattenToString();
					bundle.putString(messageKey, messageValue);
					String resultKey = aA.a(2642);
					// 255 is written directly as a short rather than taken from an ErrorCode
					// constant.
					bundle.putShort(resultKey, (short) 255);
					logger.log(Level.WARNING, aA.a(2643), e);
		        	Intent intent = new Intent();
		            intent.putExtras(bundle);
		            setResult(Activity.RESULT_CANCELED, intent);	  	
		            finish();
				} catch (Exception e2) {
					e2.printStackTrace();		
				}

			}
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}

	/**
	 * Picks the action from a field of the original message. Registration sends
	 * registrationPayload together with the session and the caller's short component name;
	 * authentication sends authenticationPayload; deregistration is built from three intent
	 * extras. The payloads must have been built before the dialog, and each reply is read from
	 * UafRequestTask.lastResult.
	 */
	private String dispatchMessage(String message, AuthSession session) throws JSONException {
		// When extractJsonField returns null, the contains call throws, and handleAuthSession's
		// catch reports that with code 255.
		String field = extractJsonField(message);
		boolean isRegistration = field.contains(aA.a(2621));
		String warningMessage = aA.a(2622);
		if(isRegistration) {			
			ResponseData data = new ResponseData().parseJson(message);			
			RegisterHandler helper = new RegisterHandler(data);					
			new UafRequestTask(registrationPayload, appContext, session, callingComponent.flattenToShortString());
			helper.sendRegisterRequest(UafRequestTask.lastResult);			
		} else if(field.contains(aA.a(2623))) {
			AuthenticateHandler authHandler = new AuthenticateHandler();
			new UafRequestTask(authenticationPayload, appContext, session);
			authHandler.sendAuthenticateRequest(UafRequestTask.lastResult);		
		} else if(field.contains(aA.a(2624))) {	
			String clientNumber = getIntent().getStringExtra(aA.a(2625));
			String clientId = getIntent().getStringExtra(aA.a(2626));
			String key = getIntent().getStringExtra(aA.a(2627));
			ResponseData keyList = new ResponseData().parseJson(clientNumber);
			DeregisterHandler authHandler = new DeregisterHandler(keyList, clientId, key);
			authHandler.executeDeregistration();
		}
		return warningMessage;
	}
	
	/**
	 * Returns the string value of a fixed key when the raw text contains that key, and null when
	 * it does not. Invalid JSON returns a fixed fallback string, as does a key that appears only
	 * inside some value, since getString then fails.
	 */
	private String extractJsonField(String message) {
		String messageKey = aA.a(2655);
		
		try {
			JSONObject messageObject = new JSONObject(message);
			if(message.contains(messageKey)) {
				String value = messageObject.getString(messageKey);
				if(value.startsWith(aA.a(2656))) {
					value.endsWith(aA.a(2657));
				}
				return value;
			} else {
				return null;
			}			
		} catch (Exception e) {
			logger.log(Level.WARNING, aA.a(2658), e);
			return aA.a(2659);
		}
	}
	
	/**
	 * The current time is stored as decimal text; for example, 1,000,000 ms becomes the text
	 * 1000000.
	 */
	public void lockOut() {

		// Record lock time stamp.
		String message = Long.toString(System.currentTimeMillis());
		AppPrefs.putString(aA.a(2721), message);
		finishWithResult(null, ErrorCode.USER_LOCKOUT);
	}

	/**
	 * Returns true when the key exists and setup did not throw. Under one stored flag, only
	 * encrypt mode is initialised, letting the keystore pick the IV, and for one alias that IV is
	 * saved. Otherwise the supplied IV is used when it is non-null; a null IV leaves the cipher as
	 * it was but still returns true.
	 */
	private boolean initCipher(Cipher cipher, String keyAlias, int mode, byte[] iv) {
		try {
			SecretKey key = (SecretKey) keyStore.getKey(keyAlias, null);
			if(key == null) {
				return false;
			}		

			String storedFlag = uafPreferences.getPref(aA.a(2646));

			if(aA.a(2647).equals(storedFlag)) {
				if(mode == Cipher.ENCRYPT_MODE) {
					cipher.init(mode, key);
					if(aA.a(2648).equals(keyAlias)) {
						ivBytes = cipher.getIV();
						String ivToken = Base64.encodeToString(ivBytes, Base64.URL_SAFE);
						uafPreferences.putPref(aA.a(2649), ivToken);
					}
				}
			} else {
				if(iv != null) {
					IvParameterSpec spec = new IvParameterSpec(iv);
					cipher.init(mode, key, spec);
				}
			}		
			return true;
		} catch (KeyPermanentlyInvalidatedException e) {			
			UafPreferences.clearAllStoredData();
			UafPreferences.clearStoredData();			
			finishWithResult(null, ErrorCode.AUTHENTICATOR_ACCESS_DENIED);
		} catch (KeyStoreException e) {
			throw new RuntimeException(aA.a(2650), e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Only reads a preference and does not end the activity; it returns true unless the stored
	 * operation value equals a fixed marker.
	 */
	public boolean finishOperation(UafPreferences preferences) {
		String operationKey = aA.a(2706);
		String operationType = preferences.getPref(operationKey);
		boolean isCompleteOperation = aA.a(2707).equals(operationType);
		return !isCompleteOperation;
	}

    /**
     * Builds and sets the final result. Stored data is cleared first when the message passes
     * StringChecks.containsKeyword or contains a fixed text. Non-DISCOVER results wrap the message
     * through putResultMessage, with type 0 for one fixed caller class and type 2 otherwise;
     * DISCOVER results carry a UafRequest of authenticatorInfos when any authenticators were
     * discovered. The code decides between RESULT_OK (value 0) and RESULT_CANCELED, and the method
     * returns false in every case.
     */
    protected boolean finishWithResult(String message, ErrorCode error) {
        if(StringChecks.containsKeyword(message)) {
        	UafPreferences.clearAllStoredData();
		} else if(StringChecks.isPresent(message) &&
				message.contains(aA.a(2716))) {
			UafPreferences.clearAllStoredData();
		}

        // Build the result message.
		Bundle extras = putResultType(new Bundle(), intentType);
        
        if(UAFIntentType.DISCOVER != intentType) {
			if (callingComponent != null) {
				String className = callingComponent.getClassName();
				if(aA.a(2717).equals(className)) {
	    			putResultMessage(extras, message, 0);
				} else {
	    			putResultMessage(extras, message, 2);
				}
	        	String packageName = callingComponent.flattenToString();
	        	extras.putString(aA.a(2718), packageName);  
	    	} else {
	    		putResultMessage(extras, message, 2);
	    	}
        } else {
    		if(discoveredAuthenticators != null
    				&& discoveredAuthenticators.size() > 0) {
    			Version protocolVersion = new Version(1, 0);
    			String clientVendor = getString(R.string.uaf_client_vendor);
    			Version version = new Version().fromJson(getString(R.string.uaf_client_version));
    			UafRequest uafRequest = new UafRequest(new Version[] { protocolVersion }, clientVendor, version, authenticatorInfos);
                
    			extras.putString(aA.a(2719), uafRequest.toString());
    		}
        }
        

        // The caller's component is saved only when none is stored yet.
        ComponentName componentName = UafPreferences.getComponent(appContext);
		if(componentName == null && callingComponent.toString() != null) {
			UafPreferences.setComponent(appContext, callingComponent);
		}
		
        short exitCode = error.getValue();
        extras.putShort(aA.a(2720), exitCode);
		Intent intent = new Intent();
        intent.putExtras(extras);	        
        
        if(error.getValue() == 0) {
        	setResult(Activity.RESULT_OK, intent);	
        } else {
        	setResult(Activity.RESULT_CANCELED, intent);	
        }
		finish();
		return false;
	}

    /**
     * DISCOVER maps to DISCOVER_RESULT, CHECK_POLICY to CHECK_POLICY_RESULT, and any other type,
     * including null, to UAF_OPERATION_RESULT; the same bundle is returned so calls can be
     * chained.
     */
    public Bundle putResultType(Bundle extras, UAFIntentType type) {
    	String resultTypeKey = aA.a(2681);
    	if(UAFIntentType.DISCOVER == type) {
    		extras.putString(resultTypeKey, UAFIntentType.DISCOVER_RESULT.name());
    	} else if(UAFIntentType.CHECK_POLICY == type) {
    		extras.putString(resultTypeKey, UAFIntentType.CHECK_POLICY_RESULT.name());
    	} else {
    		extras.putString(resultTypeKey, UAFIntentType.UAF_OPERATION_RESULT.name());
    	}
		
		return extras;
	}

	/**
	 * Stores the message under one fixed key, wrapped according to errorType: 0 uses one prefix
	 * and suffix, while 1 and any other value each use their own. A message that already starts
	 * with the type-0 prefix is kept unchanged for type 0 and wrapped with different text
	 * otherwise. Java string concatenation turns a null message into the text null.
	 */
	public void putResultMessage(Bundle extras, String message, int errorType) {
		String startMessage1 = aA.a(2682);
		String startMessage2 = aA.a(2683);
		String finishMessage1 = aA.a(2684);
		String beginsWithMessage = aA.a(2685);
		String finishMessage2 = aA.a(2686);
		String messageKey = aA.a(2687);

		if (message != null) {
			if (message.startsWith(beginsWithMessage)) {
				if (errorType == 0) {
					extras.putString(messageKey, message);
				} else {
					String additionalInfo = aA.a(2688);
					if (errorType == 1) {
						extras.putString(messageKey, aA.a(2689) + message + additionalInfo);
					} else {
						extras.putString(messageKey, aA.a(2690) + message + additionalInfo);
					}
				}
			} else {
				if (errorType == 0) {
					extras.putString(messageKey, beginsWithMessage + message + finishMessage1);
				} else if (errorType == 1) {
					extras.putString(messageKey, startMessage1 + message + finishMessage2);
				} else {
					extras.putString(messageKey, startMessage2 + message + finishMessage2);
				}
			}
		} else {
			if (errorType == 0) {
				extras.putString(messageKey, beginsWithMessage + message + finishMessage1);
			} else if (errorType == 1) {
				extras.putString(messageKey, startMessage1 + message + finishMessage2);
			} else {
				extras.putString(messageKey, startMessage2 + message + finishMessage2);
			}
		}
	}

	/**
	 * Replaces discoveredAuthenticators with the authenticators from a GetInfo reply, each tied to
	 * callingComponent, and saves them. A reply that does not parse, or that has a non-zero
	 * status, ends with PROTOCOL_ERROR, and an empty list ends with NO_SUITABLE_AUTHENTICATOR.
	 * With nextStep 1, a non-empty list posts message 1 so processOperation runs; any other value
	 * only refreshes the list.
	 */
	private void discoverAuthenticators(int nextStep) {
		discoveredAuthenticators = new ArrayList<AuthenticatorEntry>();
		String message = new RequestMessage().buildGetInfo().toString();

		new UafRequestTask(message, appContext);
		String resultMessage = UafRequestTask.lastResult;
		Response response = new Response().parseJson(RequestType.GetInfo, resultMessage);
		if (response == null) {				
			//not a valid uaf message
			finishWithResult(null, ErrorCode.PROTOCOL_ERROR);
			return;
		}

		if (response.status != 0) {
			ErrorCode code = response.getErrorCode();
			String errorMessage = response.status + aA.a(2628) + code;
			Log.e(logTag, errorMessage);		
			// The authenticator's own code is logged, but the caller receives PROTOCOL_ERROR.
			finishWithResult(null, ErrorCode.PROTOCOL_ERROR);
			return;
		}

		AuthenticatorList list1 = (AuthenticatorList) response.payload;
		AuthenticatorInfo[] list = list1.authenticators;

		// authenticatorInfos keeps its previous value when the reply carries no list.
		if (list != null) {
			authenticatorInfos = list;
		}

		for (AuthenticatorInfo info : list) {
			AuthenticatorEntry entry = new AuthenticatorEntry();
			entry.component = callingComponent;
			entry.metadata = info;
			discoveredAuthenticators.add(entry);
			String debugEntry = String.format(aA.a(2629), info.aaid, info.getVersion(), info.userVerified);
			Log.d(logTag, debugEntry);
		}

		for(AuthenticatorEntry app : discoveredAuthenticators) {
			Log.i(logTag, aA.a(2630) + app.metadata.aaid);
		}

		storeAuthenticatorList(discoveredAuthenticators);

		if(discoveredAuthenticators.size() >0) {
			AuthenticatorInfo[] infos = new AuthenticatorInfo[discoveredAuthenticators.size()];
			if(nextStep == 1) {
				Message m= new Message();
				m.what = 1;
				messageHandler.sendMessage(m);
			}
		} else {
			finishWithResult(null, ErrorCode.NO_SUITABLE_AUTHENTICATOR);
		}
	}

	/**
	 * Saves each entry as an AuthenticatorRecord JSON object holding its component, its version
	 * value as index and its AAID as name. A null or empty list writes nothing, so the previously
	 * saved list stays, and failures are only printed.
	 */
	private void storeAuthenticatorList(ArrayList<AuthenticatorEntry> discoveredAuthenticators2) {

		if(discoveredAuthenticators2 == null || discoveredAuthenticators2.size() == 0) {
			return;
		}

		try {
			JSONArray entries = new JSONArray();
			for (AuthenticatorEntry authenticator : discoveredAuthenticators2) {
				AuthenticatorRecord entry = new AuthenticatorRecord();
				entry.setComponent(authenticator.component);
				entry.setIndex(authenticator.metadata.getVersion());
				entry.setName(authenticator.metadata.aaid);
				entries.put(entry.toJson());
			}
			String journalName = aA.a(2644);
			AppPrefs.putString(journalName, entries.toString());
			if (Logger2.logcatEnabled) {
				Log.d(logTag, aA.a(2645) + entries.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

}
