package crypto.ec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galtenex.fido.uaf.core.tlv.TagsEnum;
import com.galtenex.fido.uaf.core.tlv.TlvNode;
import com.galtenex.fido.uaf.rpclient.error.FidoException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;

import org.junit.Test;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.jce.provider.BouncyCastleProvider;

/** TLV assertions and the EC key and signature encodings. */
public class EcAndTlvTest {

    @Test
    public void encodesAndParsesASignedDataAssertion() throws Exception {
        TlvNode signedData = new TlvNode((short) TagsEnum.TAG_UAFV1_SIGNED_DATA.id);
        signedData.addChild(new TlvNode((short) TagsEnum.TAG_AAID.id, "AAAA#0001".getBytes(StandardCharsets.US_ASCII)));
        signedData.addChild(new TlvNode((short) TagsEnum.TAG_COUNTERS.id, new byte[] { 7, 0, 0, 0 }));
        TlvNode assertion = new TlvNode((short) TagsEnum.TAG_UAFV1_AUTH_ASSERTION.id);
        assertion.addChild(signedData);
        assertion.addChild(new TlvNode((short) TagsEnum.TAG_SIGNATURE.id, new byte[64]));
        byte[] bytes = assertion.toBytes();

        // tag 0x3E02, little endian, then the length of what follows
        assertArrayEquals(new byte[] { 0x02, 0x3E }, Arrays.copyOf(bytes, 2));
        assertEquals(bytes.length - 4, (bytes[2] & 0xFF) | (bytes[3] & 0xFF) << 8);

        TlvNode parsed = new TlvNode().parse(bytes, 0);
        assertEquals(bytes.length - 4, parsed.getLength());
        TlvNode firstChild = new TlvNode().parse(bytes, 4);
        assertArrayEquals(signedData.toBytes(), Arrays.copyOfRange(bytes, 4, 8 + firstChild.getLength()));
        TlvNode aaid = new TlvNode().parse(bytes, 8);
        assertEquals(9, aaid.getLength());
        assertArrayEquals(new byte[] { 0x0B, 0x2E }, Arrays.copyOfRange(bytes, 8, 10));

        try {
            new TlvNode((short) TagsEnum.TAG_KEYID.id).addChild(aaid);
            fail("a leaf tag holds no children");
        } catch (FidoException expected) {
        }
    }

    @Test
    public void publicKeyAndSignatureEncodingsAreReadByTheJdk() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair pair = generator.generateKeyPair();

        byte[] raw = EcKeys.encodePublicKey((org.spongycastle.jce.interfaces.ECPublicKey) pair.getPublic());
        assertEquals(65, raw.length);
        ECPublicKey ecKey = (ECPublicKey) pair.getPublic();
        ECPoint point = new ECPoint(new BigInteger(1, Arrays.copyOfRange(raw, 1, 33)), new BigInteger(1, Arrays.copyOfRange(raw, 33, 65)));
        KeyFactory jdk = KeyFactory.getInstance("EC", "SunEC");
        java.security.PublicKey decoded = jdk.generatePublic(new ECPublicKeySpec(point, ecKey.getParams()));

        byte[] message = "signed data".getBytes(StandardCharsets.US_ASCII);
        Signature signer = Signature.getInstance("SHA256withECDSA", new BouncyCastleProvider());
        signer.initSign(pair.getPrivate());
        signer.update(message);
        ASN1Sequence der = ASN1Sequence.getInstance(signer.sign());
        byte[] rs = SignatureEncoder.encodeSignature(new BigInteger[] {
                ASN1Integer.getInstance(der.getObjectAt(0)).getValue(), ASN1Integer.getInstance(der.getObjectAt(1)).getValue() });

        Signature verifier = Signature.getInstance("SHA256withECDSAinP1363Format", "SunEC");
        verifier.initVerify(decoded);
        verifier.update(message);
        assertTrue(verifier.verify(rs));
    }

    @Test
    public void shortValuesArePaddedTo32Bytes() throws Exception {
        byte[] rs = SignatureEncoder.encodeSignature(new BigInteger[] { BigInteger.ONE, BigInteger.valueOf(2) });
        assertEquals(64, rs.length);
        assertEquals(1, rs[31]);
        assertEquals(2, rs[63]);
        assertArrayEquals(Arrays.copyOf(new byte[] { (byte) 0x80 }, 32), EcKeys.toUnsignedBytes(BigInteger.ONE.shiftLeft(255)));
        assertEquals(32, EcKeys.toUnsignedBytes(BigInteger.TEN).length);
    }
}
