/*
 * Acts as a FIDO UAF software authenticator on Android. It builds the authenticator's metadata
 * from a parsed Policy, produces signed registration and authentication assertions as nested TLV
 * structures, and keeps per-AAID counters and registration details in preferences. buildKeyData
 * sets the static aaid, which doRegistration and doAuthentication later write into their
 * assertions, so it has to run first. Those two methods store the given AuthSession in fidoSession
 * before anything reads its key pair or signs with it. Failures are caught and printed, so callers
 * learn the outcome only from the status field of the returned object.
 */
package app.uaf.client.keys;

import android.content.Context;
import android.util.Log;

import app.uaf.authenticator.signer.Signer;
import app.uaf.client.Challenge;
import app.uaf.client.CryptoBundle;
import app.uaf.client.PreferenceStore;
import app.uaf.client.ProtocolFlags;
import app.uaf.client.SignedBlobs;
import app.hash.Digests;
import crypto.ec.Digester;
import crypto.ec.EcKeys;
import crypto.ec.EcSigner;

import com.google.gson.Gson;
import com.galtenex.fido.uaf.core.Packet;
import com.galtenex.fido.uaf.core.Record;
import com.galtenex.fido.uaf.core.util.Base64Helper;
import com.galtenex.fido.uaf.core.policy.FingerprintSupport;
import com.galtenex.fido.uaf.core.policy.Policy;
import com.galtenex.fido.uaf.core.tlv.TagsEnum;
import com.galtenex.fido.uaf.core.tlv.TlvNode;
import com.galtenex.fido.uaf.rpclient.ClientPayload;
import com.galtenex.fido.uaf.rpclient.error.FidoException;
import com.galtenex.fido.uaf.rpclient.security.RegistrationData;
import com.galtenex.fido.uaf.rpclient.session.AuthSession;
import com.galtenex.fido.uaf.rpclient.ui.UafPreferences;
import com.galtenex.fido.uaf.utils.codec.base64.Base64Codec;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.crypto.SecretKey;

import org.spongycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;

import app.keyboard.StringDecryptor;

public class AuthClient {

    private byte version = 1;
    /**
     * Never assigned in this class, so keyFlags stays 0 and the header flags copied from it stay 0
     * too.
     */
    private short keyFlags;
    /**
     * Written as the trailing two-byte field of both the authentication and the registration
     * assertion-info buffers.
     */
    private short policy = 1;
    /**
     * Written only in the registration assertion info, as its last two bytes.
     */
    private short bufferLimit = 256;
    private int counter = 1;
    private byte keyType;
    /**
     * Static, so every instance shares it; buildKeyData sets it, and the counter keys and the TLV
     * AAID fields read it.
     */
    public static String aaid;
    private boolean finished = false;
    private KeyStore keyStore;
    private String uafAlias = StringDecryptor.decrypt(3039);
    private String authTag = StringDecryptor.decrypt(3040);
    private final String logTag = StringDecryptor.decrypt(3041);

    private Context context;
    private AuthSession fidoSession;

    static {
        // Runs once at class initialisation, before any instance field initializer above calls
        // decrypt.
        StringDecryptor.init(AuthClient.class, 116);
    }

    public AuthClient(Context ctx) {
        this.context = ctx;
    }

    /**
     * Parses the policy text from StringDecryptor entry 3045 again on every call, with no caching;
     * returns null if parsing throws.
     */
    private Policy loadFidoInfo() {
        String opts = StringDecryptor.decrypt(3045);
        try {
            return new Policy().parse(opts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills the single slot of a fresh KeyData from the policy. If anything throws, the exception
     * is printed and the KeyData is returned with records[0] still null.
     */
    public KeyData buildKeyData() {
        KeyData data = new KeyData();
        try {
            // This local Policy is named aaid and shadows the static field, which is why the
            // assignment below qualifies it as AuthClient.aaid.
            Policy aaid = loadFidoInfo();
            if (aaid == null) {
                throw new FidoException(StringDecryptor.decrypt(3047));
            }

            KeyData.KeyRecord e = new KeyData.KeyRecord();
            e.version = this.version;

            AuthClient.aaid = aaid.getAaid().toString();
            e.header.flags = this.keyFlags;
            e.header.type = this.keyType;
            // Only the first method's first record is read, and its long counter is narrowed to
            // int, keeping only the low 32 bits.
            long timeout = aaid.getMethods()[0].getRecords()[0].getCounter();
            e.header.counter = (int)timeout;
            e.header.scheme = aaid.getMaxKeys();
            e.header.algorithm = aaid.getFlags();
            e.header.format = 1;
            e.header.keyLength = aaid.getTimeout();
            e.keyHandle = aaid.getTransactionText().getBytes();
            aaid.getExtensions();
            e.aaid = aaid.getServerChallenge().getBytes();
            e.counters = aaid.getSupportedAlgorithms();
            data.records[0] = e;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return data;
    }

    public String getAaid() {
        return aaid;
    }

    public int getCounter() {
        return this.counter;
    }

    public byte getVersion() {
        return this.version;
    }

    public String getAuthTag() {
        return this.authTag;
    }

    public String getDeviceInfo() {
        Policy hdrJson = this.loadFidoInfo();
        return hdrJson.getFinalChallenge();
    }

    /**
     * Needs fidoSession to be set already, which doRegistration does before calling this. Once a
     * Base64 key is cached in the preferences, later calls return it even if the session's key
     * pair changes.
     */
    public byte[] getPublicKeyBytes() throws KeyStoreException {
        UafPreferences prefs = this.fidoSession.getUiHandler();
        String pubKey = StringDecryptor.decrypt(3058);
        String encodedKey = prefs.getPref(pubKey);
        // cache the encoded public key in the preferences on first use
        if (encodedKey == null || StringDecryptor.decrypt(3059).equals(encodedKey)) {
            encodedKey = Base64Codec.encode(this.fidoSession.getKeyPair().getPublic().getEncoded());
            this.fidoSession.getUiHandler().putPref(pubKey, encodedKey);
        }

        return Base64Codec.decode(encodedKey);
    }

    public String getUafAlias() {
        return this.uafAlias;
    }

    public boolean getFinished() {
        return this.finished;
    }

    /**
     * The keystore is opened only when FingerprintSupport reports availability. load(null)
     * initialises it without a stream, the entry is looked up with no password, and only whether a
     * key exists matters.
     */
    public boolean hasStoredKey() throws UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        if(FingerprintSupport.isAvailable(this.context)) {
            this.keyStore = KeyStore.getInstance(StringDecryptor.decrypt(3060));
            this.keyStore.load(null);
            SecretKey key = (SecretKey)this.keyStore.getKey(StringDecryptor.decrypt(3061), (char[])null);
            return key != null;
        } else {
            return false;
        }
    }

    /**
     * The preference key is a prefix plus the static aaid. The method reads the value, adds inc,
     * writes it back and returns the new value: stored 4 with inc 1 stores and returns 5, while
     * inc 0 only reads.
     */
    private int advanceRegCounter(int inc) {
        String key = (new StringBuilder(StringDecryptor.decrypt(3044))).append(this.aaid).toString();
        int cnt = PreferenceStore.getInt(key, 0);
        cnt += inc;
        PreferenceStore.putInt(key, cnt);
        return cnt;
    }

    /**
     * Three cases. With no stored info, a new record is created with status 1, and an origin only
     * if domain is given. With stored info and a domain, the entry under key 3043 is removed and a
     * fresh record is saved. With stored info and a null domain, nothing changes.
     */
    public static void storeRegistration(Context context, String appId, String keyId, String data, String domain) {
        ClientPayload info = UafPreferences.getClientInfo(context);
        if (info == null) {
            info = new ClientPayload();
            info.setAppId(appId);
            info.setChallenge(keyId);
            info.setStatusCode(Integer.valueOf(1));
            info.setUsername(data);
            if (domain != null) {
                info.setOrigin(domain);
            }

            UafPreferences.saveClientInfo(context, info);
        } else if (domain != null) {
            // replace the stored client info only when a domain is given
            ClientPayload info2 = new ClientPayload();
            info2.setAppId(appId);
            info2.setChallenge(keyId);
            info2.setStatusCode(Integer.valueOf(1));
            info2.setUsername(data);
            info2.setOrigin(domain);
            UafPreferences.remove(StringDecryptor.decrypt(3043));
            UafPreferences.saveClientInfo(context, info2);
        }

    }

    /**
     * Converts the serialized registration to a String with the default charset and hashes it, the
     * same way doRegistration derives its key id, so the same data yields the same key id. Returns
     * null if serialization or hashing throws.
     */
    public byte[] decodeResponse(RegistrationData reg) {
        try {
            byte[] serialized = reg.serialize();
            byte[] b = Digests.digestString(new String(serialized));
            return b;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Works like advanceRegCounter, but under a separate prefix, so each aaid has its own
     * authentication counter.
     */
    private int advanceAuthCounter(int inc) {
        String key = (new StringBuilder(StringDecryptor.decrypt(3042))).append(this.aaid).toString();
        int cnt = PreferenceStore.getInt(key, 0);
        cnt += inc;
        PreferenceStore.putInt(key, cnt);
        return cnt;
    }

    /**
     * packet.kind is the status. It is 1 at the start and when the chain is empty, 2 when no
     * registration is found, and 0 only after the assertion is built. An exception leaves the last
     * value set and body unset.
     */
    public Packet doAuthentication(SignedBlobs signedBlobs, AuthSession session) {
        String logRegList = StringDecryptor.decrypt(3053);
        fidoSession = session;
        Packet packet = new Packet();
        packet.kind = 1;

        try {
            byte[] transactionText = null;
            // transactionText only marks whether a payload exists; the hash below is taken over
            // the raw payload bytes.
            if (signedBlobs.payload != null) {
                transactionText = new String(signedBlobs.payload).getBytes();
            }

            if (signedBlobs.chain == null || signedBlobs.chain.size() == 0) {
                packet.kind = 1;
                throw new FidoException(StringDecryptor.decrypt(3057));
            }

            ArrayList regList = new ArrayList<>();
            // At most one registration is found, so regList holds zero or one entry.
            RegistrationData found = EcSigner.authenticate(fidoSession);
            if (found != null) {
                regList.add(found);
            }

            Log.d(logTag, logRegList + regList.size());
            if (regList.size() == 0) {
                packet.kind = 2;
                throw new FidoException(StringDecryptor.decrypt(3056));
            }

            Log.d(logTag, StringDecryptor.decrypt(3054));
            RegistrationData registration = (RegistrationData)regList.get(0);
            byte[] keyId = this.decodeResponse(registration);
            Policy info = loadFidoInfo();
            // The layout is little-endian: bytes 0-1 hold the policy type, byte 2 is 1 without a
            // transaction or 2 with one, and bytes 3-4 hold policy. For example, type 1 with a
            // payload and policy 1 gives 01 00 02 01 00.
            ByteBuffer assertionBuff = ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN);//5-byte output
            assertionBuff.putShort(info.getType());//2-bytes
            if (transactionText == null) {
                assertionBuff.put((byte)1);
            } else {
                assertionBuff.put((byte)2);
            }

            assertionBuff.putShort(this.policy);
            byte[] assertionInfo = assertionBuff.array();
            byte[] nonce = Digests.randomBytes(16);//nonce
            byte[] fidoChallenge = Digests.digest2(signedBlobs.header);
            // With no payload the hash stays empty, but the TRANSACTION_CONTENT_HASH node is still
            // added, with zero length.
            byte[] txHash = new byte[0];
            if (transactionText != null) {
                txHash = Digests.digest2(signedBlobs.payload);
            }

            ByteBuffer counters = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
            // Authentication advances the counter kept by advanceRegCounter: a stored 7 becomes 8
            // and is written as 08 00 00 00.
            int atnrCounter = this.advanceRegCounter(1);
            counters.putInt(atnrCounter);
            byte[] counterBytes = counters.array();
            // Reads the static aaid set by buildKeyData. If it is null, the NullPointerException
            // is caught and the packet keeps kind 1.
            byte[] aaidBytes = aaid.getBytes();
            // The child order is fixed, and the signature below covers exactly this serialization,
            // so reordering the children changes the signed bytes.
            TlvNode rootNode = new TlvNode((short) TagsEnum.TAG_UAFV1_SIGNED_DATA.id);
            rootNode.addChild(new TlvNode((short) TagsEnum.TAG_AAID.id, aaidBytes));
            rootNode.addChild(new TlvNode((short) TagsEnum.TAG_ASSERTION_INFO.id, assertionInfo));
            rootNode.addChild(new TlvNode((short) TagsEnum.TAG_AUTHENTICATOR_NONCE.id, nonce));
            rootNode.addChild(new TlvNode((short) TagsEnum.TAG_FINAL_CHALLENGE.id, fidoChallenge));
            rootNode.addChild(new TlvNode((short) TagsEnum.TAG_TRANSACTION_CONTENT_HASH.id, txHash));
            rootNode.addChild(new TlvNode((short) TagsEnum.TAG_KEYID.id, keyId));
            rootNode.addChild(new TlvNode((short) TagsEnum.TAG_COUNTERS.id, counterBytes));
            byte[] dataBytes = rootNode.toBytes();
            Signer signer = new Signer(this.fidoSession);
            // Hashes the signed data with the algorithm named by entry 3055, then signs the digest
            // with the session's key.
            byte[] digest = Digester.digest3(dataBytes, StringDecryptor.decrypt(3055));
            byte[] signature = signer.sign(digest);
            TlvNode topNode = new TlvNode((short) TagsEnum.TAG_UAFV1_AUTH_ASSERTION.id);
            TlvNode sigNode = new TlvNode((short) TagsEnum.TAG_SIGNATURE.id, signature);
            topNode.addChild(rootNode);
            topNode.addChild(sigNode);
            // Clears items so that only body carries the assertion.
            packet.items.clear();
            packet.body = topNode.toBytes();
            packet.kind = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return packet;
    }

    /**
     * keyLength serves as the status. It stays 1 on any failure and becomes 0 only when
     * EcSigner.authenticate returns a registration for a fresh session built on this context.
     */
    public ProtocolFlags queryAuthenticator(Challenge auth) {
        ProtocolFlags rc = new ProtocolFlags();
        rc.keyLength = 1;

        try {
            AuthSession session = new AuthSession();
            session.context = this.context;
            session.setUiHandler(new UafPreferences(this.context));
            RegistrationData registrationData = EcSigner.authenticate(session);
            if (registrationData == null) {
                throw new FidoException(StringDecryptor.decrypt(3046));
            }
            byte[] nonce = registrationData.getNonce();
            String challenge = new String(nonce);
            rc.keyLength = 0;
            return rc;
        } catch (Exception ex) {
            ex.printStackTrace();
            return rc;
        }
    }

    /**
     * resp.type stays 1 until full success sets it to 0. A failure while saving preferences
     * returns at once with type 1.
     */
    public Record doRegistration(CryptoBundle keyMaterial, AuthSession session, String domain) {
        String varAppID = StringDecryptor.decrypt(3048);
        Record resp = new Record();
        resp.type = 1;
        fidoSession = session;

        try {
            // The nonce of a new EcSigner becomes part of the registration data. The key id is the
            // hash of its serialization, the same scheme decodeResponse uses.
            byte[] e = (new EcSigner()).nonce.getBytes();
            RegistrationData reg = new RegistrationData(keyMaterial.challenge, e, keyMaterial.signature);
            byte[] bSerializedData = reg.serialize();
            byte[] keyId = Digests.digestString(new String(bSerializedData));
            Policy info = this.loadFidoInfo();
            // The seven bytes are little-endian: type (2 bytes), the constant 1 (1 byte), policy
            // (2) and bufferLimit (2). For example, type 1, policy 1 and limit 256 give 01 00 01
            // 01 00 00 01.
            ByteBuffer assertBuff = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN);
            assertBuff.putShort(info.getType());
            assertBuff.put((byte) 1);
            assertBuff.putShort(this.policy);
            assertBuff.putShort(this.bufferLimit);
            byte[] assertionInfo = assertBuff.array();
            Gson gson = new Gson();
            byte[] finalChellengeBytes = Digests.digest2(keyMaterial.publicKey);
            ByteBuffer counters = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
            // inc 0 reads the registration counter without changing it, while the authentication
            // counter is incremented. Registration 5 and authentication 2 are written as 05 00 00
            // 00 03 00 00 00.
            int vDir = this.advanceRegCounter(0);
            int authCounter = this.advanceAuthCounter(1);
            counters.putInt(vDir);
            counters.putInt(authCounter);
            byte[] counterBytes = counters.array();
            // Relies on fidoSession being set just above. The public key is read from, or first
            // cached into, the preferences, then parsed and re-encoded for the PUB_KEY node.
            byte[] decoded = this.getPublicKeyBytes();
            PublicKey publicKey = EcKeys.parsePublicKey(decoded);
            byte[] encodedExKey = EcKeys.encodePublicKey((BCECPublicKey)publicKey);
            TlvNode rootNode = new TlvNode((short) TagsEnum.TAG_UAFV1_KRD.id);
            String appid = UafPreferences.getDefaultString(varAppID);
            String placeholderValue = StringDecryptor.decrypt(3049);
            String KEY_HANDLE = StringDecryptor.decrypt(3050);
            try {
                // store the aaid, key id and key handle when no aaid has been saved yet
                if (appid == null || placeholderValue.equals(appid)) {
                    UafPreferences.setString(varAppID, aaid);
                    appid = aaid;
                    UafPreferences.setString(
                            StringDecryptor.decrypt(3051)
                            , Base64Helper.encodeUrlSafe(keyId)
                    );
                    UafPreferences.setString(
                            KEY_HANDLE
                                , Base64Helper.encodeUrlSafe(keyMaterial.keyHandle)
                    );
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return resp;
            }

            try {
                // The key handle is saved separately when it is missing, which covers the case
                // where an aaid was already stored without a handle.
                String e1 = UafPreferences.getDefaultString(KEY_HANDLE);
                if (e1 == null || placeholderValue.equals(e1)) {
                    UafPreferences.setString(KEY_HANDLE, Base64Helper.encodeUrlSafe(keyMaterial.keyHandle));
                }

                // The signature bytes are turned into a String with the default charset and stored
                // as the username field.
                storeRegistration(this.context, appid, Base64Helper.encodeUrlSafe(keyId), new String(keyMaterial.signature), domain);
                rootNode.addChild(new TlvNode((short) TagsEnum.TAG_AAID.id, aaid.getBytes()));
                rootNode.addChild(new TlvNode((short) TagsEnum.TAG_ASSERTION_INFO.id, assertionInfo));
                rootNode.addChild(new TlvNode((short) TagsEnum.TAG_FINAL_CHALLENGE.id, finalChellengeBytes));
                rootNode.addChild(new TlvNode((short) TagsEnum.TAG_KEYID.id, keyId));
                rootNode.addChild(new TlvNode((short) TagsEnum.TAG_COUNTERS.id, counterBytes));
                rootNode.addChild(new TlvNode((short) TagsEnum.TAG_PUB_KEY.id, encodedExKey));
                byte[] dataBytes = rootNode.toBytes();
                Signer signer = new Signer(this.fidoSession);
                byte[] digestedBytes = Digester.digest3(dataBytes, StringDecryptor.decrypt(3052));
                byte[] signature = signer.sign(digestedBytes);
                // This surrogate attestation carries only the signature, with no certificate; the
                // signature is made with the session's own key.
                TlvNode surrogateNode = new TlvNode((short) TagsEnum.TAG_ATTESTATION_BASIC_SURROGATE.id);
                TlvNode sigNode = new TlvNode((short) TagsEnum.TAG_SIGNATURE.id, signature);
                surrogateNode.addChild(sigNode);
                TlvNode rigAsstionNode = new TlvNode((short) TagsEnum.TAG_UAFV1_REG_ASSERTION.id);
                rigAsstionNode.addChild(rootNode);
                rigAsstionNode.addChild(surrogateNode);
                // keyId carries the whole registration assertion, and payload carries the
                // serialized registration data that the key id was hashed from.
                resp.keyId = rigAsstionNode.toBytes();
                resp.payload = bSerializedData;
                resp.type = 0;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return resp;
    }

    /**
     * Always false; KeyDataLoader reports this value as userPresent.
     */
    public boolean isSecureHardware() {
        return false;
    }
}
