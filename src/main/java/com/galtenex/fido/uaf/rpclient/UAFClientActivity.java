/*
 * Acts as a UAF client inside the app: it accepts one request per launch from an activity of its
 * own package, carries it out, and returns the outcome through setResult before finishing.
 * onCreate checks the caller and the intent, dispatchIntent picks a UafStep for discovery, policy
 * check, registration, authentication or deregistration, and onActivityResult forwards every
 * authenticator reply to that step. Steps reach authenticator activities with
 * startActivityForResult under request codes 101 (GetInfo), 102 (register), 103 (authenticate),
 * 104 (deregister) and 105 (GetRegistrations). Discovered authenticators gather in a shared list,
 * records are kept through AppPrefs and UafPreferences, and most replies are written as extras
 * onto the original request intent.
 */
package com.galtenex.fido.uaf.rpclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.galtenex.fido.uaf.core.RequestType;
import com.galtenex.fido.uaf.core.Logger2;
import com.galtenex.fido.uaf.core.UafRequest;
import com.galtenex.fido.uaf.core.msg.Operation;
import com.galtenex.fido.uaf.core.msg.enums.UAFIntentType;
import com.galtenex.fido.uaf.core.msg.Authenticator;
import com.galtenex.fido.uaf.core.msg.ClientData;
import com.galtenex.fido.uaf.core.msg.ClientMessage;
import com.galtenex.fido.uaf.core.msg.KeyHandle;
import com.galtenex.fido.uaf.core.msg.Policy;
import com.galtenex.fido.uaf.core.msg.Policy2;
import com.galtenex.fido.uaf.core.msg.RegistrationInfo;
import com.galtenex.fido.uaf.core.msg.RequestHeader;
import com.galtenex.fido.uaf.core.msg.RegistrationRequest;
import com.galtenex.fido.uaf.core.msg.AuthRequest;
import com.galtenex.fido.uaf.core.msg.AuthenticationRequest;
import com.galtenex.fido.uaf.core.msg.SignedMessage;
import com.galtenex.fido.uaf.core.msg.Version;
import com.galtenex.fido.uaf.core.msg.matching.AuthenticatorEntry;
import com.galtenex.fido.uaf.core.msg.matching.AuthenticatorRecord;
import com.galtenex.fido.uaf.core.msg.matching.MessageMatcher;
import com.galtenex.fido.uaf.core.msg.matching.ResponseData;
import com.galtenex.fido.uaf.core.tlv.TlvNode;
import com.galtenex.fido.uaf.core.util.Base64Codec;
import com.galtenex.fido.uaf.core.util.FacetValidator;
import com.galtenex.fido.uaf.core.util.UafMessageValidator;
import com.galtenex.fido.uaf.rpclient.error.FidoException;
import com.galtenex.fido.uaf.rpclient.net.ErrorCode;
import com.galtenex.fido.uaf.rpclient.ui.UafPreferences;
import com.galtenex.yessafe.sdk.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.uaf.client.RequestMessage;
import app.uaf.client.Response;
import app.uaf.client.message.AuthenticatorIdList;
import app.uaf.client.message.AuthenticatorInfo;
import app.uaf.client.message.AuthenticatorList;
import app.uaf.client.message.ChallengePair;
import app.uaf.client.message.DeregisterRequest;
import app.uaf.client.message.KeyValueMessage;
import app.uaf.client.message.RegistrationList;
import app.uaf.client.message.StringPairMessage;
import app.uaf.client.message.TransactionInfo;

import app.keyboard.aA;

/**
 * At most one UafStep is current at a time. It is set once in dispatchIntent. Steps that need
 * discovery or registration lookups keep their own sub-step and forward the matching request codes
 * to it, so currentStep itself is not replaced while sub-steps run.
 */
public class UAFClientActivity extends Activity {

    /**
     * Alias of this, used as the Context from inner steps, anonymous worker threads and dialog
     * callbacks.
     */
    private UAFClientActivity self;

    /**
     * Component of this activity within its own package; each reply names it as the responding
     * client.
     */
    private ComponentName selfComponent;
    /**
     * The launching intent. Step replies put their result extras on this same object and hand it
     * to setResult, so the caller also gets back every extra it sent.
     */
    private Intent requestIntent;
    /**
     * The activity that started this one for a result. Its package is checked against this app's
     * package in onCreate, and it is also the source of the facet ID.
     */
    private ComponentName callingComponent;

    /**
     * Filled by DiscoverStep with one entry per AuthenticatorInfo returned from GetInfo, each
     * tagged with the component that answered. CheckPolicyStep and RegisterStep match policies
     * against it, and CheckPolicyStep also attaches registration lists to its entries.
     */
    private ArrayList<AuthenticatorEntry> authenticators = new ArrayList<>();

    /**
     * The only version a deregistration header may carry; DeregisterStep rejects any other with
     * UNSUPPORTED_VERSION.
     */
    private final Version uafVersion = new Version(1, 0);
    private String logTag = aA.a(8109);
    /**
     * Receives every onActivityResult call. It is set by dispatchIntent and stays null for
     * completion-status intents, which finish without waiting for any result.
     */
    private UafStep currentStep;


    /**
     * run starts the step and may launch an authenticator activity. handleResult later gets that
     * activity's reply, keyed by the request code it was launched with.
     */
    private interface UafStep {
        void run();
        void handleResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * The error extra is read only for logging, and only when result logging is on. A null data
     * intent is logged as an error but still forwarded, so each step handles null data itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (Logger2.resultLogEnabled) {
                String error = data.getStringExtra(aA.a(8143));
                Log.d(logTag, aA.a(8144) + error);
            }
        } else {
            Log.e(logTag, aA.a(8145));
        }

        // Null when no step was created, as after a completion-status intent or a failure in
        // onCreate.
        if (currentStep != null) {
            currentStep.handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        self = this;
        // as FidoUafActivity does: the stored authenticators are read through AppPrefs
        AppPrefs.init(this);

        // 自身のComponentNameを取得
        selfComponent = new ComponentName(this.getPackageName(), UAFClientActivity.class.getName());
        // Set before any check so that every early finish below returns RESULT_CANCELED with no
        // data.
        setResult(RESULT_CANCELED);

        // Null when the activity was started with startActivity instead of startActivityForResult;
        // there is then nobody to reply to, so it finishes at once.
        callingComponent = getCallingActivity();
        if (callingComponent == null) {
            Log.e(logTag, aA.a(8148));
            finish();
            return;
        }
        Log.i(logTag, aA.a(8149) + callingComponent.toString());

        requestIntent = getIntent();
        if (requestIntent == null) {
            finish();
            return;
        }

        String intentAction = requestIntent.getAction();
        // Only one action string is accepted; any other, including a null action, finishes with
        // the default cancelled result.
        if (aA.a(8150).equals(intentAction) == false) {
            finish();
            return;
        }

        UAFIntentType intentType = null;
        try {
            // A caller from another package is refused. The thrown FidoException lands in the
            // catch below, which answers with PROTOCOL_ERROR.
            if (callingComponent.getPackageName().equals(selfComponent.getPackageName()) == false) {
                Log.e(logTag, aA.a(8151));
                Toast.makeText(self, aA.a(8152), Toast.LENGTH_SHORT).show();
                throw new FidoException(aA.a(8147) + callingComponent.getPackageName());
            }

            String intentTypeName = requestIntent.getStringExtra(aA.a(8146));
            // Enum.valueOf throws IllegalArgumentException for an unknown name and
            // NullPointerException for a missing extra; both reach the catch with intentType still
            // null.
            intentType = UAFIntentType.valueOf(intentTypeName);
            dispatchIntent(requestIntent, intentType);
        } catch (Exception e) {
            e.printStackTrace();
            // A fresh intent is used here, so unlike the step replies this error does not echo the
            // request's extras.
            Intent intent = new Intent();

            if (UAFIntentType.DISCOVER == intentType) {
                intent.putExtra(aA.a(8146), UAFIntentType.DISCOVER_RESULT.name());
            } else if (UAFIntentType.CHECK_POLICY == intentType) {
                intent.putExtra(aA.a(8146), UAFIntentType.CHECK_POLICY_RESULT.name());
            } else {
                intent.putExtra(aA.a(8146), UAFIntentType.UAF_OPERATION_RESULT.name());
            }
            String component = selfComponent.flattenToString();
            intent.putExtra(aA.a(8153), component);
            short statusCode = ErrorCode.PROTOCOL_ERROR.getValue();
            intent.putExtra(aA.a(8154), statusCode);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * Reads the saved authenticator list from AppPrefs as a JSON array of records. It returns null
     * when nothing is stored or the text is not valid JSON. Entries that parseJson rejects are
     * logged and skipped, so a list made only of bad entries comes back empty rather than null.
     */
    private ArrayList<AuthenticatorRecord> loadAuthenticators() {
        try {
            String jsonData = AppPrefs.getString(aA.a(8140));
            if (jsonData == null) {
                return null;
            }

            JSONArray jsonArray = new JSONArray(jsonData);
            ArrayList<AuthenticatorRecord> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                AuthenticatorRecord record = new AuthenticatorRecord();
                // parseJson returns the parsed record or null for an entry it cannot use; the
                // fresh instance only serves to call it.
                record = record.parseJson(jsonArray.getJSONObject(i));
                if (record == null) {
                    Log.e(logTag, aA.a(8141) + i + aA.a(8142) + jsonArray.getJSONObject(i));
                } else {
                    list.add(record);
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Chooses and starts a step for the parsed intent type. For UAF_OPERATION the request extra
     * must parse into ResponseData with an operation, and that operation selects the registration,
     * authentication or deregistration step. Anything thrown here propagates to onCreate's catch
     * and ends as a PROTOCOL_ERROR reply.
     */
    private void dispatchIntent(Intent requestIntent, UAFIntentType intentType) throws Exception {
        if (UAFIntentType.DISCOVER == intentType) {
            Log.i(logTag, aA.a(8114));
            currentStep = new DiscoverStep(true);
            currentStep.run();
        } else if (UAFIntentType.CHECK_POLICY == intentType) {
            Log.i(logTag, aA.a(8115));
            currentStep = new CheckPolicyStep();
            currentStep.run();
        } else if (UAFIntentType.UAF_OPERATION == intentType) {

            // Only the request message must be present; client data and channel binding are handed
            // to the step as they are, possibly null.
            String uafRequest = requestIntent.getStringExtra(aA.a(8116));
            String clientData = requestIntent.getStringExtra(aA.a(8117));
            String channelBinding = requestIntent.getStringExtra(aA.a(8118));
            if (Logger2.logcatEnabled) {
                Log.d(logTag, aA.a(8119) + uafRequest);
                Log.d(logTag, aA.a(8120) + clientData);
                Log.d(logTag, aA.a(8121) + channelBinding);
            }

            if (uafRequest == null) {
                throw new FidoException(aA.a(8129));
            }
            ResponseData responseData = new ResponseData();
            responseData = responseData.parseJson(uafRequest);
            if (responseData == null) {
                throw new FidoException(aA.a(8128));
            }
            Operation op = responseData.getOperation();
            if (op == null) {
                throw new FidoException(aA.a(8127));
            }

            if (op.equals(Operation.Reg)) {
                Log.i(logTag, aA.a(8122));
                currentStep = new RegisterStep(responseData, clientData, channelBinding);
                currentStep.run();
            } else if (op.equals(Operation.Auth)) {
                Log.i(logTag, aA.a(8123));
                currentStep = new AuthenticateStep(responseData, clientData, channelBinding);
                currentStep.run();
            } else if (op.equals(Operation.Dereg)) {
                Log.i(logTag, aA.a(8124));
                currentStep = new DeregisterStep(responseData, clientData, channelBinding);
                currentStep.run();
            } else {
                Log.w(logTag, aA.a(8125));
                throw new FidoException(aA.a(8126));
            }
        } else if (UAFIntentType.UAF_OPERATION_COMPLETION_STATUS == intentType) {
            // Completion status needs no step: it is checked and answered synchronously, so
            // currentStep stays null.
            Log.i(logTag, aA.a(8130));
            String uafStatusToWebService = requestIntent.getStringExtra(aA.a(8116));
            // A missing status extra reads as 0.
            short statusCode = requestIntent.getShortExtra(aA.a(8131), (short)0);
            sendOperationCompletion(uafStatusToWebService, Short.valueOf(statusCode));
        } else {
            String errMess = aA.a(8132);
            Log.e(logTag, errMess + intentType);
            throw new FidoException(errMess + intentType);
        }
    }

    /**
     * Confirms that the completion message parses and names a Reg, Auth or Dereg operation, then
     * finishes with RESULT_OK and no data. Any failure, a null message included, ends as
     * RESULT_CANCELED.
     */
    private void sendOperationCompletion(String uafStatusToWebService, short statusCode) {
        try {
            Log.d(logTag, aA.a(8134) + uafStatusToWebService);
            Log.d(logTag, aA.a(8133) + statusCode);
            if (uafStatusToWebService == null) {
                throw new FidoException(aA.a(8135));
            }
            ResponseData responseData = new ResponseData();
            responseData = responseData.parseJson(uafStatusToWebService);
            if (responseData == null) {
                throw new FidoException(aA.a(8135));
            }
            Operation op = responseData.getOperation();
            if (op == null) {
                throw new FidoException(aA.a(8137));
            }

            if (!op.equals(Operation.Reg) && !op.equals(Operation.Auth) && !op.equals(Operation.Dereg)) {
                throw new FidoException(aA.a(8136));
            }
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * The caller already passed the same-package check in onCreate, so this is the facet ID
     * derived from this app's own signing certificate.
     */
    private String getFacetId() {
        String packageName = callingComponent.getPackageName();
        return computeFacetId(self, packageName);
    }

    /**
     * Builds a facet ID from the first signing certificate of packageName. The signature bytes are
     * parsed as an X.509 certificate, its encoded form is hashed, and the digest is Base64-encoded
     * without line wraps or '=' padding, then appended to a fixed prefix. An n-byte digest gives
     * ceil(4n/3) characters, so 32 bytes give 43. The listed exceptions, such as an unknown
     * package, are printed and yield null.
     */
    public static String computeFacetId(Context context, String packageName) {
        String prefix = aA.a(8111);
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            // Only the first signature counts; a package with several signers is identified by
            // that one alone.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            InputStream stream = new ByteArrayInputStream(cert);
            CertificateFactory cf = CertificateFactory.getInstance(aA.a(8112));
            X509Certificate cert2 =
                    (X509Certificate) cf.generateCertificate(stream);
            MessageDigest digest = MessageDigest.getInstance(aA.a(8113));
            byte[] fingerprint = digest.digest(cert2.getEncoded());
            String facetId = Base64.encodeToString(fingerprint, Base64.NO_WRAP | Base64.NO_PADDING);
            return prefix + facetId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Persists discovered authenticators as a JSON array of records under one AppPrefs key. A null
     * or empty list writes nothing, so the previously saved list survives. Any failure while
     * building or writing is printed and ignored.
     */
    private void storeAuthenticators(ArrayList<AuthenticatorEntry> authntrs) {
        if (authntrs == null || authntrs.size() == 0) {
            return;
        }
        try {
            JSONArray array = new JSONArray();
            for (AuthenticatorEntry entry : authntrs) {
                AuthenticatorRecord rec = new AuthenticatorRecord();
                rec.setComponent(entry.component);
                // The record's index field carries the authenticator version reported by GetInfo,
                // and its name carries the AAID.
                rec.setIndex(entry.metadata.getVersion());
                rec.setName(entry.metadata.aaid);
                JSONObject newJson = rec.toJson();
                array.put(newJson);
            }
            AppPrefs.putString(aA.a(8138), array.toString());
            if (Logger2.logcatEnabled) {
                Log.d(logTag, aA.a(8139) + array.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks each candidate authenticator component for GetInfo, one at a time under request code
     * 101, and collects the answers in the activity's authenticators list. With discoverOnly it
     * replies to the caller itself. Otherwise a wrapping step forwards code 101 results here and
     * checks isDone before it goes on.
     */
    private class DiscoverStep implements UafStep {
        private int candidateCount;
        private boolean discoverOnly;
        private ComponentName[] candidates;
        /**
         * Position of the candidate whose reply is awaited; handleResult tags new entries with
         * candidates[candidateIndex] and then advances it.
         */
        private int candidateIndex;
        /**
         * Becomes true only once the last candidate has answered or been skipped; wrapping steps
         * read it through isDone.
         */
        private boolean discoveryDone;

        public DiscoverStep(boolean discoverOnly) {
            this.discoverOnly = discoverOnly;
            discoveryDone = false;
        }

        @Override
        public void handleResult(int requestCode, int resultCode, Intent data) {
            // Only code 101 is handled; other codes are ignored.
            switch (requestCode) {
                case 101:
                    try {
                        // A non-OK result or missing data is not an error here: nothing is added
                        // and discovery moves on to the next candidate.
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            String getInfo = data.getStringExtra(aA.a(9004));
                            Response response = new Response();
                            response = response.parseJson(RequestType.GetInfo, getInfo);
                            // These early returns skip the index advance, so discoveryDone stays
                            // false. sendResult still answers with a DISCOVER_RESULT and finishes,
                            // even when discovery runs under another step.
                            if (response == null) {
                                sendResult(selfComponent, ErrorCode.PROTOCOL_ERROR, null);
                                return;
                            }
                            int status = response.status;
                            if (status != 0) {
                                ErrorCode error = response.getErrorCode();
                                Log.e(logTag, status + aA.a(9005) + error);
                                sendResult(selfComponent, error, null);
                                return;
                            }
                            // The GetInfo payload is cast to AuthenticatorList; a payload of
                            // another type throws and is handled by the catch below.
                            AuthenticatorList list = (AuthenticatorList) response.payload;
                            AuthenticatorInfo[] authenticatorInfos = list.authenticators;
                            for (AuthenticatorInfo info : authenticatorInfos) {
                                AuthenticatorEntry entry = new AuthenticatorEntry();
                                entry.component = candidates[candidateIndex];
                                entry.metadata = info;
                                authenticators.add(entry);

                                String logOutput = String.format(aA.a(9006), info.aaid, info.getVersion(), info.userVerified);
                                Log.d(logTag, logOutput);
                            }
                        }
                        // Example: with one candidate the index goes from 0 to 1, which equals
                        // candidateCount, so the else branch ends discovery.
                        candidateIndex++;
                        if (candidateIndex < candidateCount) {
                            discoveryDone = false;
                            startOne();
                        } else {
                            discoveryDone = true;

                            for (AuthenticatorEntry authenticator : authenticators) {
                                Log.i(logTag, aA.a(9007) + authenticator.metadata.aaid);
                            }

                            //検索し終わったAuth情報を保存
                            storeAuthenticators(authenticators);
                            // Wrapping steps take over from here once they see isDone return true.
                            if (!discoverOnly) {
                                return;
                            }
                            // Copies the metadata in discovery order; an empty list is reported as
                            // NO_SUITABLE_AUTHENTICATOR instead.
                            if (authenticators.size() > 0) {
                                AuthenticatorInfo[] authenticatorInfos2 = new AuthenticatorInfo[authenticators.size()];
                                for (int i = 0; i < authenticatorInfos2.length; i++) {
                                    authenticatorInfos2[i] = authenticators.get(i).metadata;
                                }
                                sendResult(selfComponent, ErrorCode.NO_ERROR, authenticatorInfos2);
                            } else {
                                sendResult(selfComponent, ErrorCode.NO_SUITABLE_AUTHENTICATOR, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // In non-discoverOnly mode an exception before discovery is done also
                        // replies. isDone() stays as it was when the exception hit.
                        if (discoverOnly || !discoveryDone) {
                            sendResult(selfComponent, ErrorCode.UNKNOWN, null);
                        }
                    }
                    break;
            }
        }

        /**
         * The candidate list holds one component in this app's own package, so candidateCount is 1
         * and discovery makes a single GetInfo round trip.
         */
        @Override
        public void run() {
            try {
                String packageName = self.getApplicationContext().getPackageName();

                ComponentName[] components = new ComponentName[1];

                components[0] = new ComponentName(packageName, aA.a(9008));
                candidates = components;
                candidateCount = candidates.length;
                candidateIndex = 0;
                startOne();
            } catch (Exception e) {
                e.printStackTrace();
                sendResult(selfComponent, ErrorCode.UNKNOWN, null);
            }
        }

        public boolean isDone() {
            return discoveryDone;
        }

        /**
         * Sends a GetInfo request to the current candidate; the guard makes a call past the end do
         * nothing. A launch failure is only logged, and no 101 result follows for that candidate.
         */
        private void startOne() {
            if (candidateIndex >= candidateCount) {
                return;
            }
            //各アプリに対してGetInfo
            Intent intent = new Intent(aA.a(8999));
            intent.setType(aA.a(9000));
            intent.setComponent(candidates[candidateIndex]);

            RequestMessage request = new RequestMessage();
            request = request.buildGetInfo();
            String requestString = request.toString();
            intent.putExtra(aA.a(9001), requestString);

            if (Logger2.logcatEnabled) {
                Log.d(logTag, request.toString() + aA.a(9002) + candidates[candidateIndex].toString());
            }
            try {
                UAFClientActivity.this.self.startActivityForResult(intent, 101);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(logTag, e.toString());
                Log.i(logTag, aA.a(9003) + candidates[candidateIndex]);
            }
        }

        /**
         * Replies with DISCOVER_RESULT on the request intent. A payload is added only when infos
         * is given; it holds supported version 1.0 alone, the vendor string, the client version
         * parsed from resources, and the discovered metadata. Only NO_ERROR gives RESULT_OK; every
         * other code gives RESULT_CANCELED.
         */
        private void sendResult(ComponentName caller, ErrorCode code, AuthenticatorInfo[] infos) {
            UafRequest uafRequest = null;

            if (infos != null) {
                Version[] supportedVersions = new Version[1];
                supportedVersions[0] = new Version(1, 0);
                String vendorId = self.getString(R.string.uaf_client_vendor);
                Version verClient = new Version();
                verClient = verClient.fromJson(self.getString(R.string.uaf_client_version));
                uafRequest = new UafRequest(supportedVersions, vendorId, verClient, infos);
            }

            requestIntent.putExtra(aA.a(8995), UAFIntentType.DISCOVER_RESULT.name());
            requestIntent.putExtra(aA.a(8996), caller.flattenToString());
            requestIntent.putExtra(aA.a(8997), code.getValue());
            if (uafRequest != null) {
                requestIntent.putExtra(aA.a(8998), uafRequest.toString());
            }

            if (code == ErrorCode.NO_ERROR) {
                setResult(RESULT_OK, requestIntent);
            } else {
                setResult(RESULT_CANCELED, requestIntent);
            }
            finish();
        }
    }

    /**
     * Answers whether some authenticator could satisfy a registration or authentication request's
     * policy, without carrying it out. run parses the request and starts a discovery that is not
     * discoverOnly. For Auth, handleResult then asks each discovered authenticator for its
     * registrations under code 105, first to last, before it matches policies and replies with
     * CHECK_POLICY_RESULT.
     */
    private class CheckPolicyStep implements UafStep {
        /**
         * Header of the request. Its operation decides whether registerRequest or authRequest is
         * filled; run leaves the other one null.
         */
        RequestHeader baseRequest;
        RegistrationRequest registerRequest;
        AuthRequest authRequest;

        private int authenticatorCount;
        /**
         * Index into authenticators of the entry whose registrations are being fetched; it runs
         * from 0 up to authenticatorCount - 1.
         */
        private int authenticatorIndex;
        DiscoverStep discoverStep;
        GetRegistrationsStep registrationsStep;

        public CheckPolicyStep() {
        }

        @Override
        public void handleResult(int requestCode, int resultCode, Intent data) {
            // Discovery results are relayed, and the step keeps waiting for more 101 replies until
            // isDone is true.
            if (requestCode == 101) {
                discoverStep.handleResult(requestCode, resultCode, data);
                if (discoverStep.isDone() == false) {
                    return;
                }
                // Only Auth needs registrations; a Reg request skips this branch and goes straight
                // to matching.
                if (baseRequest.operation == Operation.Auth) {
                    //Authトランザクションでは GetRegistration を実施する
                    authenticatorCount = authenticators.size();
                    authenticatorIndex = 0;
                    if (authenticatorCount == 0) {
                        sendResult(selfComponent, ErrorCode.NO_SUITABLE_AUTHENTICATOR);
                        return;
                    }
                    AuthenticatorEntry entry = authenticators.get(authenticatorIndex);
                    // The version from GetInfo is what GetRegistrationsStep sends as its byte
                    // argument.
                    int version = entry.metadata.getVersion();
                    registrationsStep = new GetRegistrationsStep(entry.component, version);
                    registrationsStep.run();
                    return;
                }
            } else if (requestCode == 105) {
                registrationsStep.handleResult(requestCode, resultCode, data);

                // A failed lookup leaves results null, and the entry's previous policies stay as
                // they were.
                if (registrationsStep.getResults() != null) {
                    authenticators.get(authenticatorIndex).policies = registrationsStep.getResults();
                }

                // Example: with 2 authenticators, replies for index 0 and then 1 arrive; after the
                // second, authenticatorIndex reaches 2 and matching starts.
                authenticatorIndex++; //次のAuthenticatorへ
                if (authenticatorIndex < authenticatorCount) {
                    AuthenticatorEntry entry = authenticators.get(authenticatorIndex);
                    registrationsStep = new GetRegistrationsStep(entry.component, entry.metadata.getVersion());
                    registrationsStep.run();
                    return;
                }
            }

            // Reached after discovery for Reg, after the last registration reply for Auth, and
            // also for any request code other than 101 and 105.
            MessageMatcher matcher = new MessageMatcher();
            ArrayList<AuthenticatorEntry[]> matchSet = null;
            if (baseRequest.operation == Operation.Reg) {
                matchSet = matcher.findMatchingSets(registerRequest.policy, authenticators);
            } else {
                // For Auth, entries are first filtered against the request header, and the
                // remaining ones are then matched against the policy.
                ArrayList<AuthenticatorEntry> filteredSets = matcher.filterEntries(authRequest.header, authenticators);
                matchSet = matcher.findMatchingSets(authRequest.policy, filteredSets);
            }
            if (matchSet == null || matchSet.size() == 0) {
                sendResult(selfComponent, ErrorCode.NO_SUITABLE_AUTHENTICATOR);
            } else {
                // The toast lists the AAID of every entry in every matching set, with one
                // separator after each AAID and another after each set, before replying NO_ERROR.
                StringBuilder message = new StringBuilder(aA.a(8968));
                for (AuthenticatorEntry[] set : matchSet) {
                    for (AuthenticatorEntry entry : set) {
                        message.append(entry.metadata.aaid.toString()).append(aA.a(8969));
                    }
                    message.append(aA.a(8970));

                }
                Toast.makeText(self, message.toString(), Toast.LENGTH_LONG).show();

                sendResult(selfComponent, ErrorCode.NO_ERROR);
            }
        }

        @Override
        public void run() {
            final String LABEL_UNSUPPORTED_AUTH_REQUEST = aA.a(8975);
            final String LABEL_UNSUPPORTED_REQUEST_VERSION = aA.a(8973);
            final String LABEL_PARSED_REG_REQUEST_FAILED = aA.a(8972);
            final String LABEL_CHECK_POLICY_FAILED = aA.a(8971);
            try {
                String uafRequest = requestIntent.getStringExtra(aA.a(8974));
                // An absent or empty request is answered with PROTOCOL_ERROR.
                if (uafRequest == null || uafRequest.isEmpty()) {
                    sendResult(selfComponent, ErrorCode.PROTOCOL_ERROR);
                    return;
                }
                ResponseData responseData = new ResponseData();
                responseData = responseData.parseJson(uafRequest);
                if (responseData == null || responseData.getFirstEntry() == null) {
                    sendResult(selfComponent, ErrorCode.PROTOCOL_ERROR);
                    return;
                }

                // getDetails yields the header; a null header is logged under the
                // unsupported-version label and treated as PROTOCOL_ERROR.
                baseRequest = responseData.getDetails();
                if (baseRequest == null) {
                    if (Logger2.logcatEnabled) {
                        Log.e(logTag, LABEL_UNSUPPORTED_REQUEST_VERSION + responseData.toString());
                    }
                    sendResult(selfComponent, ErrorCode.PROTOCOL_ERROR);
                    return;
                }
                // Reg and Auth each parse the first entry of the message with their own parser. A
                // null parse result, or any other operation, ends the step with PROTOCOL_ERROR
                // before discovery begins.
                if (baseRequest.operation == Operation.Reg) {
                    authRequest = null;
                    registerRequest = new RegistrationRequest();
                    registerRequest = registerRequest.fromJson(responseData.getFirstEntry());
                    if (registerRequest == null) {
                        if (Logger2.logcatEnabled) {
                            Log.e(logTag, LABEL_PARSED_REG_REQUEST_FAILED + responseData.getFirstEntry().toString());
                        }
                        sendResult(selfComponent, ErrorCode.PROTOCOL_ERROR);
                        return;
                    }
                } else if (baseRequest.operation == Operation.Auth) {
                    registerRequest = null;
                    authRequest = new AuthRequest();
                    authRequest = authRequest.parse(responseData.getFirstEntry());
                    if (authRequest == null) {
                        if (Logger2.logcatEnabled) {
                            Log.e(logTag, LABEL_CHECK_POLICY_FAILED + responseData.getFirstEntry().toString());
                        }
                        sendResult(selfComponent, ErrorCode.PROTOCOL_ERROR);
                        return;
                    }
                } else {
                    Log.e(logTag, LABEL_UNSUPPORTED_AUTH_REQUEST);
                    sendResult(selfComponent, ErrorCode.PROTOCOL_ERROR);
                    return;
                }
                // Discovery starts only after the request has parsed, so handleResult can rely on
                // baseRequest and the matching request being set.
                discoverStep = new DiscoverStep(false);
                discoverStep.run();
            } catch (Exception e) {
                e.printStackTrace();
                sendResult(selfComponent, ErrorCode.PROTOCOL_ERROR);
            }
        }

        /**
         * Replies with CHECK_POLICY_RESULT on the request intent; only NO_ERROR goes with
         * RESULT_OK.
         */
        private void sendResult(ComponentName caller, ErrorCode code) {
            requestIntent.putExtra(aA.a(8965), UAFIntentType.CHECK_POLICY_RESULT.name());
            requestIntent.putExtra(aA.a(8966), caller.flattenToString());
            requestIntent.putExtra(aA.a(8967), code.getValue());
            if (code == ErrorCode.NO_ERROR) {
                setResult(RESULT_OK, requestIntent);
            } else {
                setResult(RESULT_CANCELED, requestIntent);
            }
            finish();
        }
    }

    /**
     * Registers the user with one authenticator. run checks the facet and the message on a worker
     * thread. Discovery (101) then finds authenticators, the policy picks matching sets, the user
     * chooses when more than one set matches, and the register request goes out under 102. A
     * successful reply becomes the result message, and the chosen component, version and key ID
     * are saved as client info for later authentication.
     */
    private class RegisterStep implements UafStep {
        /**
         * Client message built when registration starts; its text is sent to the authenticator and
         * returned in the reply, and its appId goes into the saved client info.
         */
        private ClientMessage operationData;
        private String clientDataJson;
        private String facetId;

        private RegistrationRequest registrationRequest;
        /**
         * Version of the chosen authenticator, sent as the request byte and saved as the status
         * code of the client info.
         */
        private int versionCode;
        /**
         * Component of the chosen authenticator, saved as the origin of the client info.
         */
        private ComponentName targetComponent;
        /**
         * Identifier from the registration reply, saved as the challenge of the client info.
         */
        private String keyId;

        private DiscoverStep discoverStep;
        private ResponseData responseData;

        public RegisterStep(ResponseData request, String clientData, String channelBinding) {
            responseData = request;

            try {
                // A parse failure is only printed and leaves registrationRequest null, which
                // verifyFacet then reports as PROTOCOL_ERROR.
                registrationRequest = new RegistrationRequest().fromJson(responseData.getFirstEntry());
            } catch (Exception e) {
                e.printStackTrace();
            }
            clientDataJson = clientData;
            Logger2.write(aA.a(9038), request.rawJson);
        }

        /**
         * The checks and the discovery launch happen on a new thread, so run returns at once;
         * sendResult and finish can therefore be called from that thread.
         */
        @Override
        public void run() {
            //Facet確認は別スレッドで実行
            Thread thread = new Thread() {
                @Override
                public void run() {
                    verifyFacet();
                }
            };
            thread.start();
        }

        private void verifyFacet() {
            if (registrationRequest == null || registrationRequest.username == null) {
                sendResult(selfComponent, ErrorCode.PROTOCOL_ERROR, null);
                return;
            }

            // Facet IDを取得
            facetId = RegisterStep.this.outerActivity().getFacetId();

            RequestHeader apiHeader = registrationRequest.header;
            // validateFacet signals success with 1; any other value is logged and answered with
            // UNTRUSTED_FACET_ID.
            int result = new FacetValidator(self).validateFacet(apiHeader, facetId);
            if (result != 1) {
                Log.e(logTag, aA.a(9039) + result);
                sendResult(selfComponent, ErrorCode.UNTRUSTED_FACET_ID, null);
                return;
            }
            // The registration message is checked as a whole only after the facet check has
            // passed.
            int msgResult = new UafMessageValidator().validateRegList(responseData);
            if (msgResult != 1) {
                Log.e(logTag, aA.a(9040) + msgResult);
                sendResult(selfComponent, ErrorCode.PROTOCOL_ERROR, null);
                return;
            }

            discoverStep = new DiscoverStep(false);
            discoverStep.run();
        }

        @Override
        public void handleResult(int requestCode, int resultCode, Intent data) {
            Log.d(logTag, aA.a(9053) + requestCode);

            switch (requestCode) {
                case 101:
                    // Guards against a 101 result that arrives before verifyFacet has created the
                    // discovery step.
                    if(discoverStep == null) {
                        Log.e(logTag, aA.a(9054));
                        sendResult(selfComponent, ErrorCode.UNKNOWN, null);
                        return;
                    }
                    discoverStep.handleResult(requestCode, resultCode, data);
                    if (discoverStep.isDone() == false) {
                        return;
                    }

                    MessageMatcher matcher = new MessageMatcher();
                    ArrayList<AuthenticatorEntry[]> matchSet = null;
                    // Matching uses every authenticator that discovery collected, with no
                    // registration lookups.
                    matchSet = matcher.findMatchingSets(registrationRequest.policy, authenticators);
                    if (matchSet == null || (matchSet.size() == 0)) {
                        sendResult(selfComponent, ErrorCode.NO_SUITABLE_AUTHENTICATOR, null);
                        break;
                    }
                    chooseAuthenticator(matchSet);
                    break;
                case 102:
                    // A missing data intent counts as a user cancel; with data present, a non-OK
                    // result or a missing response string is UNKNOWN.
                    if (data == null) {
                        sendResult(selfComponent, ErrorCode.USER_CANCELLED, null);
                        return;
                    }

                    String regResponse = data.getStringExtra(aA.a(9055));

                    Logger2.write(aA.a(9056), regResponse);
                    if (resultCode != RESULT_OK || regResponse == null) {
                        sendResult(selfComponent, ErrorCode.UNKNOWN, null);
                        break;
                    }
                    finishRegistration(regResponse);
                    break;
            }
        }

        /**
         * Lets the user pick one matching set, and shows no dialog when only one set matches.
         * Otherwise each option shows the component and AAID of the set's first entry, and the
         * callback gets the chosen index, or a negative value on cancel. Example: with three sets,
         * a tap on the second item gives which = 1, so matchSet.get(1) is registered.
         */
        private void chooseAuthenticator(final ArrayList<AuthenticatorEntry[]> matchSet) {
            int authCount = matchSet.size();
            if (authCount == 1) {    //1つの場合は ユーザダイアログ不要
                startRegistrationWith(matchSet.get(0));
                return;
            }

            String[] component = new String[authCount];
            String[] name = new String[matchSet.size()];
            for (int i = 0; i < authCount; i++) {
                component[i] = matchSet.get(i)[0].component.flattenToString();
                name[i] = matchSet.get(i)[0].metadata.aaid;
            }
            SelectAuthnrDialog dialog = new SelectAuthnrDialog();
            dialog.setOptions(component, name);
            dialog.setListener(new SelectionCallback() {
                @Override
                public void onSelected(int which) {
                    if (which < 0) {
                        sendResult(RegisterStep.this.outerActivity().selfComponent, ErrorCode.USER_CANCELLED, null);
                    } else {
                        startRegistrationWith(matchSet.get(which));
                    }
                }
            });
            dialog.show(getFragmentManager(), aA.a(9048));
        }

        /**
         * Builds the register request for the first authenticator of the chosen set and sends it.
         * The appId falls back to the caller's facet ID when the header has none, the
         * channelBinding field is filled with the facet ID, and the algorithm is the first one
         * listed in the authenticator's metadata.
         */
        private void startRegistrationWith(AuthenticatorEntry[] authenticator) {
            String appName = registrationRequest.header.appId;
            if (appName == null || appName.isEmpty()) {
                appName = RegisterStep.this.outerActivity().getFacetId();
            }
            operationData = new ClientMessage();
            operationData.appId = appName;
            operationData.username = registrationRequest.username;
            operationData.channelBinding = facetId;
            try {
                // Client data that is not valid JSON is printed and left unset; the request is
                // still sent.
                operationData.clientData = new ClientData().fromJson(new JSONObject(clientDataJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String policyName = registrationRequest.displayName;
            short alg = authenticator[0].metadata.authenticationAlgorithms[0];
            versionCode = authenticator[0].metadata.getVersion();
            TransactionInfo info =
                    new TransactionInfo(appName, policyName, operationData.toString(), (short)alg);
            RequestMessage request;
            request = new RequestMessage();
            // The version is narrowed to a byte, so values above 127 wrap; for example, 200
            // becomes -56.
            request = request.buildRegister((byte)versionCode, info);
            String rawRequest = request.toString();
            Logger2.write(aA.a(9049), rawRequest);
            targetComponent = authenticator[0].component;
            Intent intent = new Intent(aA.a(9050));
            intent.setType(aA.a(9051));
            intent.putExtra(aA.a(9052), rawRequest);
            intent.setComponent(targetComponent);
            // Code 102 routes the reply back to the registration branch of handleResult.
            startActivityForResult(intent, 102);
        }

        /**
         * Parses the authenticator's Register reply. A parse failure gives PROTOCOL_ERROR, and a
         * non-zero status is mapped through getErrorCode. On success the ChallengePair's challenge
         * and identifier form a single Policy, which is wrapped with the original header and the
         * client message text in an AuthenticationRequest; its encoded form is the reply.
         */
        private void finishRegistration(String result) {
            Response response = new Response();
            response = response.parseJson(RequestType.Register, result);
            if (response == null) {
                sendResult(selfComponent, ErrorCode.PROTOCOL_ERROR, null);
                return;
            }
            if (response.status != 0) {
                ErrorCode error = response.getErrorCode();
                sendResult(selfComponent, error, null);
                return;
            }

            ChallengePair challenge = (ChallengePair)response.payload;
            keyId = challenge.identifier;
            Policy policy = new Policy(challenge.challenge, challenge.identifier);
            AuthenticationRequest authRequest = new AuthenticationRequest();
            authRequest.transactions = new Policy[]{policy};
            authRequest.header = registrationRequest.header;
            authRequest.challenge = operationData.toString();
            // With logging on, the policy name is decoded and parsed as TLV; any exception is
            // swallowed, so the reply never depends on it.
            if (Logger2.logcatEnabled) {
                try {
                    byte[] buf = Base64Codec.decodeUrlSafe(policy.name);
                    TlvNode tree = new TlvNode();
                    tree.parse(buf, 0);
                } catch (Exception e) {
                }
            }

            sendResult(selfComponent, ErrorCode.NO_ERROR, authRequest.toEncodedString());
        }

        /**
         * Replies with UAF_OPERATION_RESULT. A result is passed only from the success path, after
         * targetComponent and operationData have been set. The client info that AuthenticateStep
         * reads back is saved first: origin, version as status code, appId, and key ID as
         * challenge. The result is then wrapped in ResponseData.
         */
        private void sendResult(ComponentName caller, ErrorCode code, String result) {
            requestIntent.putExtra(aA.a(9041), UAFIntentType.UAF_OPERATION_RESULT.name());
            requestIntent.putExtra(aA.a(9042), caller.flattenToString());
            requestIntent.putExtra(aA.a(9043), code.getValue());
            if (result != null) {
                ClientPayload resultPacket = new ClientPayload();
                resultPacket.setOrigin(targetComponent.flattenToString());
                resultPacket.setStatusCode(versionCode);
                resultPacket.setAppId(operationData.appId);
                resultPacket.setChallenge(keyId);
                UafPreferences.saveClientInfo(self, resultPacket);
                ResponseData response = new ResponseData(result);
                requestIntent.putExtra(aA.a(9044), response.toString());
                Logger2.write(aA.a(9045), result);
            }
            if (code == ErrorCode.NO_ERROR) {
                setResult(RESULT_OK, requestIntent);
                Log.i(logTag, aA.a(9046));
            } else {
                setResult(RESULT_CANCELED, requestIntent);
                Log.e(logTag, aA.a(9047) + code);
            }
            finish();
        }

        /**
         * Explicit handle on the enclosing activity, used from the worker thread and the dialog
         * callback.
         */
        final UAFClientActivity outerActivity() {
            return UAFClientActivity.this;
        }
    }

    /**
     * When the request JSON or the stored client info yields a ClientPayload, that payload alone
     * names the authenticator, key ID and version. Otherwise stored authenticators are loaded and
     * GetRegistrations (105) runs on each from last to first. The records are then filtered by
     * appId and policy, the user chooses if needed, and authentication goes out (103).
     */
    private class AuthenticateStep implements UafStep {
        private ClientMessage operationData;
        private String clientDataJson;
        private String facetId;

        private AuthRequest authRequest;
        private ResponseData responseData;
        /**
         * Names the authenticator, key ID and version directly; it is parsed from the request or
         * restored from registration.
         */
        private ClientPayload clientPayload;

        private GetRegistrationsStep getRegistrationsStep;
        /**
         * Loaded records in stored order; the 105 replies attach registration lists to them.
         */
        private ArrayList<AuthenticatorRecord> authenticatorList;
        /**
         * Counts down from the last record to 0 as registration replies arrive.
         */
        private int authenticatorIndex;

        /**
         * Parses the auth request and the client payload. If any parse throws, the constructor
         * returns early and clientDataJson stays unset; authRequest is null only when parse
         * returns null, which startAuthentication answers with PROTOCOL_ERROR.
         */
        public AuthenticateStep(ResponseData request, String clientData, String channelBinding) {
            try {
                responseData = request;
                authRequest = new AuthRequest();
                authRequest = authRequest.parse(responseData.getFirstEntry());
                clientPayload = new ClientPayload();
                clientPayload = clientPayload.parse(request.rawJson);
                // A request without a payload of its own uses the one stored at registration.
                if (clientPayload == null || clientPayload.getAppId().isEmpty()) {
                    clientPayload = UafPreferences.getClientInfo(self);
                }
                clientDataJson = clientData;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                Logger2.write(aA.a(8936), request.rawJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Starts the GetRegistrations loop over the stored records, beginning with the last one.
         * No stored records, or an unreadable store, ends with NO_SUITABLE_AUTHENTICATOR. Example:
         * three records are asked in the order 2, 1, 0.
         */
        private void queryAuthenticators() {
            authenticatorList = loadAuthenticators();
            if (authenticatorList == null || authenticatorList.size() == 0) {
                sendResult(selfComponent, ErrorCode.NO_SUITABLE_AUTHENTICATOR, null);
                return;
            }
            authenticatorIndex = authenticatorList.size() - 1;
            // Each record's index is sent as the GetRegistrations byte.
            getRegistrationsStep = new GetRegistrationsStep(authenticatorList.get(authenticatorIndex).getComponent(), authenticatorList.get(authenticatorIndex).getIndex());
            getRegistrationsStep.run();
        }

        @Override
        public void run() {
            // The facet checks and the first request run on a new thread, so run returns at once.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    startAuthentication();
                }
            };
            thread.start();
        }

        /**
         * After the facet and message checks, a known client payload builds a single candidate
         * record and authenticates at once; without one, the stored authenticators are asked
         * first.
         */
        private void startAuthentication() {
            if (authRequest == null) {
                sendResult(selfComponent, ErrorCode.PROTOCOL_ERROR, null);
                return;
            }

            // Facet IDを取得
            facetId = AuthenticateStep.this.outerActivity().getFacetId();

            RequestHeader apiHeader = authRequest.header;
            int result = new FacetValidator(self).validateFacet(apiHeader, facetId);
            if (result != 1) {
                Log.e(logTag, aA.a(8937) + result);
                sendResult(selfComponent, ErrorCode.UNTRUSTED_FACET_ID, null);
                return;
            }
            int msgResult = new UafMessageValidator().validateAuthList(responseData);
            if (msgResult != 1) {
                Log.e(logTag, aA.a(8938) + msgResult);
                sendResult(selfComponent, ErrorCode.PROTOCOL_ERROR, null);
                return;
            }

            AuthenticatorRecord[] candidateSet = null;
            if (clientPayload == null) {
                queryAuthenticators();
            } else {
                // The saved fields map back as stored at registration: origin to component, status
                // code to index, appId to name, and the challenge to the only key handle.
                ComponentName candidate = ComponentName.unflattenFromString(clientPayload.getOrigin());
                String handle = clientPayload.getChallenge();
                String[] keyHandles = new String[1];
                keyHandles[0] = handle;
                AuthenticatorRecord selected = new AuthenticatorRecord();
                selected.setComponent(candidate);
                selected.setIndex(clientPayload.getStatusCode().intValue());
                selected.setName(clientPayload.getAppId());
                selected.setKeyIds(keyHandles);
                candidateSet = new AuthenticatorRecord[1];
                candidateSet[0] = selected;
                startAuthenticationWith(candidateSet);
            }
        }

        /**
         * Sends the authenticate request to the first record of the chosen set under code 103.
         * appId falls back to the facet ID, and the channelBinding field holds the facet ID. The
         * record's key IDs, the client message text and the request extensions travel in a
         * DeregisterRequest that is passed to buildAuthenticate.
         */
        private void startAuthenticationWith(AuthenticatorRecord[] authenticator) {
            if (authenticator == null || authenticator.length == 0) {
                sendResult(selfComponent, ErrorCode.NO_SUITABLE_AUTHENTICATOR, null);
                return;
            }

            String appName = authRequest.header.appId;
            if (appName == null || appName.isEmpty()) {
                appName = AuthenticateStep.this.outerActivity().getFacetId();
            }
            String username = authRequest.username;
            operationData = new ClientMessage();
            operationData.appId = appName;
            operationData.username = username;
            operationData.channelBinding = facetId;
            try {
                operationData.clientData = new ClientData().fromJson(new JSONObject(clientDataJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String[] keyIds = authenticator[0].getKeyIds();
            DeregisterRequest regReq = new DeregisterRequest(appName, keyIds, operationData.toString(), authRequest.extensions);
            RequestMessage req;
            req = new RequestMessage();
            // The record index is narrowed to a byte for the request.
            req = req.buildAuthenticate((byte) authenticator[0].getIndex(), regReq);
            String rawRequest = req.toString();
            Logger2.write(aA.a(8947), rawRequest);
            Intent intent = new Intent(aA.a(8948));
            intent.setType(aA.a(8949));
            intent.putExtra(aA.a(8950), rawRequest);
            // Without a component the intent is resolved by its action and type.
            if (authenticator[0].getComponent() != null) {
                intent.setComponent(authenticator[0].getComponent());
            }
            startActivityForResult(intent, 103);
        }

        /**
         * Same selection flow as in registration, but each option shows the component and name of
         * the set's first record; a negative index means cancel.
         */
        private void chooseAuthenticator(final ArrayList<AuthenticatorRecord[]> matchSet) {
            int authCount = matchSet.size();
            if (authCount == 1) {
                startAuthenticationWith(matchSet.get(0));
                return;
            }

            String[] component = new String[authCount];
            String[] name = new String[matchSet.size()];
            for (int i = 0; i < authCount; i++) {
                component[i] = matchSet.get(i)[0].getComponent().flattenToString();
                name[i] = matchSet.get(i)[0].getName().toString();
            }
            SelectAuthnrDialog dialog = new SelectAuthnrDialog();
            dialog.setOptions(component, name);
            dialog.setListener(new SelectionCallback() {
                @Override
                public void onSelected(int which) {
                    if (which < 0) {
                        sendResult(AuthenticateStep.this.outerActivity().selfComponent, ErrorCode.USER_CANCELLED, null);
                    } else {
                        startAuthenticationWith(matchSet.get(which));
                    }
                }
            });
            dialog.show(getFragmentManager(), aA.a(8946));
        }

        @Override
        public void handleResult(int requestCode, int resultCode, Intent data) {
            String result = null;
            switch (requestCode) {
                case 105:
                    // The reply is stored on the current record even when it failed, in which case
                    // getResults is null.
                    getRegistrationsStep.handleResult(requestCode, resultCode, data);
                    authenticatorList.get(authenticatorIndex).setPolicies(getRegistrationsStep.getResults());
                    authenticatorIndex--; //次のAuthenticatorへ
                    // Another record remains, so it is asked next and the step waits for the next
                    // 105 reply.
                    if (authenticatorIndex >= 0) {
                        //次のAuthenticatorに対して GetRegistrations実行
                        getRegistrationsStep = new GetRegistrationsStep(authenticatorList.get(authenticatorIndex).getComponent(), authenticatorList.get(authenticatorIndex).getIndex());
                        getRegistrationsStep.run();
                        break;
                    }

                    //ここに来ている場合はすべてのAuthenticatorに対してGetRegistrationsが実行済み
                    String appId = authRequest.header.appId;
                    Policy2 policy = authRequest.policy;
                    MessageMatcher matcher = new MessageMatcher();
                    // Records are filtered by the request's appId and policy; a null or empty
                    // result means no authenticator can answer.
                    ArrayList<AuthenticatorRecord[]> candidateSets = matcher.filterRecords(appId, policy, authenticatorList);
                    if (candidateSets == null || candidateSets.size() == 0) {
                        sendResult(selfComponent, ErrorCode.NO_SUITABLE_AUTHENTICATOR, null);
                        break;
                    }
                    chooseAuthenticator(candidateSets);
                    break;
                case 103:
                    // Unlike registration, a missing data intent here is UNKNOWN rather than
                    // USER_CANCELLED.
                    if (data == null) {
                        sendResult(selfComponent, ErrorCode.UNKNOWN, null);
                        break;
                    }
                    result = data.getStringExtra(aA.a(8951));
                    Logger2.write(aA.a(8952), result);
                    if (resultCode != RESULT_OK || result == null) {
                        sendResult(selfComponent, ErrorCode.UNKNOWN, null);
                        break;
                    }

                    Response response = new Response();
                    response = response.parseJson(RequestType.Authenticate, result);
                    if (response == null) {
                        sendResult(selfComponent, ErrorCode.PROTOCOL_ERROR, null);
                        break;
                    }
                    if (response.status != 0) {
                        ErrorCode error = response.getErrorCode();
                        sendResult(selfComponent, error, null);
                        break;
                    }

                    // The reply payload's second string becomes the authenticator's AAID and the
                    // first its description. SignedMessage carries them together with the original
                    // header and the client message text.
                    StringPairMessage payload = (StringPairMessage) response.payload;
                    Authenticator authnr = new Authenticator();
                    authnr.aaid = payload.second;
                    authnr.description = payload.first;
                    SignedMessage signedMsg = new SignedMessage(authRequest.header, operationData.toString(), authnr);

                    // Debug-only TLV parse of the description; failures are ignored so they cannot
                    // change the reply.
                    if (Logger2.logcatEnabled) {
                        try {

                            byte[] buf = Base64Codec.decodeUrlSafe(authnr.getDescription());
                            TlvNode tree = new TlvNode();
                            tree.parse(buf, 0);
                        } catch (Exception e) {
                        }
                    }

                    sendResult(selfComponent, ErrorCode.NO_ERROR, signedMsg.encode());
                    break;
            }
        }

        /**
         * Replies with UAF_OPERATION_RESULT. A non-null result is wrapped in ResponseData, and
         * only NO_ERROR gives RESULT_OK.
         */
        private void sendResult(ComponentName caller, ErrorCode status, String result) {
            requestIntent.putExtra(aA.a(8939), UAFIntentType.UAF_OPERATION_RESULT.name());
            requestIntent.putExtra(aA.a(8940), caller.flattenToString());
            requestIntent.putExtra(aA.a(8941), status.getValue());
            if (result != null) {
                ResponseData response = new ResponseData(result);
                requestIntent.putExtra(aA.a(8942), response.toString());
                Logger2.write(aA.a(8943), result);
            }
            if (status.equals(ErrorCode.NO_ERROR)) {
                setResult(RESULT_OK, requestIntent);
                Log.i(logTag, aA.a(8944));
            } else {
                setResult(RESULT_CANCELED, requestIntent);
                Log.e(logTag, aA.a(8945) + status);
            }
            finish();
        }

        final UAFClientActivity outerActivity() {
            return UAFClientActivity.this;
        }
    }

    /**
     * Deregisters key handles. run checks the version, operation and message, and loads the stored
     * records. It then sends one deregister request per key handle under code 104, to the record
     * whose name equals the key ID. handleResult counts the replies and answers once all of them
     * have arrived.
     */
    private class DeregisterStep implements UafStep {
        private ResponseData request;
        private RegistrationInfo deregRequest;

        /**
         * Number of 104 replies to wait for, one per key handle.
         */
        private int responsesExpected;
        private int responsesReceived;
        /**
         * Stays true only while every 104 reply so far was RESULT_OK.
         */
        private boolean allSucceeded;

        public DeregisterStep(ResponseData request, String clientData, String channelBinding) {
            this.request = request;
            // A null parse result is reported by run as PROTOCOL_ERROR.
            deregRequest = new RegistrationInfo().fromJson(request.getFirstEntry());
            ClientData clientDataObj = new ClientData().fromJson(clientData);
            responsesReceived = 0;
            responsesExpected = 0;
            Logger2.write(aA.a(8955), request.rawJson);
        }

        @Override
        public void handleResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                case 104:
                    // When this flag is off, the first 104 reply finishes the activity, whatever
                    // the other requests return.
                    if(Logger2.verifyDeregResults == false){
                        //結果を確認せずに成功を返す
                        sendResult(selfComponent, ErrorCode.NO_ERROR);
                        break;
                    }

                    // Example: with 3 key handles and the second reply not OK, allSucceeded turns
                    // false there, and the third reply sends UNKNOWN.
                    allSucceeded = (allSucceeded && resultCode == RESULT_OK);
                    responsesReceived++;
                    if (responsesReceived == responsesExpected) {
                        if (allSucceeded) {
                            sendResult(selfComponent, ErrorCode.NO_ERROR);
                        } else {
                            sendResult(selfComponent, ErrorCode.UNKNOWN);
                        }
                    }
                    break;
                default:
                    Log.e(logTag, aA.a(8959));
                    break;
            }
        }

        @Override
        public void run() {
            final String LABEL_UNABLE_TO_PARSE_REQUEST = aA.a(8960);
            try {
                if (deregRequest == null) {
                    sendResult(selfComponent, ErrorCode.PROTOCOL_ERROR);
                    return;
                }

                RequestHeader header = deregRequest.header;
                Version version = header.version;
                Operation operation = header.operation;
                // A version other than 1.0 and an operation other than Dereg both give
                // UNSUPPORTED_VERSION.
                if (version.matches(uafVersion) == false || operation.equals(Operation.Dereg) == false) {
                    sendResult(selfComponent, ErrorCode.UNSUPPORTED_VERSION);
                    return;
                }

                // validateOperation signals a valid message with 1.
                int result = new UafMessageValidator().validateOperation(deregRequest);
                if (result != 1) {
                    Log.e(logTag, LABEL_UNABLE_TO_PARSE_REQUEST + result);
                    sendResult(selfComponent, ErrorCode.PROTOCOL_ERROR);
                    return;
                }

                // The header's appId and each key handle's publicKey field become the two values
                // of the deregister message.
                String facetId = deregRequest.header.appId;
                KeyHandle[] identities = deregRequest.keyHandles;

                // A null list, from an empty or unreadable store, ends with
                // NO_SUITABLE_AUTHENTICATOR; an empty list passes here and fails at the first
                // lookup instead.
                ArrayList<AuthenticatorRecord> components = loadAuthenticators();
                if (components == null) {
                    sendResult(selfComponent, ErrorCode.NO_SUITABLE_AUTHENTICATOR);
                    return;
                }

                // Set before the loop, so replies to requests sent earlier in the loop are counted
                // against the full handle count.
                responsesExpected = identities.length;
                allSucceeded = true;
                for (KeyHandle identity : identities) {
                    String keyId = identity.keyId;
                    String registeredDomain = identity.publicKey;

                    AuthenticatorRecord record = findAuthenticator(components, keyId);
                    // A key ID with no matching record ends the whole step with
                    // NO_SUITABLE_AUTHENTICATOR.
                    if (record == null) {
                        sendResult(selfComponent, ErrorCode.NO_SUITABLE_AUTHENTICATOR);
                        return;
                    }
                    int index = record.getIndex();
                    ComponentName component = record.getComponent();

                    KeyValueMessage keyValues = new KeyValueMessage(facetId, registeredDomain);
                    RequestMessage req;
                    req = new RequestMessage();
                    // The record index is narrowed to a byte for the request.
                    req = req.buildDeregister((byte) index, keyValues);
                    String rawRequest = req.toString();
                    Logger2.write(aA.a(8961), rawRequest);
                    Intent intent = new Intent(aA.a(8962));
                    intent.setType(aA.a(8963));
                    intent.putExtra(aA.a(8964), rawRequest);
                    if (component != null) {
                        intent.setComponent(component);
                    }
                    startActivityForResult(intent, 104);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendResult(selfComponent, ErrorCode.UNKNOWN);
            }
        }

        private void sendResult(ComponentName component, ErrorCode status) {
            requestIntent.putExtra(aA.a(8956), UAFIntentType.UAF_OPERATION_RESULT.name());
            requestIntent.putExtra(aA.a(8957), component.flattenToString());
            requestIntent.putExtra(aA.a(8958), status.getValue());
            if (status == ErrorCode.NO_ERROR) {
                setResult(RESULT_OK, requestIntent);
            } else {
                setResult(RESULT_CANCELED, requestIntent);
            }
            finish();
        }
    }

    /**
     * Asks one authenticator for its registrations under code 105 and keeps the record list from a
     * successful reply. Its owners create a fresh step per authenticator and read getResults after
     * forwarding the reply.
     */
    private class GetRegistrationsStep implements UafStep {
        private ComponentName target;
        /**
         * Sent as the single byte argument of the GetRegistrations request; callers pass the
         * authenticator version or the record index.
         */
        private int userFlags;
        private AuthenticatorIdList[] results;

        public GetRegistrationsStep(ComponentName component, int userFlags) {
            target = component;
            this.userFlags = userFlags;
        }

        @Override
        public void handleResult(int requestCode, int resultCode, Intent intent) {
            switch (requestCode){
                case 105:
                    // A non-OK result leaves results as it was, which is null for a fresh step.
                    if (resultCode != RESULT_OK) {
                        return;
                    }

                    if(intent == null){
                        Log.e(logTag, aA.a(8978));
                        results = null;
                        break;
                    }else{
                        String response = intent.getStringExtra(aA.a(8979));
                        Log.d(logTag, aA.a(8980) + response);
                        Response data = new Response();
                        data = data.parseJson(RequestType.GetRegistrations, response);
                        // An unparsable reply, a non-zero status or a missing payload also leaves
                        // results unset.
                        if(data == null){
                            break;
                        }
                        int status = data.status;
                        if(status != 0){
                            Log.e(logTag, aA.a(8981) + status);
                            break;
                        }
                        RegistrationList payload = (RegistrationList)data.payload;
                        if(payload == null){
                            break;
                        }
                        results = payload.getRecords();
                    }
                    break;
            }
        }

        @Override
        public void run() {
            RequestMessage request;
            request = new RequestMessage();
            request = request.buildGetRegistrations((byte)userFlags);
            String requestString = request.toString();
            Intent intent = new Intent(aA.a(8982));
            intent.setType(aA.a(8983));
            if(target != null){
                intent.setComponent(target);
                Log.d(logTag, aA.a(8984) + target);
            }
            intent.putExtra(aA.a(8985), requestString);
            // Without a target the intent is resolved by action and type.
            startActivityForResult(intent, 105);
        }

        public AuthenticatorIdList[] getResults(){
            return results;
        }

    }

    /**
     * Lists options as numbered lines built from two parallel arrays, which must be of equal
     * length. setOptions and setListener must be called before show. A tap reports the 0-based
     * index, and cancelling reports -1.
     */
    public static class SelectAuthnrDialog extends DialogFragment {
        String[] labels;
        String[] details;
        SelectionCallback listener;

        public void setOptions(String[] labels, String[] details) {
            this.labels = labels;
            this.details = details;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            listener.onSelected(-1);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String[] items = new String[labels.length];
            for (int i = 0; i < labels.length; i++) {
                // Display numbers start at 1, so the first option shows 1, while which stays
                // 0-based.
                items[i] = String.format(aA.a(12856), i + 1, labels[i], details[i]);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.select_available_authenticator);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String logLine = aA.a(3335) + labels[which];
                    Log.d(aA.a(3336), logLine);
                    listener.onSelected(which);
                }
            });

            return builder.create();
        }

        public void setListener(SelectionCallback callback) {
            listener = callback;
        }
    }

    /**
     * Dialog callback; onSelected receives the chosen index, or -1 on cancel.
     */
    private abstract class SelectionCallback {
        public abstract void onSelected(int which);
    }

    /**
     * Scans in list order and returns the first record whose name equals the key ID; when none
     * matches, it logs and returns null.
     */
    private AuthenticatorRecord findAuthenticator(ArrayList<AuthenticatorRecord> components, String targetKeyId) {
        for (AuthenticatorRecord entry : components) {
            if (entry.getName().equals(targetKeyId.toString())) {
                return entry;
            }
        }
        Log.e(logTag, aA.a(8110));
        return null;
    }

}
